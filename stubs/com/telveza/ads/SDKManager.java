// Stand-in for the ad SDK's SDKManager (ad service, not rebuilt): interstitial and video loads answer with a blank ad,
// callbacks posted to the main thread; native ads are asked of the ad server (AdManager); the offer wall shows
// no offers and pays nothing; runs are counted for real.
package com.telveza.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.appwall.utils.AppwallRewardListener;
import com.telveza.ads.net.tasks.NativeAdOptTask;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class SDKManager {
    public enum AdType { INCENT_OFFERWALL, PROMO }

    private static final String TAG = "SDKManager";
    private static final List<AppwallRewardListener> rewardListeners = new ArrayList<>();
    private static boolean interstitialCreated;
    private static Interstitial.InterstitialListener interstitialListener;
    private static Video.VideoAdListener videoListener;

    private static Ad blankAd() {
        return new Ad("blank", new ArrayList<String>());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initPreloadConfig(AdType type, Context context) {
        Log.i(TAG, "preload " + type + ": nothing to preload");
    }

    public static void addRewardListener(AppwallRewardListener listener) {
        rewardListeners.add(listener);
    }

    public static void removeRewardListener(AppwallRewardListener listener) {
        rewardListeners.remove(listener);
    }

    public static void showIncentAppWall(Context context, boolean a, String title, boolean b, String currency, int c) {
        Log.i(TAG, "offer wall \"" + title + "\" (" + currency + "): no offers");
    }

    public static int getCountRunning(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.telveza.ads.SDKManager", Context.MODE_PRIVATE);
        int count = prefs.getInt("count_running", 0) + 1;
        prefs.edit().putInt("count_running", count).apply();
        return count;
    }

    public static void createInterstitialAd(Activity activity) {
        if (interstitialCreated) throw new IllegalStateException("An interstitial ad already exists");
        interstitialCreated = true;
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void preloadInterstitialAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) interstitialListener.onAdReady(blankAd());
            }
        });
    }

    public static void showInterstitialAd() {
        Log.i(TAG, "interstitial shown");
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) interstitialListener.onAdShow(blankAd());
            }
        });
    }

    public static void destroyInterstitialAd() {
        interstitialCreated = false;
        interstitialListener = null;
    }

    // GET http://apps.<ServerHost.getHost()>:1628/native off the main thread; the answer's body or the failure on the main thread
    public static void loadNativeAds(final Activity activity, final NativeAdOptTask.NativeAdListener listener, AdSize size, boolean b) {
        final Ad ad = new Ad("native", new ArrayList<String>());
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            protected Object doInBackground() throws Throwable {
                return AdManager.getInstance(activity).loadAds(ad, AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(), "native");
            }

            @Override
            protected void onCompleted(Object result) {
                listener.onOptionLoaded((String) result, ad);
            }

            @Override
            protected void onFailed(Throwable error) {
                listener.onOptionLoadFailed(error.getMessage());
            }
        });
    }

    public static void createVideoAd(Activity activity) {
        Log.i(TAG, "video ad created");
    }

    public static void setVideoListener(Video.VideoAdListener listener) {
        videoListener = listener;
    }

    public static void preloadVideoAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) videoListener.onAdLoaded();
            }
        });
    }

    public static void showVideoAd() {
        Log.i(TAG, "video shown");
        post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) videoListener.onAdShowed();
            }
        });
    }
}
