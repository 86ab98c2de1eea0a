// Stand-in for the ad SDK's AdLifecycleCallbacks (ad service, not rebuilt): what AdVideoPlayerActivity
// tells the video adapter that launched it.
package com.telveza.ads.ad.adapters.video;

public interface AdLifecycleCallbacks {
    void onRewardGranted();

    void onClosed();
}
