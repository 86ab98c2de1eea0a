// Stand-in for the ad SDK's AdVideoPlayerActivity (ad service, not rebuilt): plays the AdItem's video in a
// VideoView; on completion tells the callbacks set with setCallbacks: onRewardGranted, then onClosed.
package com.telveza.ads.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.telveza.ads.ad.adapters.video.AdLifecycleCallbacks;
import com.telveza.ads.data.AdItem;

public class AdVideoPlayerActivity extends Activity {
    private static AdLifecycleCallbacks callbacks;

    public static void setCallbacks(AdLifecycleCallbacks lifecycleCallbacks) {
        callbacks = lifecycleCallbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItem ad = (AdItem) getIntent().getSerializableExtra("com.telveza.ads.models.video");
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setOnCompletionListener(player -> {
            if (callbacks != null) {
                callbacks.onRewardGranted();
                callbacks.onClosed();
            }
            finish();
        });
        video.setVideoURI(Uri.parse(ad.getVideo()));
        video.start();
    }
}
