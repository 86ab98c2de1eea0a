// Stand-in for the ad SDK's BannerView (ad service, not rebuilt): an empty FrameLayout; a load answers with
// a blank ad, Listener.onAdLoaded posted to the main thread.
package com.telveza.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.telveza.ads.ad.AdParameters;

public class BannerView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters parameters) {
        Log.i("BannerView", "load " + parameters.getPlacementKey() + ": blank ad");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("BannerView", "shown");
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    // Loads are never drawn, in the background or not.
    public void setLoadingOnBackground(boolean loadingOnBackground) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
