// Stand-in for the ad SDK's NativeAdOptTask (ad service, not rebuilt): only the listener of native ad loads.
package com.telveza.ads.net.tasks;

import com.telveza.ads.ad.models.Ad;

public class NativeAdOptTask {
    public interface NativeAdListener {
        void onOptionLoaded(String json, Ad ad);

        void onOptionLoadFailed(String error);
    }
}
