/*
 * Keeps app settings in one private SharedPreferences file, named after the class's simple name,
 * through one static getter and setter pair per key. initSharedPreferences must run before any
 * other method, because each of them reads sPref, which stays null until then. Each setter writes
 * with apply(), so the new value can be read back at once while the disk write happens in the
 * background.
 */
package minecraft.com.minecraftcatalog.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {

    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();
    private static final String CREATED_LINK_JSON = "created_list_json";
    private static final String IS_SECOND_FRAGMENT_UNLOCKED = "is_second_fragment_unlocked";
    private static final String IS_THIRD_FRAGMENT_UNLOCKED = "is_third_fragment_unlocked";
    private static final String IS_FOURTH_FRAGMENT_UNLOCKED = "is_fourth_fragment_unlocked";
    private static final String TIME_ADS_SHOWED = "time_ads_showed";
    private static final String COINS_COUNT = "coins_count";

    private static final String HEIGHT_300_250 = "HEIGHT_300_250";

    private static SharedPreferences sPref = null;

    public static void initSharedPreferences(Context context) {
        // Only the first call's context builds the instance, and later calls keep that instance.
        if (sPref == null) {
            sPref = context.getSharedPreferences(SharedPreferencesFile.APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    /**
     * This pair is package-private and stores the time before which VideoAdsUtils.show skips the
     * ad.
     */
    static long getAdsTime() {
        // A value of 0 means nothing has been stored yet.
        return sPref.getLong(TIME_ADS_SHOWED, 0);
    }

    static void setAdsTime(long adsTime) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(TIME_ADS_SHOWED, adsTime);
        ed.apply();
    }

    public static int getCoinsCount() {
        return sPref.getInt(COINS_COUNT, 0);
    }

    public static void setCoinsCount(int coinsCount) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COINS_COUNT, coinsCount);
        ed.apply();
    }

    public static boolean isSecondFragmentUnlocked() {
        // This and the other unlock flags default to false when unset.
        return sPref.getBoolean(IS_SECOND_FRAGMENT_UNLOCKED, false);
    }

    public static void setSecondFragmentUnlocked(boolean isUnlocked) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_SECOND_FRAGMENT_UNLOCKED, isUnlocked);
        ed.apply();
    }

    public static boolean isThirdFragmentUnlocked() {
        return sPref.getBoolean(IS_THIRD_FRAGMENT_UNLOCKED, false);
    }

    public static void setThirdFragmentUnlocked(boolean isUnlocked) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_THIRD_FRAGMENT_UNLOCKED, isUnlocked);
        ed.apply();
    }

    public static boolean isFourthFragmentUnlocked() {
        return sPref.getBoolean(IS_FOURTH_FRAGMENT_UNLOCKED, false);
    }

    public static void setFourthFragmentUnlocked(boolean isUnlocked) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_FOURTH_FRAGMENT_UNLOCKED, isUnlocked);
        ed.apply();
    }

    public static String getSaveCreatedLinkJson() {
        // Returns an empty string rather than null when nothing has been saved.
        return sPref.getString(CREATED_LINK_JSON, "");
    }

    public static void setSaveCreatedLinksJson(String jSonLink) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CREATED_LINK_JSON, jSonLink);
        ed.apply();
    }

    public static int getAdsHeight() {
        // Returns 250 until setAdsHeight stores another value.
        return sPref.getInt(HEIGHT_300_250, 250);
    }

    public static void setAdsHeight(int height) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(HEIGHT_300_250, height);
        ed.apply();
    }
}
