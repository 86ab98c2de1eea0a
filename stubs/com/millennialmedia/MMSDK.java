// Stand-in for Millennial Media's MMSDK (ad network SDK, not rebuilt): the SDK's start.
package com.millennialmedia;

import android.app.Activity;

public class MMSDK {
    public static void initialize(Activity activity) {
    }
}
