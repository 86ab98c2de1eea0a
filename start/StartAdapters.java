/*
 * Robolectric test that drives three families of ad adapters against a local ad server answering
 * four paths, and prints what each one reports. Interstitial adapters preload, wait for the load
 * outcome, request and settle; view adapters request, wait and print the view they built; video
 * adapters preload and request, and when the SDK's own player starts, the test builds it and ends
 * its video. One proxy listener per adapter records every callback into heard, which loaded polls
 * and done prints and clears together with EventTracker.events.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.EventTracker;
import com.telveza.ads.AdServerProxy;
import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.ad.adapter.BaseAdapter;
import com.telveza.ads.ad.adapter.interstitial.AdMobInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.AppNexusInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.AppTrackerInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.MillennialInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.MoPubInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.SmaatoInterstitialAdapter;
import com.telveza.ads.ad.adapter.interstitial.UnityInterstitialAdapter;
import com.telveza.ads.ad.adapter.mraid.MraidRectangleAdapter;
import com.telveza.ads.ad.adapter.thirdparty.MraidInterstitialAdapter;
import com.telveza.ads.ad.adapter.thirdparty.SmaatoBannerAdapter;
import com.telveza.ads.ad.adapters.video.AdColonyVideoAdapter;
import com.telveza.ads.ad.adapters.video.AppTrackerVideoAdapter;
import com.telveza.ads.ad.adapters.video.MoPubVideoAdapter;
import com.telveza.ads.ad.adapters.video.UnityVideoAdapter;
import com.telveza.ads.ad.adapters.video.VastVideoAdapter;
import com.telveza.ads.ad.models.Ad;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The ad SDK's part for the network adapters in Robolectric: each adapter configured with an AdConfig and a
// listener that prints, preloaded, requested; the server-fed ones answered by a local ad server (HTTP proxy).
@RunWith(RobolectricTestRunner.class)
public class StartAdapters {
    /**
     * Callback names heard by the current adapter's listener, in order; done empties it, so each
     * adapter starts from an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Builds a listener for any interface through a dynamic proxy: every call is printed, recorded
     * and answered with null, so a method with a primitive return type would throw
     * NullPointerException on that null.
     */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // The second argument, when there is one, is appended as detail: a call with arguments
            // (a, b) is recorded as name(b), while a one-argument call is recorded as just its
            // name.
            String event = method.getName() + (args.length > 1 ? "(" + args[1] + ")" : "");
            System.out.println("  listener: " + event);
            heard.add(event);
            return null;
        }));
    }

    // runs the main thread's posted work while background work answers
    private static void settle() throws InterruptedException {
        // Fifty rounds of idling the main looper, 10 ms apart (about half a second in all), let
        // work posted from background threads reach the main thread and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // after a preload: until the listener hears the load's outcome (the server-fed ones answer off the main thread)
    private void loaded() throws InterruptedException {
        // The wait ends on a load success or on any callback whose name contains Failed, so
        // onAdLoaded and, for example, onAdFailedToLoad(3) both end it.
        AdServerProxy.await(() -> heard.stream().anyMatch(e -> e.equals("onAdLoaded") || e.contains("Failed")));
    }

    /**
     * Prints the adapter's events, plus the tracked ones when EventTracker recorded any, then
     * clears both lists so the next adapter's output holds only its own events.
     */
    private void done(Object adapter) {
        System.out.println(adapter.getClass().getSimpleName() + " heard " + heard
                + (EventTracker.events.isEmpty() ? "" : ", tracked " + EventTracker.events));
        heard.clear();
        EventTracker.events.clear();
    }

    @Test
    public void start() throws Exception {
        // A bare Activity, created, started and resumed by setup, is the context every adapter is
        // configured with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One AdParameters and one Ad are shared by all adapters; each adapter gets a fresh
        // AdConfig wrapping them.
        AdParameters parameters = new AdParametersBuilder().build();
        Ad ad = new Ad("network", Arrays.asList("1", "2"));
        // This JSON array holding one entry is what the local server returns for the video path.
        String vast = "[{\"title\":\"Pirate Run\",\"url\":\"http://x.example\",\"video\":\"http://x.example/v.mp4\","
                + "\"package\":\"com.example.pirates\",\"payout\":2,\"coins\":20}]";
        // Try-with-resources closes the local server after the last adapter, even if one of them
        // throws.
        try (AdServerProxy server = new AdServerProxy()
                .answer("apps.telveza.example/interstitial", "<div>AppNexus ad</div>")
                .answer("apps.telveza.example/mma", "<div>MRAID interstitial</div>")
                .answer("apps.telveza.example/rectangle", "<div>MRAID rectangle</div>")
                .answer("apps.telveza.example/video", vast)) {
            // This family loads before showing: preloadAd, then wait for the load outcome, then
            // requestAd and settle, so the show's posted callbacks are recorded before done prints
            // them.
            for (AdAdapter adapter : new AdAdapter[] {new AdMobInterstitialAdapter(), new AppNexusInterstitialAdapter(),
                    new AppTrackerInterstitialAdapter(), new MillennialInterstitialAdapter(), new MoPubInterstitialAdapter(),
                    new SmaatoInterstitialAdapter(), new UnityInterstitialAdapter()}) {
                System.out.println(adapter.getClass().getSimpleName() + ": configure, preloadAd, requestAd");
                adapter.configure(activity, new AdConfig(ad, parameters), listener(AdAdapterListener.class));
                adapter.preloadAd();
                loaded();
                adapter.requestAd();
                settle();
                done(adapter);
            }
            // View adapters have no separate preload step: requestAd itself loads, so the wait
            // comes after it, and the view they built is printed only once the wait ends.
            for (BaseAdapter adapter : new BaseAdapter[] {new SmaatoBannerAdapter(), new MraidInterstitialAdapter(), new MraidRectangleAdapter()}) {
                System.out.println(adapter.getClass().getSimpleName() + ": configureAdView, requestAd");
                adapter.configureAdView(activity, new AdConfig(ad, parameters), listener(AdAdapterListener.class));
                adapter.requestAd();
                loaded();
                System.out.println("  view: " + adapter.getView().getClass().getSimpleName());
                done(adapter);
            }
            // Video-package adapters have their own AdAdapter, AdConfig and listener types, hence
            // the fully qualified names.
            for (com.telveza.ads.ad.adapters.AdAdapter adapter : new com.telveza.ads.ad.adapters.AdAdapter[] {
                    new com.telveza.ads.ad.adapters.video.AdMobInterstitialAdapter(), new AdColonyVideoAdapter(),
                    new AppTrackerVideoAdapter(), new MoPubVideoAdapter(), new UnityVideoAdapter(), new VastVideoAdapter()}) {
                System.out.println(adapter.getClass().getSimpleName() + ": configure, preloadInterstitialAd, requestInterstitialAd");
                adapter.configure(activity, new com.telveza.ads.ad.adapters.AdConfig(ad, parameters),
                        listener(com.telveza.ads.ad.adapters.AdAdapterListener.class));
                adapter.preloadInterstitialAd();
                loaded();
                adapter.requestInterstitialAd();
                settle();
                // getNextStartedActivity also removes the intent from the shadow's queue, so a
                // later adapter does not see this one.
                Intent started = shadowOf(activity).getNextStartedActivity();
                // Only the SDK's own player is driven further; activities started by other
                // adapters are left alone.
                if (started != null && started.getComponent().getClassName().equals(AdVideoPlayerActivity.class.getName())) {
                    System.out.println("  started AdVideoPlayerActivity; the video plays to its end");
                    Activity player = Robolectric.buildActivity(AdVideoPlayerActivity.class, started).setup().get();
                    // The player's VideoView is taken as the first child of its content view, and
                    // calling its completion listener directly stands for playback reaching the
                    // end, since Robolectric plays no video.
                    VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
                    shadowOf(video).getOnCompletionListener().onCompletion(null);
                }
                done(adapter);
            }
        }
    }
}
