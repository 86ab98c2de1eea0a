/*
 * Wraps a MoPubInterstitial and registers this adapter as its listener. configure sets the static
 * ClientMetadata.ad and creates the interstitial from the first key only once, so it reuses an
 * existing one when configured again. notifyOnLoad splits the two load modes: a preload reports
 * loaded or reportError, and a request shows the ad when it loads or raises notifyFailed.
 * requestIfPreloaded shows only an ad that is ready.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.content.Context;

import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.utils.Logger;
import com.mopub.common.ClientMetadata;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAdapter extends AdAdapter implements MoPubInterstitial.InterstitialAdListener {

    private MoPubInterstitial interstitial;
    /**
     * Set by preloadAd and cleared by requestAd before each load, so the callbacks can tell the
     * two apart.
     */
    private boolean notifyOnLoad = false;

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        ClientMetadata.ad = config.getAd();
        String ad = config.getAd().getKey(0);
        try {
            if (interstitial == null) {
                // Any exception here is caught, reported through reportError and logged, and
                // interstitial stays null.
                interstitial = new MoPubInterstitial(getActivity(), ad);
            }
            interstitial.setInterstitialAdListener(this);
        }catch (Exception e){
            reportError("probably context casting issue");
            Logger.log(this.getClass().getName(), e);
        }
    }

    @Override
    public void preloadAd() {
        notifyOnLoad = true;
        notifyLoading();
        interstitial.load();
    }

    @Override
    public void requestAd() {
        notifyOnLoad = false;
        notifyLoading();
        interstitial.load();
    }

    @Override
    public void requestIfPreloaded() {
        if(interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void destroy(AdAdapterListener listener) {
        if(interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        super.destroy(listener);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // In request mode the ad is shown only if the instance still exists and is ready, so a
        // callback that arrives after destroy does nothing.
        if(notifyOnLoad)
          notifyLoaded();
        else if(interstitial != null&&interstitial.isReady())
            interstitial.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        if(notifyOnLoad)
          reportError("onInterstitialFailed");
        else
            notifyFailed();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        notifyShown();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        notifyClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        notifyClosed();
    }
}
