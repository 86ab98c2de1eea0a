// Stand-in for the ad SDK's video AdAdapter base (ad service, not rebuilt): keeps what configure gets and
// tells the listener the adapter's events until release lets it go.
package com.telveza.ads.ad.adapters;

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

    public abstract void preloadInterstitialAd();

    public abstract void requestInterstitialAd();

    public abstract void requestIfPreloaded();

    public void release(AdAdapterListener listener) {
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

    protected void notifyLoading() {
        if (listener != null) listener.onAdLoading(this);
    }

    protected void notifyAdLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void notifyAdFailed(String error) {
        if (listener != null) listener.onAdFailed(this, error);
    }

    protected void notifyShowFailed() {
        if (listener != null) listener.onShowFailed(this);
    }

    protected void notifyAdShown() {
        if (listener != null) listener.onAdShown(this);
    }

    protected void notifyAdClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    protected void notifyAdClosed() {
        if (listener != null) listener.onAdClosed(this);
    }
}
