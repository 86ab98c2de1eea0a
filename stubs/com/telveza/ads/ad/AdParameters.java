// Stand-in for the ad SDK's AdParameters (ad service, not rebuilt): the values of an ad request, made by AdParametersBuilder.
package com.telveza.ads.ad;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdParameters implements Serializable {
    public enum ScreenOrientation { UNKNOWN, LANDSCAPE, PORTRAIT }

    String appKey;
    String affId;
    String placementKey;
    String publisherId;
    String market;
    boolean scaleToFit;
    AdSize size = AdSize.DEFAULT;
    ScreenOrientation screenOrientation = ScreenOrientation.UNKNOWN;

    AdParameters() {
    }

    AdParameters(AdParameters o) {
        appKey = o.appKey;
        affId = o.affId;
        placementKey = o.placementKey;
        publisherId = o.publisherId;
        market = o.market;
        scaleToFit = o.scaleToFit;
        size = o.size;
        screenOrientation = o.screenOrientation;
    }

    public AdSize getSize() {
        return size;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("aff", affId);
        map.put("placement", placementKey);
        map.put("pub", publisherId);
        map.put("market", market);
        map.put("scale_to_fit", String.valueOf(scaleToFit));
        map.put("size", size.name());
        map.put("orientation", screenOrientation.name());
        return map;
    }
}
