/*
 * Draws a rounded rectangle filled with one colour and outlined with a 2-pixel stroke of another,
 * both using the same corner radius. The bounds are stored as a `RectF` whenever they change and
 * reused on each `draw` call.
 */
package com.telveza.ads.searchbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    private final Paint fillPaint;
    private final Paint strokePaint;
    private RectF bounds;
    private final float radius;

    public RoundRectDrawable(int strokeColor, int contentColor, float cornerRadius) {
        fillPaint = new Paint();
        strokePaint = new Paint();
        bounds = new RectF();

        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the edge of the rectangle, so about 1 pixel of its 2-pixel
        // width falls outside the bounds.
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);

        fillPaint.setColor(contentColor);
        strokePaint.setColor(strokeColor);

        this.radius = cornerRadius;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the fill colour, and the corners outside the rounded
        // shape, may show what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds = new RectF(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first, so the outline always lies on top of it.
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
    }
}
