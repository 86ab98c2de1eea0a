/*
 * Wraps a Google Mobile Ads InterstitialAd as an AdAdapter and forwards its listener callbacks to
 * the base class notify and report methods. configure has to run first: it keeps the context and
 * creates the interstitial inside a Runnable posted to the UI thread, and every later call does
 * nothing while that field is still null. Two flags decide what a load result means. preloadAd
 * sets notifyOnLoad, so a success is reported as loaded and a failure goes through reportError.
 * requestAd clears it, so a failure becomes notifyFailed and a new ad is shown when showOnLoad was
 * set. All SDK calls are posted through the context cast to Activity.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.utils.AdRequestFactory;

public class AdMobInterstitialAdapter extends AdAdapter {

    /**
     * Stays null until the posted Runnable in configure has run, so a preload or request made
     * right after configure can be skipped silently.
     */
    InterstitialAd interstitial;
    private Context context;
    /**
     * True means preload mode, and it is read by both load callbacks; requestAd switches it to
     * request mode.
     */
    private boolean notifyOnLoad = true;
    /**
     * Written only inside requestAd's UI-thread Runnable, and read only when notifyOnLoad is
     * false.
     */
    private boolean showOnLoad = false;

    @Override
    public void configure(final Context context, final AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        this.context = context;
        // The cast throws ClassCastException when the context is not an Activity; the catch below
        // only prints it, which leaves interstitial null.
        try {
            ((Activity)context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    interstitial = new InterstitialAd(context);
                    // The first key of the ad is used as the ad unit id.
                    interstitial.setAdUnitId(config.getAd().getKey(0));

                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            notifyClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Preload failures carry the numeric SDK error code through
                            // reportError, while request failures only raise notifyFailed.
                            if(notifyOnLoad)
                                reportError("Admob load error code: " + errorCode);
                            else
                                notifyFailed();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            // Leaving the application is the event this adapter counts as a click.
                            notifyClicked();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            notifyShown();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // In request mode the ad is shown only when the request found nothing
                            // loaded, so an ad that is reloaded after a direct show is kept for
                            // the next call.
                            if(notifyOnLoad)
                              notifyLoaded();
                            else if(showOnLoad)
                                interstitial.show();
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestIfPreloaded() {
        // Does nothing before configure's Runnable has created the interstitial.
        if(interstitial != null)
            try {
                if(context != null)
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isLoaded is checked on the UI thread just before show; when nothing
                            // is loaded no callback is raised at all.
                            if(interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });
            }catch (Throwable e) {
                e.printStackTrace();
            }
    }

    @Override
    public void preloadAd() {
        // Set before the Runnable is posted, so onAdLoaded and onAdFailedToLoad already see
        // preload mode.
        notifyOnLoad = true;
        if(interstitial != null) {
            try {
            if(context != null)
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoading();
                        interstitial.loadAd(AdRequestFactory.create(getConfig().getParameters(),context));
                    }
                });
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAd() {
        notifyOnLoad = false;
        if(interstitial != null)
            try {
                if(context != null)
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: if an ad is already loaded, showOnLoad becomes false, that
                            // ad is shown now and the following loadAd only refills it; if none is
                            // loaded, showOnLoad becomes true and onAdLoaded shows the new one.
                            showOnLoad = !interstitial.isLoaded();
                            if(interstitial.isLoaded()) {
                                interstitial.show();
                            }
                            notifyLoading();
                            interstitial.loadAd(AdRequestFactory.create(getConfig().getParameters(),context));

                        }
                    });
            }catch (Throwable e) {
                e.printStackTrace();
            }
    }
}
