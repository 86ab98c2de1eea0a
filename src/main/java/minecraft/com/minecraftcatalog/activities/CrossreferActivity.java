/*
 * Shows a list of cross-promoted apps. The JSON object in the static jsonObject field has its
 * "campaings" array turned into CrossreferModel items, and each item becomes a row in a
 * RecyclerView through CrossReferAdapter. The data comes in through the static field rather than
 * the Intent: whichever constructor stored it last decides what onCreate reads. Every package name
 * shown is also collected into the static packageNames list.
 */
package minecraft.com.minecraftcatalog.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.adapters.CrossReferAdapter;
import minecraft.com.minecraftcatalog.model.CrossreferModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossreferActivity extends AppCompatActivity {

    private List<CrossreferModel> crossreferModels = new ArrayList<>();
    /**
     * Static, so it keeps growing across every opening of this screen for the life of the process.
     */
    public static List<String> packageNames = new ArrayList<>();
    /**
     * Static and shared by all instances. The one-argument constructor overwrites it, and onCreate
     * reads it. It starts as an empty object, so the campaign list stays empty until something
     * stores real data.
     */
    public static JSONObject jsonObject = new JSONObject();

    public CrossreferActivity() {
    }

    /**
     * Writes the shared static field even though it is reached through this. MainActivity relies
     * on this: it builds a throwaway instance, then launches the class by Intent.
     */
    public CrossreferActivity(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossrefer);

        // If the array is missing, getJSONArray throws. The exception is caught and
        // crossreferModels stays empty, so the screen shows an empty list instead of crashing.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("campaings");
            crossreferModels = parseJSON(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The contains check keeps packageNames free of duplicates, even when the same package
        // appears in several campaigns or across repeated visits.
        for (CrossreferModel model : crossreferModels) {
            if (!packageNames.contains(model.getPackageName())) packageNames.add(model.getPackageName());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_crossrefer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CrossReferAdapter crossReferAdapter = new CrossReferAdapter(this, crossreferModels);
        recyclerView.setAdapter(crossReferAdapter);
    }

    /**
     * Builds one model per array element, in array order. A missing field becomes an empty string
     * instead of failing the whole parse. Only an element that is not a JSON object makes
     * getJSONObject throw, and that exception goes to the caller.
     */
    public static List<CrossreferModel> parseJSON(JSONArray jArray) throws JSONException {
        List<CrossreferModel> crossModelList = new ArrayList<>();

        for (int i = 0; i < jArray.length(); i++) {
            JSONObject responseObject = jArray.getJSONObject(i);
            String iconPath = getElementStringJson(responseObject, "icon");
            String title = getElementStringJson(responseObject, "title");
            String description = getElementStringJson(responseObject, "description");
            String packageName = getElementStringJson(responseObject, "packagename");
            crossModelList.add(new CrossreferModel(iconPath, title, description, packageName));
        }
        return crossModelList;
    }


    /**
     * Returns the string value of tag, or an empty string when the key is absent or cannot be read
     * as a string.
     */
    private static String getElementStringJson(JSONObject jsonObject, String tag) {
        String json;
        try {
            json = jsonObject.getString(tag);
        } catch (JSONException e) {
            json = "";
        }
        return json;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads a whole asset file as UTF-8 text. It returns null when the asset cannot be opened or
     * read, so callers must check for null.
     */
    public String loadJSONFromAsset(String jsonName) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonName);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
