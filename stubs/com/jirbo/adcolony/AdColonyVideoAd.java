// Stand-in for AdColony's AdColonyVideoAd (ad network SDK, not rebuilt; reached by reflection): a show reports
// onAdColonyAdStarted (posted to the main thread).
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd {
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdColonyAdStarted(AdColonyVideoAd.this);
            }
        });
    }
}
