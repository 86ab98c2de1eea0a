/*
 * Robolectric tests for view-based ad adapters. They cover SmaatoBannerAdapter and
 * MraidRectangleAdapter loading into their views, and MraidInterstitialAdapter wrapping or
 * rewriting served HTML before it reaches the WebView. They also cover a market: link opened from
 * an MRAID click. Ads come from AdServerProxy and are awaited by the number of callbacks in heard,
 * and each test ends by checking the full callback sequence.
 */
package com.telveza.ads.ad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.smaato.soma.BannerView;
import com.telveza.ads.AdServerProxy;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.Heard;
import com.telveza.ads.ad.adapter.mraid.MraidRectangleAdapter;
import com.telveza.ads.ad.adapter.thirdparty.MraidInterstitialAdapter;
import com.telveza.ads.ad.adapter.thirdparty.SmaatoBannerAdapter;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.tracking.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telveza.ads.AdServerProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance per test, so heard starts empty in each test.
     */
    private final List<String> heard = new ArrayList<>();

    private <T extends BaseAdapter> T configure(T adapter) {
        // Every adapter gets the same Ad with two entries and default parameters, and configure
        // returns the adapter typed as it was passed.
        AdConfig config = new AdConfig(new Ad("network", Arrays.asList("1", "2")), new AdParametersBuilder().build());
        adapter.configureAdView(activity, config, Heard.listener(AdAdapterListener.class, heard));
        return adapter;
    }

    // the HTML the adapter's MRAIDView put into its WebView
    private static String loadedHtml(BaseAdapter adapter) {
        // Assumes the adapter's view holds the MRAID view as its first child, which in turn holds
        // the WebView as its first child.
        ViewGroup mraidView = (ViewGroup) ((ViewGroup) adapter.getView()).getChildAt(0);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call.
        return shadowOf((WebView) mraidView.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void smaatoAndMraidBannersLoadIntoTheirViews() throws Exception {
        SmaatoBannerAdapter smaato = configure(new SmaatoBannerAdapter());
        smaato.requestAd();
        idleMainLooper();
        assertTrue(smaato.getView() instanceof BannerView);
        try (AdServerProxy server = new AdServerProxy().answer("apps.telveza.example/rectangle", "<b>ad</b>")) {
            MraidRectangleAdapter mraid = configure(new MraidRectangleAdapter());
            mraid.requestAd();
            // The count includes the banner's callbacks heard earlier, so three in all.
            await(() -> heard.size() == 3);
            assertTrue(loadedHtml(mraid).contains("<div class=\"middle\"><b>ad</b></div>"));
        }
        assertEquals("[onAdLoading, onAdLoaded, onAdLoaded]", heard.toString());
        // Track.events is a static list, so only its newest entry is checked.
        assertTrue(Track.events.get(Track.events.size() - 1).startsWith("IMPRESSION"));
    }

    @Test
    public void mraidWrapsABareFragmentAndCentersAnExistingPage() throws Exception {
        try (AdServerProxy server = new AdServerProxy()) {
            MraidInterstitialAdapter mraid = configure(new MraidInterstitialAdapter());
            // The answer is registered after the adapter is configured but before the request
            // fetches it.
            server.answer("apps.telveza.example/mma", "<img src=\"a.png\">");
            mraid.requestAd();
            await(() -> heard.size() == 1);
            // A bare fragment is placed in a full page with a fixed viewport and a centering div
            // that uses table display.
            assertEquals("<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>"
                    + "<style>body{margin: 0px; padding: 0px;} .middle {display: table; margin: 0 auto;}</style></head>"
                    + "<body><div class=\"middle\"><img src=\"a.png\"></div></body></html>", loadedHtml(mraid));
            server.answer("apps.telveza.example/mma", "<html><head><meta name='viewport' content='width=320'></head><body>ad</body></html>");
            mraid.requestAd();
            await(() -> heard.size() == 2);
            // A full page keeps its structure. Its own viewport meta is replaced by the fixed one,
            // placed after a style using display: block.
            assertEquals("<html><head><style>body{padding: 0px;} .middle {display: block; margin: 0 auto;}</style>"
                    + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"></head>"
                    + "<body><div class=\"middle\">ad</div></body></html>", loadedHtml(mraid));
        }
        // Expects one onAdLoaded per request and no onAdLoading from this adapter.
        assertEquals("[onAdLoaded, onAdLoaded]", heard.toString());
    }

    @Test
    public void aClickOnAMarketLinkOpensTheStore() {
        MraidRectangleAdapter mraid = configure(new MraidRectangleAdapter());
        // browserOpen is static, so it is reset first to show that this click sets it.
        MraidRectangleAdapter.browserOpen = false;
        mraid.mraidNativeFeatureOpenBrowser("market://details?id=com.example");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example", intent.getDataString());
        assertEquals("[onAdClicked]", heard.toString());
        assertTrue(MraidRectangleAdapter.browserOpen);
    }
}
