package com.renreto.app.view.album;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * One image of the device albums or of a selection: its MediaStore id, its file, its thumbnail
 * file and, after cropping, the cut file and bitmap.
 */
public class ImageItem {
    public String imageId;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;
    /**
     * Set by the crop screen: the file of the cropped image.
     */
    public String imageCutPath;
    public Bitmap cutBitmap;
    private Bitmap bitmap;

    public ImageItem() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Decodes the image file on first use (at most 1000 px a side) when no bitmap was set.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            try {
                bitmap = ImageSelection.loadSampledBitmap(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
