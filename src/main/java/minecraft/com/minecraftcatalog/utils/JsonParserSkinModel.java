package minecraft.com.minecraftcatalog.utils;

import java.util.ArrayList;
import java.util.List;

import minecraft.com.minecraftcatalog.model.SkinModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse downloaded json and get links to skins
 */
public class JsonParserSkinModel {
	/**
	 * This method returns a list of skins by parsing downloaded links
	 *
	 * @param jsonArray
	 *            is downloaded json with links to skins
	 * @param level
	 *            is the order number of the list
	 * @return list of models with link skins
	 * @throws JSONException
	 */
	public static List<SkinModel> parseJSON(JSONArray jsonArray, int level)
			throws JSONException {
		// Each skin's number comes from level, which rises by one per element, e.g. level 5 with
		// three elements gives "5", "6" and "7". An element that is not an object throws to the
		// caller.
		List<SkinModel> skinModelList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject responseObject = jsonArray.getJSONObject(i);
			String iconPath = getElementStringJson(responseObject, "iconPath");
			String linkUrl = getElementStringJson(responseObject, "linkUrl");
			String imgName = getElementStringJson(responseObject, "imgName");
			String numberSkin = String.valueOf(level);
			skinModelList.add(new SkinModel(iconPath, linkUrl, imgName,
					numberSkin));
			level++;
		}
		return skinModelList;
	}

	/**
	 * This method for parsing string element of json.
	 *
	 * @param jsonObject
	 *            downloaded json object
	 * @param tag
	 *            json tag which is parsing
	 * @return string of json tag element
	 */
	private static String getElementStringJson(JSONObject jsonObject, String tag) {
		// A missing or unreadable tag gives "" instead of an exception, so one bad field does not
		// drop the skin.
		String result = "";
		try {
			result = jsonObject.getString(tag);
		} catch (JSONException e) {
		}
		return result;
	}

}
