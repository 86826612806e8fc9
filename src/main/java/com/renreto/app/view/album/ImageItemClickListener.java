/*
 * Toggles one grid image in the shared selection when its checkbox is tapped, enforcing the
 * activity's maxCount over pending plus selected images. It then refreshes the done and preview
 * labels and redraws the grid.
 */
package com.renreto.app.view.album;

import android.view.View;

import com.renreto.app.util.ToastUtil;

class ImageItemClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final ImageItem item;

    ImageItemClickListener(ImageGridAdapter adapter, ImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        // Counted before the change: with maxCount 9, 3 pending and 6 selected give 9, so a new
        // pick is refused with a toast.
        int count = ImageSelection.pendingImages.size() + ImageSelection.selectedImages.size();
        if(this.item.isSelected) {
            this.item.setSelected(false);
            ImageSelection.selectedImages.remove(this.item);
            // Deselecting also removes the item from pendingImages, freeing one slot under the
            // cap.
            ImageSelection.pendingImages.remove(this.item);
            this.adapter.activity.updateFinishText(ImageSelection.selectedImages.size());
        } else if(count < this.adapter.activity.maxCount) {
            this.item.setSelected(true);
            ImageSelection.selectedImages.add(this.item);
            this.adapter.activity.updateFinishText(ImageSelection.selectedImages.size());
        } else {
            ToastUtil.showToast("最多选择" + this.adapter.activity.maxCount + "张图片");
        }

        if(ImageSelection.selectedImages.size() == 0) {
            this.adapter.activity.previewTempView.setText("预览");
        } else {
            this.adapter.activity.previewTempView.setText("预览(" + ImageSelection.selectedImages.size() + ")");
        }

        // Rebinding redraws checkbox states and color filters from selectedImages.
        this.adapter.notifyDataSetChanged();
    }
}
