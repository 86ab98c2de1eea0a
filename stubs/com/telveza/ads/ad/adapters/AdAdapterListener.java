// Stand-in for the ad SDK's video AdAdapterListener (ad service, not rebuilt): what the SDK hears from its
// video adapters.
package com.telveza.ads.ad.adapters;

public interface AdAdapterListener {
    void onAdLoading(AdAdapter adapter);

    void onAdLoaded(AdAdapter adapter);

    void onAdFailed(AdAdapter adapter, String error);

    void onShowFailed(AdAdapter adapter);

    void onAdShown(AdAdapter adapter);

    void onAdClicked(AdAdapter adapter);

    void onAdClosed(AdAdapter adapter);
}
