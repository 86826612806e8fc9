/*
 * Blurs a bitmap in software by running a horizontal and then a vertical box blur three times over
 * its ARGB pixels. Each pass uses a running sum, so the work per pixel does not grow with the
 * radius.
 */
package com.renreto.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur of the club cover.
 */
public class BitmapUtils2 {

    /** A copy of the bitmap blurred with radius (three box-blur passes, close to a gaussian). */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Two arrays of width*height ints. Each round reads pixels into buffer horizontally, then
        // buffer back into pixels vertically, so after the loop the result is in pixels.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The radius is split across the three rounds: radius 9 gives 3 per pass. Any radius below
        // 6 still gives 1, so some blur always happens.
        int passRadius = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, passRadius, true);
            boxBlur(buffer, pixels, width, height, passRadius, false);
        }
        // The result is a new ARGB_8888 bitmap; source is only read.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its neighbours within r along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // Channel sums for the window around position 0. Positions beyond the edge repeat the
            // edge pixel.
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255 even when its top bit is set.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            // Window size: r of 3 averages 7 pixels.
            int count = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                // Each channel is averaged by integer division, for example a red sum of 700 over
                // 7 gives 100. The four bytes are then packed back in ARGB order.
                out[index(line, i, width, horizontal)] =
                        ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
                // Sliding the window by one drops the pixel at i-r and adds the one at i+r+1, both
                // clamped. Near the ends, edge pixels are therefore counted several times.
                int pOut = in[index(line, clamp(i - r, length), width, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Clamps into 0..length-1: with length 100, -2 gives 0 and 101 gives 99.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Rows lie along width in the flat array, so stepping down one column position moves width
        // entries.
        return horizontal ? line * width + i : i * width + line;
    }
}
