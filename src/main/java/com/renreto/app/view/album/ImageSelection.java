/*
 * Holds selection state in static lists shared by the grid, viewer and publish screens. It also
 * decodes a file into a bitmap scaled down by a power of two.
 */
package com.renreto.app.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageSelection {
    public static int currentIndex = 0;
    /**
     * Images committed to the post; the publish grid and its add cell are indexed against this
     * list.
     */
    public static List<ImageItem> pendingImages = new ArrayList<>();
    //已选中的图片
    public static List<ImageItem> selectedImages = new ArrayList<>();

    public ImageSelection() {
    }

    /**
     * Reads the file twice: the first pass gets only the dimensions, and the second decodes with a
     * sample size chosen from them.
     */
    public static Bitmap loadSampledBitmap(String path) throws IOException {
        BufferedInputStream boundsStream = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        // halve until both sides fit within 1000 pixels
        int shift;
        // Example 4000x3000: shift 1 gives 2000x1500, and shift 2 gives 1000x750, which fits, so
        // shift ends at 2.
        for(shift = 0; options.outWidth >> shift > 1000 || options.outHeight >> shift > 1000; ++shift) {
            ;
        }

        BufferedInputStream decodeStream = new BufferedInputStream(new FileInputStream(new File(path)));
        // Two raised to shift, for example 4 when shift is 2, so each side comes out at most about
        // 1000 pixels.
        options.inSampleSize = (int)Math.pow(2.0D, shift);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
        decodeStream.close();
        return bitmap;
    }
}
