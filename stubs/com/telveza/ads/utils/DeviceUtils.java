// Stand-in for the ad SDK's DeviceUtils (not rebuilt): Uri parsing and the screen's rotation.
package com.telveza.ads.utils;

import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

public class DeviceUtils {
    public static Uri toUri(String url) {
        return Uri.parse(url);
    }

    public static int getOrientation(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }
}
