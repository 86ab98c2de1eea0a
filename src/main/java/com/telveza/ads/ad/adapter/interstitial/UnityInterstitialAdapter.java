/*
 * Drives UnityAds through static state held on UnityAds: the isPrime flag and the interstitial and
 * incentivized placement ids. preloadAd reports at once when the SDK is ready, choosing by whether
 * an interstitial placement id is known. Otherwise it sets isPrime and initializes the SDK with
 * the first key and this listener. onUnityAdsReady reports loaded once per isPrime and sorts each
 * ready placement into one of two slots. requestAd shows the interstitial placement or fails when
 * none is known.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.EventTracker;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends AdAdapter implements IUnityAdsListener {

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        // Only in debug logging: WebView content debugging on API 19 and above, plus the SDK debug
        // mode.
        if(Logger.isDebug()) {
            if (Build.VERSION.SDK_INT >= 19) {
                com.unity3d.ads.webview.WebView.setWebContentsDebuggingEnabled(true);
            }
            UnityAds.setDebugMode(true);
        }
    }

    @Override
    public void preloadAd() {
        if(UnityAds.isReady()) {
            if (TextUtils.isEmpty(UnityAds.interstitialPlacementId))
                notifyFailed();
            else
                notifyLoaded();
        }
        else {
            // Makes the next ready callback report loaded exactly once.
            UnityAds.isPrime = true;
            UnityAds.initialize(getActivity(), getAd().getKey(0), this);
        }
    }

    @Override
    public void requestAd() {
        // An empty or null placement id means no interstitial placement has been reported ready
        // yet.
        if(TextUtils.isEmpty(UnityAds.interstitialPlacementId))
            notifyFailed();
        else
            UnityAds.show(getActivity(), UnityAds.interstitialPlacementId);
    }

    @Override
    public void requestIfPreloaded() {
    }

    @Override
    public void onUnityAdsReady(String placementId) {

        // isPrime is cleared after the first report, so ready callbacks for further placements do
        // not report loaded again.
        if(UnityAds.isPrime) {
            notifyLoaded();
            UnityAds.isPrime = false;
        }

        // sort the placement into the interstitial or the incentivized slot
        int group = -1;

        // Example: "rewardedVideo" gives group 1 and fills incentivizedPlacementId; an unlisted
        // name keeps group -1 and changes neither slot.
        switch (placementId) {
            case "video":
            case "defaultZone":
            case "defaultVideoAndPictureZone":
                group = 0;
                break;
            case "rewardedVideo":
            case "rewardedVideoZone":
            case "incentivizedZone":
                group = 1;
                break;
        }

        switch (group) {
            case 0:
                UnityAds.interstitialPlacementId = placementId;
                break;
            case 1:
                UnityAds.incentivizedPlacementId = placementId;
                break;
        }
    }
    @Override
    public void onUnityAdsStart(String placementId) {
        // Every start of an ad is tracked as an "ir_game" event with the configured parameters.
        EventTracker.track(this, getConfig().getParameters(), getContext(), "ir_game");
    }
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // Every finish state, skipped or completed, is reported as closed.
        notifyClosed();
    }
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        notifyFailed();
    }

}
