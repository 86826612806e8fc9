/*
 * Switches the grid to the album tapped in the folder picker. It points the static albumImages at
 * that album's images, records and shows its name, refreshes the grid, and closes the picker with
 * its exit animation. For the album named Camera it also fills the activity's imagePaths and
 * imageItems, keeping one item per path.
 */
package com.renreto.app.view.album;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridActivity activity;

    AlbumItemClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match folderList indices, so position 0 is the merged album that
        // AlbumLoadHandler inserts first.
        AlbumInfo album = this.activity.folderList.get(position);
        // These lists are rebuilt on each tap, so albums other than Camera leave both empty.
        this.activity.imagePaths = new ArrayList<>();
        this.activity.imageItems = new ArrayList<>();
        if(album.name.equals("Camera")) {
            ImageGridActivity.albumImages = album.images;

            for(int i = 0; i < ImageGridActivity.albumImages.size(); ++i) {
                ImageItem item = ImageGridActivity.albumImages.get(i);
                System.out.println("item:" + item.imagePath);
                String imagePath = item.imagePath;
                if(imagePath.contains("dcim")) {
                    imagePath.replace("dcim", "DCIM");
                }

                // Duplicate paths are skipped, so imageItems keeps only the first item for each
                // path.
                if(!this.activity.imagePaths.contains(imagePath)) {
                    this.activity.imagePaths.add(item.imagePath);
                    this.activity.imageItems.add(item);
                }
            }

            System.out.println("datas:" + this.activity.imageItems.size());
        }

        ImageGridActivity.albumImages = album.images;
        this.activity.albumName = album.name;
        this.activity.previewView.setText(album.name);
        // The grid adapter reads albumImages statically, so this redraw shows the newly chosen
        // album.
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.folderPopup.dismiss();
        this.activity.animateFolderOut();
    }
}
