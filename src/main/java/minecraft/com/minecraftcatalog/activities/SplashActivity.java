/*
 * Reads each skin JSON asset whole and parses it into a SkinModel list. Each list goes into the
 * Intent for MainActivity under its own key, and then this activity starts MainActivity and
 * finishes itself. A failed read or parse is only logged, and MainActivity still opens with the
 * lists attached before the failure.
 */
package minecraft.com.minecraftcatalog.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.Constants;
import minecraft.com.minecraftcatalog.utils.JsonParserSkinModel;

import org.json.JSONArray;
import org.json.JSONException;

// The launcher: loads the four skin lists (numbered from 0, 15, 30, 45 as CreateLinkUtils' links assume)
// and opens the main screen with them.
public class SplashActivity extends Activity implements Constants {

    /**
     * ASSETS and KEYS are parallel arrays: index i pairs an asset with its extra key and with the
     * offset i * 15.
     */
    private static final String[] ASSETS = {ASSET_FIRST_SKIN, ASSET_SECOND_SKIN, ASSET_THIRD_SKIN, ASSET_FOURTH_SKIN};
    private static final String[] KEYS = {FIRST_SKIN_MODEL_LIST, SECOND_SKIN_MODEL_LIST, THIRD_SKIN_MODEL_LIST, FOURTH_SKIN_MODEL_LIST};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        try {
            for (int i = 0; i < ASSETS.length; i++) {
                Scanner scanner = new Scanner(getAssets().open(ASSETS[i]), "UTF-8");
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // file. An empty asset throws NoSuchElementException, which this catch does not
                // cover.
                String json = scanner.useDelimiter("\\A").next();
                scanner.close();
                intent.putExtra(KEYS[i], (ArrayList<SkinModel>) JsonParserSkinModel.parseJSON(new JSONArray(json), i * 15));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
        finish();
    }
}
