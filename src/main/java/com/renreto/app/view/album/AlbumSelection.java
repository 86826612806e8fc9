package com.renreto.app.view.album;

import java.util.List;

/**
 * The pick a screen gets back from the album (after cropping). It is the same list as
 * ImageSelection.pendingImages, where the crop screen leaves its result.
 */
public class AlbumSelection {
    public static List<ImageItem> selectedImages = ImageSelection.pendingImages;

    private AlbumSelection() {
    }
}
