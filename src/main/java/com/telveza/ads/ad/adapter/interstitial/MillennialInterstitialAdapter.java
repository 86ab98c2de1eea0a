/*
 * Adapts a Millennial Media InterstitialAd and reports most events straight to the listener passed
 * to configure, not through the base class. configure does not call super.configure. It keeps its
 * own context and listener, initializes MMSDK with the context cast to Activity and creates the ad
 * from the first key. Any failure there is only logged and leaves interstitial null. The
 * showOnLoad flag decides whether onLoaded shows the ad or reports it as loaded.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.app.Activity;
import android.content.Context;

import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.utils.Logger;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMSDK;

public class MillennialInterstitialAdapter extends AdAdapter {

    /**
     * Null until configure succeeds, and set back to null by destroy.
     */
    private InterstitialAd interstitial;
    private Context context;
    private AdAdapterListener listener;
    /**
     * Set true by requestAd when nothing is ready, and reset to false by preloadAd.
     */
    private boolean showOnLoad = false;

    @Override
    public void preloadAd() {
        if (interstitial != null) {
            showOnLoad = false;
            interstitial.load(getActivity(), null);
            notifyLoading();
        }else{
            // Without an instance the failure goes straight to the stored listener as "failed
            // init".
            listener.onAdFailed(this, "failed init");
        }
    }

    @Override
    public void requestAd() {
        try {
            // A ready ad is shown now; otherwise a load starts with showOnLoad set, so onLoaded
            // shows it. notifyLoading is raised in both cases.
            if (interstitial.isReady()) {
                interstitial.show(context);
            } else {
                showOnLoad = true;
                interstitial.load(context, null);
            }
            notifyLoading();
        } catch (Throwable e) {
            Logger.log(this.getClass().getSimpleName(), e);
            listener.onAdFailed(this, "failed requestAd --> "+e.toString());
        }
    }

    @Override
    public void requestIfPreloaded() {
        try {
            // Shows without checking isReady first; any Throwable is reported as a failure.
            interstitial.show(context);
        } catch (Throwable e) {
            Logger.log(this.getClass().getSimpleName(), e);
            listener.onAdFailed(this, "failed requestIfPreloaded --> "+e.toString());
        }
    }

    @Override
    public void destroy(AdAdapterListener listener) {
        // The SDK object is destroyed before the base destroy, and the field is nulled, so a later
        // preloadAd reports "failed init".
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = null;
        super.destroy(listener);
    }

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        try{
            MMSDK.initialize((Activity)context);
            interstitial = InterstitialAd.createInstance(config.getAd().getKey(0));
            interstitial.setListener(adListener);
        } catch (Throwable e) {
            Logger.log(this.getClass().getSimpleName(),e);
        }
    }

    /**
     * Maps SDK events to the stored listener; onShown, onAdLeftApplication and onExpired only log.
     */
    InterstitialAd.InterstitialListener adListener = new InterstitialAd.InterstitialListener() {
        @Override
        public void onLoaded(InterstitialAd interstitialAd) {
            // In request mode the loaded ad is shown right away; otherwise onAdLoaded tells the
            // listener it is ready.
            if (showOnLoad) {
                interstitialAd.show(context);
            } else {
                listener.onAdLoaded(MillennialInterstitialAdapter.this);
            }
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad loaded." );
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
            listener.onAdFailed(MillennialInterstitialAdapter.this, "MMedia return  " + interstitialErrorStatus);
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad load failed." );
        }

        @Override
        public void onShown(InterstitialAd interstitialAd) {
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad shown." );
        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
            listener.onAdFailed(MillennialInterstitialAdapter.this, "MMedia show failed " + interstitialErrorStatus);
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad show failed." );
        }

        @Override
        public void onClosed(InterstitialAd interstitialAd) {
            listener.onAdClosed(MillennialInterstitialAdapter.this);
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad closed." );
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd) {
            listener.onAdClicked(MillennialInterstitialAdapter.this);
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad clicked." );
        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd) {
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad left application." );
        }

        @Override
        public void onExpired(InterstitialAd interstitialAd) {
            Logger.log(this.getClass().getSimpleName(), "Interstitial Ad expired." );
        }
    };
}
