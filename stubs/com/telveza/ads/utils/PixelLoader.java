// Stand-in for the ad SDK's PixelLoader (ad tracking service, not rebuilt): tracking pixels are not fetched;
// they are kept in memory (readable by tests through pixels) and logged.
package com.telveza.ads.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PixelLoader {
    public static final List<String> pixels = new ArrayList<>();

    public static void loadPixels(List<String> urls, Context context) {
        for (String url : urls) keep(url);
    }

    public static void loadPixels(Uri[] uris, Context context) {
        for (Uri uri : uris) keep(String.valueOf(uri));
    }

    private static void keep(String pixel) {
        synchronized (pixels) {
            pixels.add(pixel);
        }
        Log.i("PixelLoader", pixel);
    }
}
