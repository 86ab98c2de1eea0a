/*
 * Robolectric tests for the video adapters. They cover three networks' preload-then-show path,
 * AdColonyVideoAdapter's ready case and 30-second timeout, and VastVideoAdapter choosing among
 * JSON ads served by AdServerProxy. The VAST tests also start AdVideoPlayerActivity from the
 * intent the adapter launched and end its video by hand. They then check the saved payout, the
 * tracked event and the callback sequence.
 */
package com.telveza.ads.ad.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jirbo.adcolony.AdColony;
import com.telveza.ads.AdServerProxy;
import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.Heard;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.data.AdItem;
import com.telveza.ads.tracking.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.telveza.ads.AdServerProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private <T extends AdAdapter> T configure(T adapter) {
        AdConfig config = new AdConfig(new Ad("network", Arrays.asList("1", "2")), new AdParametersBuilder().build());
        adapter.configure(activity, config, Heard.listener(AdAdapterListener.class, heard));
        return adapter;
    }

    @Test
    public void eachNetworkPreloadsABlankVideoAndShowsIt() {
        // MoPubVideoAdapter reports only onAdLoaded, and among these cases only
        // AppTrackerVideoAdapter reports onAdLoading.
        Object[][] cases = {
                {new AdMobInterstitialAdapter(), "[onAdLoaded, onAdShown]"},
                {new AppTrackerVideoAdapter(), "[onAdLoading, onAdLoaded, onAdShown]"},
                {new MoPubVideoAdapter(), "[onAdLoaded]"},
        };
        for (Object[] c : cases) {
            heard.clear();
            AdAdapter adapter = configure((AdAdapter) c[0]);
            adapter.preloadInterstitialAd();
            idleMainLooper();
            adapter.requestInterstitialAd();
            idleMainLooper();
            assertEquals(c[0].getClass().getSimpleName(), c[1], heard.toString());
        }
    }

    @Test
    public void adColonyIsReadyWhenItsAvailabilityListenerIsTold() {
        AdAdapter adColony = configure(new AdColonyVideoAdapter());
        adColony.preloadInterstitialAd();
        idleMainLooper(); // runs what is due now, not the 30 s timeout
        adColony.requestInterstitialAd();
        idleMainLooper();
        assertEquals("[onAdLoaded, onAdShown]", heard.toString());
    }

    @Test
    public void adColonyFailsAtTheTimeoutWhenItsZoneHasNoAd() {
        // Set before the preload so the zone has no ad.
        AdColony.nextUnavailable = true;
        configure(new AdColonyVideoAdapter()).preloadInterstitialAd();
        // Advances the looper clock 30 seconds, so the timeout task runs.
        idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("[onAdFailed:Timeout loading video for AdColony]", heard.toString());
    }

    /**
     * Builds one ad object. payout and coins are written raw, so a null coins value gives JSON
     * null and 2.5 gives a decimal; an empty title yields "" and the package "com.".
     */
    private static String ad(String title, double payout, Object coins) {
        return "{\"title\":\"" + title + "\",\"url\":\"http://x.example\",\"video\":\"http://x.example/v.mp4\","
                + "\"package\":\"com." + title + "\",\"payout\":" + payout + ",\"coins\":" + coins + "}";
    }

    @Test
    public void vastPlaysTheBestPayingPlayableAdAndSavesItsPayoutOnTheReward() throws Exception {
        AdAdapter vast = configure(new VastVideoAdapter());
        try (AdServerProxy server = new AdServerProxy().answer("apps.telveza.example/video",
                "[" + ad("low", 1, 5) + "," + ad("", 9, 50) + "," + ad("top", 5, 20) + "]")) {
            vast.preloadInterstitialAd();
            await(() -> heard.contains("onAdLoaded"));
        }
        // The ad was already fetched, so this runs after the server is closed.
        vast.requestIfPreloaded();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen ad travels as a Serializable extra under this key.
        assertEquals("top", ((AdItem) intent.getSerializableExtra("com.telveza.ads.models.video")).getTitle());

        Activity player = Robolectric.buildActivity(AdVideoPlayerActivity.class, intent).setup().get();
        // The VideoView is taken as the first child of the player's content view.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Ends the video by calling the completion listener directly. The saved PAYOUT is top's
        // coins, 20, not its payout of 5.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(20, activity.getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).getInt("PAYOUT", 0));
        String event = Track.events.get(Track.events.size() - 1);
        // The newest Track event must name top's package and mark it as an incentive.
        assertTrue(event, event.contains("package=com.top") && event.contains("incentive=true"));
        assertEquals("[onAdLoaded, onAdShown, onAdClicked, onAdClosed]", heard.toString());
    }

    @Test
    public void vastReadsNullAndDecimalCoinsAndFailsTheShowWithoutAPlayableAd() throws Exception {
        AdAdapter vast = configure(new VastVideoAdapter());
        try (AdServerProxy server = new AdServerProxy()) {
            // coins is null on the empty-title ad and 2.5 on top, and top is still shown.
            server.answer("apps.telveza.example/video", "[" + ad("", 9, null) + "," + ad("top", 5, 2.5) + "]");
            vast.requestInterstitialAd();
            await(() -> heard.contains("onAdShown"));
            // Only an empty-title ad is left, so the show fails with onShowFailed.
            server.answer("apps.telveza.example/video", "[" + ad("", 9, 1) + "]");
            vast.requestInterstitialAd();
            await(() -> heard.contains("onShowFailed"));
        }
        // No onAdLoaded appears: requestInterstitialAd alone goes straight to shown or failed.
        assertEquals("[onAdShown, onShowFailed]", heard.toString());
    }
}
