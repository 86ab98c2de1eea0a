// Stand-in for the ad SDK's video AdConfig (ad service, not rebuilt): the network entry and the request
// parameters a video adapter is configured with.
package com.telveza.ads.ad.adapters;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;

public class AdConfig {
    private final Ad ad;
    private final AdParameters parameters;

    public AdConfig(Ad ad, AdParameters parameters) {
        this.ad = ad;
        this.parameters = parameters;
    }

    public Ad getAd() {
        return ad;
    }

    public AdParameters getParameters() {
        return parameters;
    }
}
