// Stand-in for Smaato's BannerView (ad network SDK, not rebuilt): an empty view; no ad server, a load answers
// with a blank banner (onReceiveAd with NO_ERROR posted to the main thread). The SDK's copy carries the
// fields parameters and adapter.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.smaato.soma.exception.AdReceiveFailed;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements AdDownloaderInterface {
    public AdParameters parameters;
    public BaseAdapter adapter;

    private final AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    /**
     * In this stub, auto-reload, its frequency and location updates ignore their arguments and do
     * nothing, so a banner loads only when asyncLoadNewBanner is called; in the real SDK these
     * settings drive timed reloads and location use.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void setAutoReloadFrequency(int seconds) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                    @Override
                    public ErrorCode getErrorCode() {
                        return ErrorCode.NO_ERROR;
                    }

                    @Override
                    public String getErrorMessage() {
                        return "";
                    }
                };
                for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(listeners)) {
                    try {
                        listener.onReceiveAd(BannerView.this, banner);
                    } catch (AdReceiveFailed e) {
                        Log.w("Smaato", e);
                    }
                }
            }
        });
    }

    public void destroy() {
        listeners.clear();
    }
}
