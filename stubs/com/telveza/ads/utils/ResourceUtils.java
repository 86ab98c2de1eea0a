// Stand-in for the ad SDK's ResourceUtils (not rebuilt): resources looked up by name, and the search
// drawer's button background.
package com.telveza.ads.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.telveza.ads.searchbox.RoundRectDrawable;

public class ResourceUtils {
    public static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawable(String name, Context context) {
        return context.getResources().getDrawable(getIdentifier(name, "drawable", context));
    }

    public static Drawable createButtonBackground(Context context) {
        return new RoundRectDrawable(Color.WHITE, Color.parseColor("#33000000"), DisplayUtils.dpToPx(4, context));
    }
}
