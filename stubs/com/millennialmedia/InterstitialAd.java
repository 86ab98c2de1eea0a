// Stand-in for Millennial Media's InterstitialAd (ad network SDK, not rebuilt): no ad server, a load answers
// with a blank ad (onLoaded posted to the main thread), a show of a loaded ad reports onShown, else onShowFailed.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }

    public static class InterstitialErrorStatus {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean loaded;

    public static InterstitialAd createInstance(String placementId) {
        return new InterstitialAd();
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onLoaded, making no request and ignoring context and metadata; the real SDK
     * fetches an ad and can report onLoadFailed.
     */
    public void load(Context context, Object metadata) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Context context) {
        final boolean shown = loaded;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    listener.onShown(InterstitialAd.this);
                } else {
                    listener.onShowFailed(InterstitialAd.this, new InterstitialErrorStatus());
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
