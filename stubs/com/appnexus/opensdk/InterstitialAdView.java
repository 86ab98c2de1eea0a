// Stand-in for AppNexus' InterstitialAdView (ad network SDK, not rebuilt): a(String) takes an ad response
// and reports it loaded (posted to the main thread); i() shows it and reports it expanded (shown).
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAdView extends AdView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d listener;

    public InterstitialAdView(Context context) {
    }

    public void setPlacementID(String placementID) {
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
    }

    public void setAdListener(d listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
    }

    public void setWidth(int width) {
    }

    public void setOrientation(String orientation) {
    }

    public void a(String adResponse) {
        Log.i("AppNexus", "ad response: " + adResponse);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(InterstitialAdView.this);
            }
        });
    }

    public void i() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(InterstitialAdView.this);
            }
        });
    }
}
