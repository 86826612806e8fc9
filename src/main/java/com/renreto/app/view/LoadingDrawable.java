/*
 * Draws a round-capped, stroked arc centred in its bounds, in one of two modes chosen by running.
 * When idle, it sweeps clockwise from the top by percent of a circle in the first colour. When
 * running, start schedules this Runnable every 16 ms; each run invalidates, so draw computes a
 * rotating 270° arc whose colour steps through colors by elapsed time. stop clears the flag,
 * unschedules and redraws once in idle mode. scheduleSelf only takes effect while a Callback is
 * set on the drawable.
 */
package com.renreto.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;

/**
 * Circular progress arc: while pulled it grows with the percent, while running it turns and goes
 * through the colours.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_DELAY = 16;
    /**
     * Each colour is held for 700 ms.
     */
    private static final long COLOR_DURATION = 700;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int[] colors = {0xff4285f4};
    private float percent = 0;
    private boolean running = false;
    private long startTime;

    public LoadingDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics()));
    }

    public void setColors(int... colors) {
        this.colors = colors;
        invalidateSelf();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = paint.getStrokeWidth();
        // Inset by the full stroke width on each side: 48x40 bounds with a 6 px stroke give a 28
        // px arc square, centred.
        float size = Math.min(bounds.width(), bounds.height()) - 2 * inset;
        arcRect.set(bounds.centerX() - size / 2, bounds.centerY() - size / 2,
                bounds.centerX() + size / 2, bounds.centerY() + size / 2);
        if (running) {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // With 3 colours at 1500 ms, 1500 / 700 = 2 picks colors[2]; the sequence repeats
            // every 2100 ms.
            paint.setColor(colors[(int) (elapsed / COLOR_DURATION) % colors.length]);
            // One turn per second: at 1250 ms the arc starts at 90°.
            float start = (elapsed % 1000) * 360f / 1000;
            canvas.drawArc(arcRect, start, 270, false, paint);
        } else {
            paint.setColor(colors[0]);
            // Sweep is capped at a full circle; angle 0 is at three o'clock, so -90 starts at the
            // top.
            canvas.drawArc(arcRect, -90, Math.min(percent, 1f) * 360, false, paint);
        }
    }

    @Override
    public void start() {
        // Guard so a repeated start neither resets the clock nor schedules twice.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Once running is false, a callback already posted does not re-post, which ends the loop.
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the arc is painted.
        return PixelFormat.TRANSLUCENT;
    }
}
