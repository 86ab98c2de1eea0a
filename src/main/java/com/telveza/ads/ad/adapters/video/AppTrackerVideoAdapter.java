/*
 * Connects the AppTracker SDK's module callbacks to the adapter notifications, acting only on the
 * "video" module and ignoring every other module name. configure registers this adapter as the
 * module listener and starts a session with the first key; preload caches the video module, and
 * request shows it only when the SDK reports it ready.
 */
package com.telveza.ads.ad.adapters.video;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;

public class AppTrackerVideoAdapter extends AdAdapter implements AppModuleListener {

    /**
     * True after configure and cleared by the first video click, so only one click per configure
     * reaches the listener.
     */
    private boolean sessionActive;

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);

        sessionActive = true;
        AppTracker.setModuleListener(this);
        AppTracker.startSession(context, config.getAd().getKey(0));
    }

    @Override
    public void preloadInterstitialAd() {
        AppTracker.loadModuleToCache(getContext(), "video");
        // Only loading is reported here; the loaded notification follows from onModuleCached.
        notifyLoading();
    }

    @Override
    public void requestInterstitialAd() {
        // Shows only a cached module; otherwise a show failure is reported at once and no load is
        // attempted.
        if (AppTracker.isAdReady("video")) {
            AppTracker.loadModule(getContext(), "video");
        } else {
            notifyShowFailed();
        }
    }

    @Override
    public void requestIfPreloaded() {

    }

    @Override
    public void onMediaFinished(boolean completed) {

    }

    @Override
    public void release(AdAdapterListener adAdapterListener) {
        super.release(adAdapterListener);
        // The SDK module is destroyed after the base release has run.
        AppTracker.destroyModule();
    }

    @Override
    public void onModuleCached(String moduleName) {
        if (moduleName.equals("video")) {
            notifyAdLoaded();
        }
    }

    @Override
    public void onModuleLoaded(String moduleName) {
        if (moduleName.equals("video")) {
            notifyAdShown();
        }
    }

    @Override
    public void onModuleClicked(String moduleName) {
        if (moduleName.equals("video")) {
            if (sessionActive) {
                notifyAdClicked();
            }
            sessionActive = false;
        }
    }

    @Override
    public void onModuleClosed(String moduleName) {
        if (moduleName.equals("video")) {
            notifyAdClosed();
        }
    }

    @Override
    public void onModuleFailed(String moduleName, String error, boolean isCrashed) {
        if (moduleName.equals("video")) {
            notifyAdFailed(error);
        }
    }
}
