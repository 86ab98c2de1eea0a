// Stand-in for the ad SDK's Video (ad service, not rebuilt): the listener the app implements.
package com.telveza.ads;

public class Video {
    public interface VideoAdListener {
        void onAdShowed();

        void onAdLoaded();

        void onAdFailedToLoad(String error);

        void onDismiss();

        void onClicked();
    }
}
