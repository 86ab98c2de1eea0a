// Stand-in for Smaato's InterstitialAdListener (ad network SDK, not rebuilt): what Interstitial tells.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();

    void onFailedToLoadAd();
}
