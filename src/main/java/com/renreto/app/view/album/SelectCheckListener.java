/*
 * Keeps the viewer's selection checkbox in step with the shared ImageSelection lists for the image
 * at the activity's currentPosition. The done label is updated after each change.
 */
package com.renreto.app.view.album;

import android.widget.CompoundButton;
import android.widget.Toast;

class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SeePhotoActivity activity;

    SelectCheckListener(SeePhotoActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int count = ImageSelection.pendingImages.size() + ImageSelection.selectedImages.size();
        if (isChecked) {
            // A fixed cap of 9 applies to pending plus selected images, counted before adding; at
            // the cap only a long toast appears.
            if (count < 9) {
                // Prevents adding the same item twice when the box is checked for an image already
                // selected.
                if (!this.activity.imageItems.get(this.activity.currentPosition).isSelected) {
                    ImageSelection.selectedImages.add(this.activity.imageItems.get(this.activity.currentPosition));
                    this.activity.imageItems.get(this.activity.currentPosition).isSelected = true;
                    this.activity.updateDoneText(ImageSelection.selectedImages.size());
                }
            } else {
                Toast.makeText(this.activity, "\u6700\u591a\u9009\u62e99\u5f20\u56fe\u7247", Toast.LENGTH_LONG).show();
            }
        } else {
            // Unchecking removes the image from both lists, so a committed image is also dropped
            // from the post.
            ImageSelection.selectedImages.remove(this.activity.imageItems.get(this.activity.currentPosition));
            this.activity.imageItems.get(this.activity.currentPosition).isSelected = false;
            ImageSelection.pendingImages.remove(this.activity.imageItems.get(this.activity.currentPosition));
            this.activity.updateDoneText(ImageSelection.selectedImages.size());
        }

    }
}
