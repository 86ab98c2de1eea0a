// Stand-in for the ad SDK's adapter AdConfig (ad service, not rebuilt): the network entry and the request
// parameters an interstitial or view adapter is configured with.
package com.telveza.ads.ad.adapter;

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

    public Ad getNetwork() {
        return ad;
    }

    public AdParameters getParameters() {
        return parameters;
    }
}
