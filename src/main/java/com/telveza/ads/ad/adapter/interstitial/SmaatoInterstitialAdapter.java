/*
 * Wraps a Smaato Interstitial and registers this adapter as its listener. The publisher and
 * adspace ids are parsed as ints from the first two keys, and the static BeaconRequest.packageName
 * is set from the ad. preloadAd loads with showOnLoad false, so onReadyToShow reports loaded.
 * requestAd shows a ready ad, or preloads and then sets showOnLoad so the ad is shown once it is
 * ready.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.content.Context;

import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.smaato.soma.internal.requests.BeaconRequest;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoInterstitialAdapter extends AdAdapter implements InterstitialAdListener {

    private Interstitial interstitial = null;
    private boolean showOnLoad = false;

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        this.interstitial = new Interstitial(getContext());
        interstitial.setInterstitialAdListener(this);

        // Integer.parseInt throws NumberFormatException for a key that is not numeric, and nothing
        // in configure catches it.
        this.interstitial.getAdSettings().setPublisherId(Integer.parseInt(getConfig().getAd().getKey(0)));
        this.interstitial.getAdSettings().setAdspaceId(Integer.parseInt(getConfig().getAd().getKey(1)));
        BeaconRequest.packageName = getConfig().getAd().appPackage;
    }

    @Override
    public void preloadAd() {
        showOnLoad = false;
        interstitial.asyncLoadNewBanner();
        notifyLoading();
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
    public void requestAd() {
        if (interstitial.isInterstitialReady()) {
            interstitial.show();
        } else {
            preloadAd();
            // Must come after preloadAd, which resets showOnLoad to false; in the reverse order
            // the show request would be lost.
            showOnLoad = true;
        }
    }

    @Override
    public void requestIfPreloaded() {
        interstitial.show();
    }

    @Override
    public void onReadyToShow() {
        if (showOnLoad) {
            interstitial.show();
        } else {
            notifyLoaded();
        }
    }

    @Override
    public void onWillShow() {
        notifyShown();
    }

    @Override
    public void onWillOpenLandingPage() {
        notifyClicked();
    }

    @Override
    public void onWillClose() {
        notifyClosed();
    }

    @Override
    public void onFailedToLoadAd() {
        // Load failures always go through reportError with "n/a", whichever mode started the load.
        reportError("n/a");
    }
}
