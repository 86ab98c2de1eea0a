// Stand-in for the ad SDK's AdOptions (ad service, not rebuilt): a placement's options as the ad server
// answered them.
package com.telveza.ads.ad.models;

import java.io.Serializable;

public class AdOptions implements Serializable {
    private final String json;

    public AdOptions(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
