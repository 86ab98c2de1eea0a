/*
 * Uses MoPub rewarded videos as the video source. configure initialises the SDK with the activity,
 * registers this adapter as the rewarded video listener and takes the placement from the first
 * key. Both preload and request start the same load; the preloading flag then decides whether a
 * finished load is reported or shown at once, and whether a load failure is a load or a show
 * failure.
 */
package com.telveza.ads.ad.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.utils.Logger;
import com.mopub.common.ClientMetadata;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MoPubVideoAdapter extends AdAdapter implements MoPubRewardedVideoListener {

    /**
     * Read in the load callbacks, so it reflects the most recent preload or request call.
     */
    private boolean preloading = false;
    private String placementId;

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);

        ClientMetadata.ad = config.getAd();
        MoPubRewardedVideos.initializeRewardedVideo(getActivity());
        MoPubRewardedVideos.setRewardedVideoListener(this);

        placementId = config.getAd().getKey(0);

        // onCreate then onResume puts the SDK into a resumed state right after configuration.
        MoPub.onCreate(getActivity());
        MoPub.onResume(getActivity());
    }

    @Override
    public void preloadInterstitialAd() {
        preloading = true;
        MoPubRewardedVideos.loadRewardedVideo(placementId);
    }

    @Override
    public void requestInterstitialAd() {
        preloading = false;
        MoPubRewardedVideos.loadRewardedVideo(placementId);
    }

    @Override
    public void requestIfPreloaded() {
        // Asks the SDK to show whatever it has loaded for the placement; no readiness check is
        // made here.
        MoPubRewardedVideos.showRewardedVideo(placementId);
    }

    public void onStart(Activity activity) {
        Logger.debug(getClass().getName(), "onStart");
        MoPub.onResume(activity);
    }

    /**
     * Pauses with the activity from configure rather than one passed by the caller, unlike
     * onStart.
     */
    public void onStop() {
        Logger.debug(getClass().getName(), "onStop");
        MoPub.onPause(getActivity());
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        if (preloading) {
            notifyAdLoaded();
        } else {
            // Request mode: the freshly loaded video is shown immediately.
            MoPubRewardedVideos.showRewardedVideo(placementId);
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (preloading) {
            notifyAdFailed("onRewardedVideoLoadFailure - " + errorCode.toString());
        } else {
            notifyShowFailed();
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {

    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        notifyAdClosed();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {

    }
}
