// Stand-in for the ad SDK's BrowserLauncher (not rebuilt): opens a URL in the browser, as LinkOpener does.
package com.telveza.ads.utils;

import android.content.Context;

public class BrowserLauncher {
    public static void open(Context context, String url) {
        LinkOpener.open(context, url);
    }
}
