/*
 * Adapts Unity Ads, keeping readiness in static fields on UnityAds. onUnityAdsReady sorts known
 * placement names into an interstitial or an incentivized slot, and only the incentivized one is
 * ever shown or counted as loaded. preload reports loaded at once when the SDK is ready with an
 * incentivized placement; otherwise it initialises the SDK with the first key and raises isPrime
 * so that the next ready callback with an incentivized placement reports the load once.
 */
package com.telveza.ads.ad.adapters.video;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.utils.Logger;
import com.EventTracker;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.webview.WebView;

public class UnityVideoAdapter extends AdAdapter implements IUnityAdsListener {

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        // In debug builds WebView debugging and the SDK's debug mode are enabled;
        // setWebContentsDebuggingEnabled needs API level 19 (KITKAT), hence the version check.
        if (Logger.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            UnityAds.setDebugMode(true);
        }
    }

    @Override
    public void preloadInterstitialAd() {
        if (UnityAds.isReady()) {
            // A ready SDK without an incentivized placement is reported as a show failure, not as
            // a load failure.
            if (TextUtils.isEmpty(UnityAds.incentivizedPlacementId)) {
                notifyShowFailed();
            } else {
                notifyAdLoaded();
            }
        } else {
            EventTracker.trackRequest(this, getConfig().getParameters(), getContext(), "vast");
            // Arms the single loaded notification in onUnityAdsReady.
            UnityAds.isPrime = true;
            UnityAds.initialize(getActivity(), getAd().getKey(0), this);
        }
    }

    @Override
    public void requestInterstitialAd() {
        // Only the incentivized placement is shown; without one the request fails immediately.
        if (TextUtils.isEmpty(UnityAds.incentivizedPlacementId)) {
            notifyShowFailed();
        } else {
            UnityAds.show(getActivity(), UnityAds.incentivizedPlacementId);
        }
    }

    @Override
    public void requestIfPreloaded() {

    }

    @Override
    public void onUnityAdsReady(String placementId) {
        Log.e("onUnityAdsReady", placementId);
        // Unlisted names are ignored; for example, a ready "rewardedVideo" fills
        // incentivizedPlacementId and, while isPrime is set, leads to a loaded notification.
        switch (placementId) {
            case "video":
            case "defaultZone":
            case "defaultVideoAndPictureZone":
                UnityAds.interstitialPlacementId = placementId;
                break;
            case "rewardedVideo":
            case "rewardedVideoZone":
            case "incentivizedZone":
                UnityAds.incentivizedPlacementId = placementId;
                break;
            default:
                break;
        }
        // Clearing isPrime keeps later ready callbacks for further placements from reporting the
        // load again.
        if (UnityAds.isPrime && !TextUtils.isEmpty(UnityAds.incentivizedPlacementId)) {
            notifyAdLoaded();
            UnityAds.isPrime = false;
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Playback start is only tracked as an impression; notifyAdShown is never called by this
        // adapter.
        EventTracker.trackImpression(this, getConfig().getParameters(), getContext(), "vast");
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Every finish state is reported as a close, whether the video completed or not.
        notifyAdClosed();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // Every SDK error is reported as a show failure, including errors that arrive during
        // loading.
        notifyShowFailed();
    }
}
