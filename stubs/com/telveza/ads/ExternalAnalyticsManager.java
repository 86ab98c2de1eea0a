// Stand-in for the ad SDK's ExternalAnalyticsManager (analytics service, not rebuilt): no metrics server, it only logs.
package com.telveza.ads;

import android.content.Context;
import android.util.Log;

public class ExternalAnalyticsManager {
    public static void initAllMetrics(Context context) {
        Log.i("ExternalAnalytics", "metrics started");
    }

    public static void stopAllMetrics(Context context) {
        Log.i("ExternalAnalytics", "metrics stopped");
    }
}
