/*
 * Wraps a Google Mobile Ads InterstitialAd and maps its listener events onto the adapter's notify
 * calls. configure creates the ad on the UI thread, preloadInterstitialAd and
 * requestInterstitialAd set preloadMode before loading, and that flag decides whether a finished
 * load is reported or shown at once and whether a load error counts as a load or a show failure.
 * Each call posts its work through runOnUiThread on the context given to configure, so that
 * context has to be an Activity.
 */
package com.telveza.ads.ad.adapters.video;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.utils.AdRequestFactory;
import com.EventTracker;

public class AdMobInterstitialAdapter extends AdAdapter {

    /**
     * Stored for runOnUiThread; until configure sets it, the request and preload methods do
     * nothing.
     */
    private Context context;

    InterstitialAd interstitialAd;
    /**
     * True: a load is reported to the listener. False: a loaded ad is shown at once and load
     * errors become show failures.
     */
    private boolean preloadMode = true;
    /**
     * Gates configure: true at start and after requestInterstitialAd, false after
     * preloadInterstitialAd, so a configure call that follows a preload does nothing.
     */
    private boolean showOnLoad = true;

    @Override
    public void configure(final Context context, final AdConfig adConfig, AdAdapterListener adAdapterListener) {
        if (showOnLoad) {
            super.configure(context, adConfig, adAdapterListener);
            this.context = context;
            // A context that is not an Activity throws ClassCastException here; it is only printed
            // and interstitialAd stays null.
            try {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs later on the UI thread, so interstitialAd can still be null right
                        // after configure returns; the other methods skip their work while it is
                        // null.
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(adConfig.getAd().getKey(0));
                        interstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                notifyAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // preloadMode is read when the callback fires, so it reflects the
                                // last preload or request call, not the one that started this
                                // load.
                                if (preloadMode) {
                                    notifyAdFailed("Admob load error code: " + errorCode);
                                } else {
                                    notifyShowFailed();
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                notifyAdClicked();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                notifyAdShown();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // In request mode a finished load is shown at once; the shown
                                // notification then comes from onAdOpened.
                                if (preloadMode) {
                                    notifyAdLoaded();
                                } else {
                                    interstitialAd.show();
                                }
                            }
                        });
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestIfPreloaded() {
        if (interstitialAd != null) {
            try {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void preloadInterstitialAd() {
        // Preload mode makes onAdLoaded report instead of show, and clearing showOnLoad disables
        // later configure calls.
        preloadMode = true;
        showOnLoad = false;
        if (interstitialAd != null) {
            try {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The request is tracked on the UI thread just before the load is
                            // started.
                            EventTracker.trackRequest(AdMobInterstitialAdapter.this, getConfig().getParameters(), getContext(), "vast");
                            interstitialAd.loadAd(AdRequestFactory.create(getConfig().getParameters(), context));
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestInterstitialAd() {
        // Switches to request mode, then shows an already loaded ad or starts a load whose
        // onAdLoaded will show it.
        preloadMode = false;
        showOnLoad = true;
        if (interstitialAd != null) {
            try {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                interstitialAd.loadAd(AdRequestFactory.create(getConfig().getParameters(), context));
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
