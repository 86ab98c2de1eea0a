// Stand-in for the ad SDK's view adapter base (ad service, not rebuilt): keeps what configureAdView gets,
// tells the listener the adapter's events and tracks its impressions.
package com.telveza.ads.ad.adapter;

import android.content.Context;
import android.view.View;

import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.tracking.Track;

public abstract class BaseAdapter {
    protected Context context;
    protected AdConfig config;
    protected AdAdapterListener listener;

    public void configureAdView(Context context, AdConfig config, AdAdapterListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public void restartAd(Context context, AdConfig config, AdAdapterListener listener) {
        destroy(listener);
        configureAdView(context, config, listener);
    }

    public abstract void requestAd();

    public abstract View getView();

    public void destroy(AdAdapterListener listener) {
        this.listener = null;
    }

    public Ad getNetwork() {
        return config.getNetwork();
    }

    // the view adapters pass false; the stand-in tracks the impression either way
    protected void trackImpression(boolean flag) {
        Track.getInstance(context).trackEvent(Track.EventType.IMPRESSION, config.getParameters().toMap());
    }

    protected void notifyAdRequested() {
        if (listener != null) listener.onAdLoading(this);
    }

    protected void notifyAdLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void notifyAdFailed() {
        if (listener != null) listener.onAdFailed(this);
    }
}
