// Stand-in for the ad SDK's Interstitial (ad service, not rebuilt): the listener the app implements.
package com.telveza.ads;

import com.telveza.ads.ad.models.Ad;

public class Interstitial {
    // No failure is ever reported by the stand-in, so no codes are named.
    public enum ErrorCode {}

    public interface InterstitialListener {
        void onOptLoadFailed(ErrorCode errorCode);

        void onAdReady(Ad ad);

        void onAdReadyFailed(ErrorCode errorCode);

        void onAdShow(Ad ad);

        void onAdClick(Ad ad);

        void onDismiss(Ad ad);
    }
}
