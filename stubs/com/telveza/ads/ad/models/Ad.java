// Stand-in for the ad SDK's Ad model (ad service, not rebuilt): an ad network entry, its name and keys.
package com.telveza.ads.ad.models;

import java.io.Serializable;
import java.util.List;

public class Ad implements Serializable {
    private final String name;
    private final List<String> keys;
    public String appPackage;

    public Ad(String name, List<String> keys) {
        this.name = name;
        this.keys = keys;
    }

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    // Seconds between banner reloads; 0: no reload.
    public int getRefreshRate() {
        return 0;
    }
}
