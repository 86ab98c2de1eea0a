/*
 * Keeps a static list of created-link ids that is loaded from a JSON array in shared preferences
 * and saved back the same way. initMapCreatedLink must run before clearArrayCreatedLink or
 * getArrayCreatedLink, since only it and addArrayCreatedLink create the list.
 */
package minecraft.com.minecraftcatalog.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateLinkUtils {
  private static List<String> arrayCreatedLink;

  public static void initMapCreatedLink() {
    if (arrayCreatedLink == null) arrayCreatedLink = new ArrayList();
    arrayCreatedLink.clear();
    String jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();

    if (!TextUtils.isEmpty(jsonStr)) {
      try {
        JSONArray jArray = new JSONArray(jsonStr);
        int keys = jArray.length();
        for (int i = 0; i < keys; i++) {
          String value;
          try {
            value = jArray.getString(i);
          } catch (JSONException e) {
            // An entry that cannot be read as a string is kept as an empty string, so later
            // entries keep their positions.
            value = "";
          }
          arrayCreatedLink.add(value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // For each i from 0 to 9 whose own id is absent, adds i, i+15, i+30 and i+45; i=3 adds "3",
    // "18", "33" and "48". Only i itself is checked, so a group whose first id is present gets
    // nothing added.
    for (int i = 0; i < 10; i++) {
      if (!arrayCreatedLink.contains(String.valueOf(i))) {
        arrayCreatedLink.add(String.valueOf(i));
        arrayCreatedLink.add(String.valueOf(i + 15));
        arrayCreatedLink.add(String.valueOf(i + 30));
        arrayCreatedLink.add(String.valueOf(i + 45));
      }
    }
  }

  public static void clearArrayCreatedLink() {
    arrayCreatedLink.clear();
  }

  public static List getArrayCreatedLink() {
    return arrayCreatedLink;
  }

  public static void addArrayCreatedLink(String name) {
    if (arrayCreatedLink == null) arrayCreatedLink = new ArrayList();
    arrayCreatedLink.add(name);
  }

  public static void saveCreatedLink() {
    // Stores the whole list, seeded entries included, as one JSON array string.
    JSONArray json = new JSONArray(arrayCreatedLink);
    SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
  }
}
