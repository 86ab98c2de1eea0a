/*
 * Checks two drawing helpers directly: the fade animation, which writes a ColorDrawable background
 * to its view, and the rounded rectangle drawable, whose two draw calls are read back from the
 * shadow canvas history in order.
 */
package com.telveza.ads.searchbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchboxDrawingTest {
    @Test
    public void backgroundFadeAnimationIsHalfwayAtHalfTime() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Fade from 0 to 200 over 1000 ms starting at time 0; at 500 ms the interpolated fraction
        // is 0.5, so the alpha is 0 + 200 * 0.5 = 100 on black, the expected color.
        BackgroundFadeAnimation fade = new BackgroundFadeAnimation(view, 0, 200);
        fade.setDuration(1000);
        fade.setStartTime(0);

        fade.getTransformation(500, new Transformation());

        assertEquals(Color.argb(100, 0, 0, 0), ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void roundRectDrawableFillsThenStrokesItsBounds() {
        // The test expects the second color, blue, as the fill drawn first and the first color,
        // red, as the stroke drawn second, both with corner radius 4 over the whole 40 by 30
        // bounds.
        RoundRectDrawable drawable = new RoundRectDrawable(Color.RED, Color.BLUE, 4);
        drawable.setBounds(0, 0, 40, 30);
        Canvas canvas = new Canvas();

        drawable.draw(canvas);

        ShadowCanvas.RoundRectPaintHistoryEvent fill = shadowOf(canvas).getDrawnRoundRect(0);
        ShadowCanvas.RoundRectPaintHistoryEvent stroke = shadowOf(canvas).getDrawnRoundRect(1);
        assertEquals(new RectF(0, 0, 40, 30), fill.rect);
        assertEquals(4f, fill.rx, 0f);
        assertEquals(Color.BLUE, fill.paint.getColor());
        assertEquals(Paint.Style.FILL, fill.paint.getStyle());
        assertEquals(Color.RED, stroke.paint.getColor());
        assertEquals(Paint.Style.STROKE, stroke.paint.getStyle());
    }
}
