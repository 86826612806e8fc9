/*
 * A lazily created singleton whose init must run before the first scan, because scanning queries
 * through contentResolver. getAlbumList scans only on the first call or when refresh is asked for.
 * It first maps image ids to thumbnail files, then reads images newest first and groups them by
 * bucket id into AlbumInfo entries with their images and count. The public methods that scan are
 * synchronized on the instance.
 */
package com.renreto.app.view.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renreto.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device images from the MediaStore and groups them by folder (bucket), newest first.
 * The scan is kept and only redone when asked to refresh.
 */
public class AlbumManager {
    private static AlbumManager instance;
    private final String tag = getClass().getSimpleName();
    private ContentResolver contentResolver;
    /**
     * image id to thumbnail file
     */
    private HashMap<String, String> thumbnails = new HashMap<String, String>();
    /**
     * bucket id to album, in scan order
     */
    private LinkedHashMap<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
    private boolean scanned = false;

    private AlbumManager() {
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later init calls change nothing.
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
    }

    /**
     * @param refresh scan again even when an earlier scan exists
     * @return a new list of the albums
     */
    public synchronized List<AlbumInfo> getAlbumList(boolean refresh) {
        if (refresh || !scanned) {
            scanAlbums();
        }
        // The list is a fresh copy, but the AlbumInfo objects in it are the cached ones.
        return new ArrayList<AlbumInfo>(albums.values());
    }

    private void scanThumbnails() {
        // Cleared before the query, so a null cursor leaves the map empty.
        thumbnails.clear();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // The columns follow the projection order: 0 is the image id and 1 is the thumbnail
            // file. A repeated image id keeps the last row's file.
            thumbnails.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
    }

    private void scanAlbums() {
        scanThumbnails();
        albums.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows with no file path are neither added nor counted.
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                AlbumInfo album = albums.get(bucketId);
                if (album == null) {
                    album = new AlbumInfo();
                    // The album name comes from the first row seen for the bucket, which is its
                    // newest image.
                    album.name = cursor.getString(3);
                    album.images = new ArrayList<ImageItem>();
                    albums.put(bucketId, album);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = path;
                // Stays null when no thumbnail row matched this image id.
                item.thumbnailPath = thumbnails.get(item.imageId);
                album.images.add(item);
                album.count++;
            }
            cursor.close();
        }
        // Set even when the cursor is null, so an unavailable provider yields an empty list until
        // a refresh is asked for.
        scanned = true;
        LogUtil.logDebugWithTag(tag, "albums:" + albums.size());
    }
}
