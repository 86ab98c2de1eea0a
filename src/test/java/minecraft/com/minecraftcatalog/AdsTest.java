/*
 * Tests ad behaviour through AppRig, with every launch running the splash and then the main
 * activity. The tests expect the launch count to decide the start ad: an interstitial on the first
 * launch, a dialog holding a banner on the second, and a conversion event on the third. SDK
 * actions are observed through the SDKManager log tag and the static tracker lists.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.ads.AdServerProxy;
import com.telveza.ads.tracking.ModernTracker;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.PixelLoader;
import com.telveza.ads.views.BannerView;

import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.utils.Native;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// Start ads by run count, conversion every third run, video at most once per 30 s, native ad rows.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Wraps each test with the state reset and a fresh proxy; its server field takes this test's
     * answers.
     */
    @Rule public final AppRig rig = new AppRig();

    /**
     * All SDKManager log lines as one string, so contains and split look across the whole test.
     */
    private static String log() {
        return ShadowLog.getLogsForTag("SDKManager").toString();
    }

    @Test
    public void startAdsFollowTheRunCount() {
        AppRig.launch();
        assertTrue(log().contains("interstitial shown"));
        assertNull(ShadowDialog.getLatestDialog());

        AppRig.launch();
        // On the second launch the latest dialog's content holds a BannerView as its first child.
        Dialog ad300 = ShadowDialog.getLatestDialog();
        assertTrue(ad300.isShowing());
        assertTrue(((ViewGroup) ad300.findViewById(android.R.id.content)).getChildAt(0) instanceof BannerView);
        assertFalse(ModernTracker.events.toString().contains("CONVERSION"));

        AppRig.launch();
        assertTrue(ModernTracker.events.toString().contains("CONVERSION"));
    }

    @Test
    public void videoShowsAtMostOnceIn30Seconds() {
        MainActivity main = AppRig.launch();
        // With no active network the two row taps follow each other at once, well within 30
        // seconds.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRig.row(main, 0, 0).performClick();
        AppRig.row(main, 0, 1).performClick();
        // split with limit -1 keeps trailing empty pieces, so the count is pieces minus one; one
        // "video shown" gives two pieces.
        assertEquals(1, log().split("video shown", -1).length - 1);
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void nativeAdRowsInTheFreeTabsTrackImpressionAndClick() throws Exception {
        JSONArray ads = new JSONArray();
        // Three native ads, "Ad 0" to "Ad 2", each with its own URL ending in its index and one
        // beacon.
        for (int i = 0; i < 3; i++) ads.put(new JSONObject().put("title", "Ad " + i).put("url", "http://ads.catalog.example/" + i)
                .put("beacons", new JSONArray().put("http://ads.catalog.example/pixel" + i)));
        rig.server.answer("apps.telveza.example/native", ads.toString());
        // With the fourth tab unlocked, its list also shows items, which the count of 12 below
        // relies on.
        SharedPreferencesFile.setFourthFragmentUnlocked(true);
        // The first launch starts native loading; after waiting for Native.isInitialized, the
        // second launch builds lists with the ads already loaded.
        AppRig.launch();
        AdServerProxy.await(Native::isInitialized);
        MainActivity main = AppRig.launch();

        assertEquals(15, AppRig.list(main, 0).getAdapter().getItemCount());
        assertEquals(12, AppRig.list(main, 3).getAdapter().getItemCount());
        View row = AppRig.row(main, 0, 6);
        String title = ((TextView) row.findViewById(R.id.skin_name)).getText().toString();
        assertTrue(title.startsWith("Ad "));
        assertTrue(ModernTracker.events.toString().contains("IMPRESSION"));
        assertFalse(PixelLoader.pixels.isEmpty());

        row.performClick();
        assertTrue(ModernTracker.events.get(ModernTracker.events.size() - 1).startsWith("CLICK"));
        assertFalse(Track.events.isEmpty());
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // substring(3) drops "Ad " and leaves the index, so a row titled "Ad 1" must open the URL
        // ending in 1.
        assertEquals("http://ads.catalog.example/" + title.substring(3), url);
    }
}
