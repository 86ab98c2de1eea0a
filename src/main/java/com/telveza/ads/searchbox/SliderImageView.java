/*
 * An `ImageView` that, when constructed, shows the drawable `ResourceUtils` returns for the name
 * `slider_rtl`.
 */
package com.telveza.ads.searchbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telveza.ads.utils.ResourceUtils;

class SliderImageView extends ImageView {
    private float offset = 0f;

    public SliderImageView(Context context) {
        super(context);
        Drawable drawable = ResourceUtils.getDrawable("slider_rtl", getContext());
        setImageDrawable(drawable);
    }
}
