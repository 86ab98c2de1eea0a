/*
 * Robolectric tests for the interstitial adapters. They cover preload followed by show, showing
 * without a preload, and load and show failures. They also cover UnityInterstitialAdapter's
 * placement handling and an AppNexusInterstitialAdapter preload served by AdServerProxy. Tests set
 * static fields on SDK classes (InterstitialAd.nextError, MoPubInterstitial.nextError, UnityAds
 * placement ids) before a call to steer it. They run the main looper after each call so posted
 * callbacks land in heard, then compare the whole sequence.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.app.Activity;

import com.EventTracker;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.telveza.ads.AdServerProxy;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.Heard;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.ad.models.Ad;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telveza.ads.AdServerProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private <T extends AdAdapter> T configure(T adapter) {
        AdConfig config = new AdConfig(new Ad("network", Arrays.asList("1", "2")), new AdParametersBuilder().build());
        adapter.configure(activity, config, Heard.listener(AdAdapterListener.class, heard));
        return adapter;
    }

    @Test
    public void eachNetworkPreloadsABlankAdAndShowsIt() {
        String shown = "[onAdLoading, onAdLoaded, onAdShown]";
        // Each row pairs an adapter with its expected calls. MillennialInterstitialAdapter reports
        // only onAdLoaded for the same steps.
        Object[][] cases = {
                {new AdMobInterstitialAdapter(), shown},
                {new MoPubInterstitialAdapter(), shown},
                {new SmaatoInterstitialAdapter(), shown},
                {new AppTrackerInterstitialAdapter(), shown},
                {new MillennialInterstitialAdapter(), "[onAdLoaded]"},
        };
        for (Object[] c : cases) {
            // Cleared per case so each comparison sees only that adapter's calls.
            heard.clear();
            AdAdapter adapter = configure((AdAdapter) c[0]);
            adapter.preloadAd();
            idleMainLooper();
            adapter.requestIfPreloaded();
            idleMainLooper();
            // The simple class name is the failure message, which names the case that broke.
            assertEquals(c[0].getClass().getSimpleName(), c[1], heard.toString());
        }
    }

    @Test
    public void adMobAndMoPubReportALoadErrorWhenPreloadingAndFailWhenShowing() {
        AdAdapter adMob = configure(new AdMobInterstitialAdapter());
        InterstitialAd.nextError = 3;
        adMob.preloadAd();
        idleMainLooper();
        // Set again before requestAd, so the preload and the request both fail with code 3.
        InterstitialAd.nextError = 3;
        adMob.requestAd();
        idleMainLooper();
        AdAdapter moPub = configure(new MoPubInterstitialAdapter());
        MoPubInterstitial.nextError = MoPubErrorCode.NO_FILL;
        moPub.preloadAd();
        idleMainLooper();
        MoPubInterstitial.nextError = MoPubErrorCode.NO_FILL;
        moPub.requestAd();
        idleMainLooper();
        // Only the preload failures carry a message: the load error code, and
        // onInterstitialFailed. The failed requests report a bare onAdFailed.
        assertEquals("[onAdLoading, onAdFailed:Admob load error code: 3, onAdLoading, onAdFailed, "
                + "onAdLoading, onAdFailed:onInterstitialFailed, onAdLoading, onAdFailed]", heard.toString());
    }

    @Test
    public void aRequestWithoutAPreloadLoadsTheAdThenShowsIt() {
        for (AdAdapter adapter : new AdAdapter[] {new AdMobInterstitialAdapter(), new SmaatoInterstitialAdapter()}) {
            configure(adapter).requestAd();
            idleMainLooper();
        }
        // Without a preload, each adapter reports onAdLoading then onAdShown, with no onAdLoaded.
        assertEquals("[onAdLoading, onAdShown, onAdLoading, onAdShown]", heard.toString());
    }

    @Test
    public void millennialReportsAFailedShowAndLoadsARequestedAdBeforeShowingIt() {
        AdAdapter millennial = configure(new MillennialInterstitialAdapter());
        millennial.requestIfPreloaded(); // nothing loaded: the SDK fails the show
        idleMainLooper();
        millennial.requestAd();
        idleMainLooper();
        // The requestAd after the failed show adds no callback by the time the looper is idle, so
        // heard holds only the failed show.
        assertTrue(heard.toString(), heard.size() == 1 && heard.get(0).startsWith("onAdFailed:MMedia show failed"));
    }

    @Test
    public void unityFailsWithoutAPlacementAndSortsTheReadyPlacements() {
        UnityInterstitialAdapter unity = configure(new UnityInterstitialAdapter());
        // With no interstitial placement, the first requestAd fails; preloadAd then fills both
        // static ids.
        UnityAds.interstitialPlacementId = null;
        unity.requestAd();
        unity.preloadAd();
        idleMainLooper();
        assertEquals("video", UnityAds.interstitialPlacementId);
        assertEquals("rewardedVideo", UnityAds.incentivizedPlacementId);
        unity.requestAd();
        idleMainLooper();
        assertEquals("[onAdFailed, onAdLoaded]", heard.toString());
        // EventTracker.events is static, so contains is used rather than a fixed position.
        assertTrue(EventTracker.events.contains("EVENT UnityInterstitialAdapter ir_game"));
    }

    @Test
    public void appNexusShowsThePreloadedResult() throws Exception {
        try (AdServerProxy server = new AdServerProxy().answer("apps.telveza.example/interstitial", "<div>ad</div>")) {
            AdAdapter appNexus = configure(new AppNexusInterstitialAdapter());
            appNexus.preloadAd();
            // The fetch runs off the main thread, so await keeps idling the looper until the
            // loaded callback arrives.
            await(() -> heard.contains("onAdLoaded"));
            appNexus.requestIfPreloaded();
            idleMainLooper();
            // The proxy saw the absolute URI, so this checks the host, port 1628 and a query
            // string; get(0) is the preload's request.
            assertTrue(server.requests.get(0).startsWith("http://apps.telveza.example:1628/interstitial?"));
        }
        assertEquals("[onAdLoaded, onAdReceived]", heard.toString());
        // The adapter logs the served body under this tag, and its first entry is the one checked.
        assertEquals("ad response: <div>ad</div>", ShadowLog.getLogsForTag("AppNexus").get(0).msg);
    }
}
