// Stand-in for the ad SDK's AdAdapterListener (ad service, not rebuilt): what the SDK hears from its
// interstitial (AdAdapter) and view (BaseAdapter) adapters; the adapter is passed as the first argument.
package com.telveza.ads.ad.adapter;

public interface AdAdapterListener {
    void onAdLoading(Object adapter);

    void onAdLoaded(Object adapter);

    void onAdReceived(Object adapter);

    void onAdShown(Object adapter);

    void onAdClicked(Object adapter);

    void onAdClosed(Object adapter);

    void onAdFailed(Object adapter);

    void onAdFailed(Object adapter, String error);
}
