// Stand-in for the ad SDK's AdParametersBuilder (ad service, not rebuilt): builds AdParameters, the typical
// ones from the app's strings app_key, aff_id, user_id and market.
package com.telveza.ads.ad;

import android.content.Context;

public class AdParametersBuilder {
    private final AdParameters p;

    public AdParametersBuilder() {
        p = new AdParameters();
    }

    public AdParametersBuilder(AdParameters parameters) {
        p = new AdParameters(parameters);
    }

    public static AdParametersBuilder createTypicalBuilder(Context context) {
        return new AdParametersBuilder().setAppKey(string(context, "app_key"))
                .setAffId(string(context, "aff_id"))
                .setPublisherId(string(context, "user_id"))
                .setMarket(string(context, "market"));
    }

    public static AdParametersBuilder createTypicalBuilder(Context context, String placementKey) {
        return createTypicalBuilder(context).setPlacementKey(placementKey);
    }

    private static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public AdParametersBuilder setAppKey(String appKey) {
        p.appKey = appKey;
        return this;
    }

    public AdParametersBuilder setAffId(String affId) {
        p.affId = affId;
        return this;
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        p.placementKey = placementKey;
        return this;
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        p.publisherId = publisherId;
        return this;
    }

    public AdParametersBuilder setMarket(String market) {
        p.market = market;
        return this;
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        p.scaleToFit = scaleToFit;
        return this;
    }

    public AdParametersBuilder setSize(AdSize size) {
        p.size = size;
        return this;
    }

    public AdParametersBuilder setScreenOrientation(AdParameters.ScreenOrientation orientation) {
        p.screenOrientation = orientation;
        return this;
    }

    public AdParameters build() {
        return new AdParameters(p);
    }
}
