/*
 * Animates a view's background as black with a changing alpha. On each frame it interpolates
 * between the two alpha values and sets the result with `Color.argb`.
 */
package com.telveza.ads.searchbox;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BackgroundFadeAnimation extends Animation {
    private final View view;
    private final int startAlpha;
    private final int endAlpha;

    public BackgroundFadeAnimation(View view, int startAlpha, int endAlpha) {
        this.view = view;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The interpolation is linear, and the cast truncates toward zero. For example, with
        // startAlpha 0, endAlpha 200 and interpolatedTime 0.5, alpha is 0 + 200 * 0.5 = 100, which
        // draws black at 100/255 opacity.
        int alpha = (int) (startAlpha + (endAlpha - startAlpha) * interpolatedTime);
        view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }
}
