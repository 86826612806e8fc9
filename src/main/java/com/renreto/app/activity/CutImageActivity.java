package com.renreto.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.renreto.app.R;
import com.renreto.app.view.ClipImageLayout;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.album.ImageStorage;

/**
 * 裁剪图片: crops the picked image (ImageSelection.selectedImages[0]) to the frame of the given
 * "proportion" (height / width, default 1) and leaves the cut as the one new item of
 * ImageSelection.pendingImages, with imagePath = imageCutPath = the saved file and cutBitmap.
 * Saving runs off the main thread (CutImageBitmapRunnable); CutImageHandler closes the screen.
 */
public class CutImageActivity extends BaseActivity {

    private ClipImageLayout clipLayout;
    Handler handler = new CutImageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        clipLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
        clipLayout.setProportion(getIntent().getFloatExtra("proportion", 1.0f));
        if (ImageSelection.selectedImages.size() > 0) {
            clipLayout.setBitmap(ImageSelection.selectedImages.get(0).getBitmap());
        }
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                if (ImageSelection.selectedImages.size() > 0) {
                    Bitmap bitmap = clipLayout.getClippedBitmap();
                    showLoadingDialog("正在保存...", true);
                    new Thread(new CutImageBitmapRunnable(this, bitmap)).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // leaving without a cut drops the pick
        ImageSelection.selectedImages.clear();
        super.onBackPressed();
    }

    /**
     * Writes the cut to the photo directory and hands it on in pendingImages, then sends 100.
     */
    void saveCutBitmap(Bitmap bitmap) {
        ImageItem source = ImageSelection.selectedImages.get(0);
        String fileName = "cut_" + System.currentTimeMillis();
        ImageStorage.saveBitmap(bitmap, fileName);
        ImageItem item = new ImageItem();
        item.imageId = source.imageId;
        item.imagePath = ImageStorage.storageDir + fileName + ".jpg";
        item.imageCutPath = item.imagePath;
        item.cutBitmap = bitmap;
        item.setBitmap(bitmap);
        ImageSelection.pendingImages.add(item);
        ImageSelection.selectedImages.clear();
        handler.sendEmptyMessage(100);
    }
}
