// Stand-in for the ad SDK's Result (ad service, not rebuilt): what a server request gives, as one map.
package com.telveza.ads.ad.models;

import java.util.HashMap;
import java.util.Map;

public class Result {
    private final Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }
}
