// Stand-in for Unity Ads (ad network SDK, not rebuilt); the SDK's copy keeps isPrime and the placements sorted
// by the adapters. No ad server: initialize reports the placements "video" and "rewardedVideo" ready
// (posted to the main thread), a show reports onUnityAdsStart.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    public static boolean isPrime;
    public static String interstitialPlacementId;
    public static String incentivizedPlacementId;

    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onUnityAdsReady("video");
                listener.onUnityAdsReady("rewardedVideo");
            }
        });
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
            }
        });
    }
}
