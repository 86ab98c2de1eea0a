/*
 * Wraps the video ad SDK: preload creates a video ad, attaches a listener and starts loading it.
 * show plays the ad only once the stored next-allowed time has passed, then sets that time 30000
 * ms ahead.
 */
package minecraft.com.minecraftcatalog.utils;

import android.app.Activity;

import com.telveza.ads.SDKManager;
import com.telveza.ads.Video;

import java.util.Date;

public class VideoAdsUtils {
    public static void preload(Activity context) {
        Video.VideoAdListener listener = new Video.VideoAdListener() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(String error) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClicked() {

            }
        };
        SDKManager.createVideoAd(context);
        SDKManager.setVideoListener(listener);
        SDKManager.preloadVideoAd();
    }

    // Shows the video ad at most once every 30 seconds
    public static void show() {
        // For example, a show at time 1000 stores 31000, so a call at 20000 skips the ad and a
        // call at 31000 plays it.
        if (SharedPreferencesFile.getAdsTime() <= new Date().getTime() || SharedPreferencesFile.getAdsTime() == 0) {
            SDKManager.showVideoAd();
            SharedPreferencesFile.setAdsTime(new Date().getTime() + 30000);
        }
    }
}
