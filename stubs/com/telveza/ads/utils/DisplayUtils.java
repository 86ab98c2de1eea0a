// Stand-in for the ad SDK's DisplayUtils (not rebuilt): dp to pixels by the screen's density.
package com.telveza.ads.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
