// Stand-in for the ad SDK's Logger (not rebuilt): writes to the Android log; a Throwable is logged with its
// stack trace.
package com.telveza.ads.utils;

import android.util.Log;

public class Logger {
    public static boolean isDebug() {
        return Log.isLoggable("TelvezaAds", Log.DEBUG);
    }

    public static void log(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Object message) {
        Log.e(tag, text(message));
    }

    private static String text(Object message) {
        return message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
    }
}
