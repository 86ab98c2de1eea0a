// Stand-in for the ad SDK's LinkOpener (not rebuilt): opens a URL with ACTION_VIEW; startActivity throws
// when nothing can open it.
package com.telveza.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {
    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
