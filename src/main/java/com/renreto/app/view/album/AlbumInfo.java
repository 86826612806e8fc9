/*
 * Plain holder for one album: its display name, images and count.
 */
package com.renreto.app.view.album;

import java.util.List;

public class AlbumInfo {
    public int count;
    public List<ImageItem> images;
    public String name;

    public AlbumInfo() {
    }
}
