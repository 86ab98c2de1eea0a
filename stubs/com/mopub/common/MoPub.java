// Stand-in for MoPub's lifecycle calls (ad network SDK, not rebuilt): nothing to track without the SDK.
package com.mopub.common;

import android.app.Activity;

public class MoPub {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
