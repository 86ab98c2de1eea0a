/*
 * Tests the dialog ad flow against a local proxy server that answers requests by host and path.
 * Campaigns come either from the server or from a JSON cache in the shared preferences, and one is
 * shown in an AlertDialog. Each test then checks the impression pixel, the tracking events, the
 * cache expiry or the next campaign in turn. Dialogs appear asynchronously, so every read of a
 * dialog first waits for the latest shadow dialog to change.
 */
package com.telveza.ads.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telveza.ads.AdServerProxy;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.PixelLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.telveza.ads.AdServerProxy.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogAdsManagerTest {
    /**
     * Full campaign JSON objects, reused both as cache entries and as server answers; the
     * assertions compare their titles.
     */
    private static final String A = campaign("Alpha", "http://a.example/go");
    private static final String B = campaign("Beta", "http://b.example/go");

    private Activity activity;
    private SharedPreferences settings;
    /**
     * The placement key the tests pass to showDialog; the first test expects placement=dr_game on
     * the dialog request even though showDialogAds gets no parameters.
     */
    private final AdParameters params = new AdParametersBuilder().setPlacementKey("dr_game").build();

    /**
     * Builds the JSON by concatenation without escaping, so title and link must not contain
     * quotes. The tracking pixel is the link with "/px" appended, which is the single pixel the
     * first test expects for Alpha.
     */
    private static String campaign(String title, String link) {
        return "{\"title\":\"" + title + "\",\"description\":\"Try " + title + "\",\"link\":\"" + link + "\","
                + "\"dialog_button_yes\":\"Yes\",\"dialog_button_no\":\"No\",\"tracking_pixel\":[\"" + link + "/px\"]}";
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same preferences file the manager keeps its cache in; writing or reading here is how
        // tests seed or inspect DialogAdsCache and its expiry.
        settings = activity.getSharedPreferences("com.telveza.ads.mediation.Ads.GlobalSettings", 0);
        // These static lists outlive a test, so they are emptied here; index 0 in later asserts is
        // then this test's first event.
        Track.events.clear();
        PixelLoader.pixels.clear();
    }

    /**
     * Waits until the latest dialog is a different object from previous, comparing by identity.
     * Passing null waits for the first dialog, and passing the last one waits for the dialog of
     * the next showDialog call.
     */
    private AlertDialog awaitDialogAfter(AlertDialog previous) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Stores the campaigns array with an absolute expiry in milliseconds. apply() updates the
     * in-memory preferences at once, so the manager sees the new cache right away.
     */
    private void cache(String campaigns, long expire) {
        settings.edit().putString("DialogAdsCache", "{\"campaigns\":[" + campaigns + "]}")
                .putLong("DialogAdsCacheExpire", expire).apply();
    }

    @Test
    public void showDialogAdsFetchesCampaignsFromTheServerAndShowsOne() throws Exception {
        // Requests are recorded in order, so the options request comes first and the dialog
        // request sits at index 1.
        try (AdServerProxy server = new AdServerProxy()
                .answer("apps.telveza.example/options", "{}")
                .answer("apps.telveza.example/dialog", "{\"campaigns\":[" + A + "]}")) {
            DialogAdsManager.showDialogAds(activity);
            AlertDialog dialog = awaitDialogAfter(null);

            assertEquals("Alpha", shadowOf(dialog).getTitle().toString());
            assertEquals("Try Alpha", shadowOf(dialog).getMessage().toString());
            assertTrue(server.requests.get(1).startsWith("http://apps.telveza.example:1628/dialog?"));
            assertTrue(server.requests.get(1).contains("placement=dr_game"));
            await(() -> !PixelLoader.pixels.isEmpty());
            assertEquals("[http://a.example/go/px]", PixelLoader.pixels.toString());
            assertTrue(Track.events.get(0).startsWith("IMPRESSION"));
            assertTrue(Track.events.get(0).contains("request_type=dialog"));
            // One day is 86,400,000 ms; subtracting 60,000 ms leaves room for the time between the
            // cache write and this check.
            long day = 24 * 60 * 60 * 1000L;
            assertTrue(settings.getLong("DialogAdsCacheExpire", 0) > System.currentTimeMillis() + day - 60000);
        }
    }

    @Test
    public void cachedCampaignsAreShownInTurnForADayThenFetchedAgain() throws Exception {
        // A and B are cached for one more minute, and LastDialogAds marks A as the one shown last,
        // so B comes next and then the turn wraps back to A.
        cache(A + "," + B, System.currentTimeMillis() + 60000);
        settings.edit().putString("LastDialogAds", A).apply();
        try (AdServerProxy server = new AdServerProxy()
                .answer("apps.telveza.example/dialog", "{\"campaigns\":[" + campaign("Gamma", "http://g.example") + "]}")) {
            DialogAdsManager.showDialog(activity, params);
            AlertDialog first = awaitDialogAfter(null);
            assertEquals("Beta", shadowOf(first).getTitle().toString());

            DialogAdsManager.showDialog(activity, params);
            AlertDialog second = awaitDialogAfter(first);
            assertEquals("Alpha", shadowOf(second).getTitle().toString());
            // While the cache is valid, neither call reaches the server.
            assertTrue(server.requests.isEmpty());

            // The same cache, expired one millisecond ago, makes the third call fetch and show
            // Gamma with exactly one request.
            cache(A + "," + B, System.currentTimeMillis() - 1);
            DialogAdsManager.showDialog(activity, params);
            assertEquals("Gamma", shadowOf(awaitDialogAfter(second)).getTitle().toString());
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void campaignsAreShownFromTheLowestPayoutUp() throws Exception {
        // Each campaign gets a payout by replacing its first brace: Beta 3, Alpha 1.5, Gamma 2.
        // With no LastDialogAds set, Alpha is shown first at the lowest payout, although it is
        // second in the array.
        cache(B.replace("{", "{\"payout\":3,") + "," + A.replace("{", "{\"payout\":1.5,") + "," + campaign("Gamma", "http://g.example").replace("{", "{\"payout\":2,"), System.currentTimeMillis() + 60000);
        DialogAdsManager.showDialog(activity, params);
        assertEquals("Alpha", shadowOf(awaitDialogAfter(null)).getTitle().toString());
    }

    @Test
    public void yesTracksAClickAndOpensTheLink() throws Exception {
        cache(A, System.currentTimeMillis() + 60000);
        DialogAdsManager.showDialog(activity, params);
        AlertDialog dialog = awaitDialogAfter(null);
        // Waiting for the impression pixel first makes the click the last event recorded.
        await(() -> !PixelLoader.pixels.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted before the asserts read it.
        shadowOf(getMainLooper()).idle();

        assertTrue(Track.events.get(Track.events.size() - 1).startsWith("CLICK"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://a.example/go", opened.getDataString());

        // With checkActivities(true), starting an intent that no activity resolves throws; the
        // second click must start nothing and must not fail the test.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
