// Stand-in for the ad SDK's interstitial AdAdapter base (ad service, not rebuilt): keeps what configure
// gets and tells the listener the adapter's events until destroy lets it go.
package com.telveza.ads.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.telveza.ads.ad.models.Ad;

public abstract class AdAdapter {
    private Context context;
    private AdConfig config;
    private AdAdapterListener listener;

    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public abstract void preloadAd();

    public abstract void requestAd();

    public abstract void requestIfPreloaded();

    public void destroy(AdAdapterListener listener) {
        this.listener = null;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    public AdConfig getConfig() {
        return config;
    }

    public Ad getAd() {
        return config.getAd();
    }

    public AdAdapterListener getListener() {
        return listener;
    }

    protected void notifyLoading() {
        if (listener != null) listener.onAdLoading(this);
    }

    protected void notifyLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void notifyShown() {
        if (listener != null) listener.onAdShown(this);
    }

    protected void notifyClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    protected void notifyClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    protected void notifyFailed() {
        if (listener != null) listener.onAdFailed(this);
    }

    protected void reportError(String error) {
        if (listener != null) listener.onAdFailed(this, error);
    }
}
