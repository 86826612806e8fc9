/*
 * Screen for building a post's image set: a grid of pending images plus buttons to take a photo or
 * open the album picker. Camera results are saved and appended to ImageSelection.pendingImages,
 * capped at nine. The grid adapter is refreshed on resume and on new intents, so images added by
 * the picker or preview screens appear when the user returns.
 */
package com.renreto.app.view.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.renreto.app.R;

public class PublishedActivity extends Activity implements View.OnClickListener {

	private Button cameraButton;
	private Button albumButton;
	private GridView gridView;
    private final static int TAKE_PHOTO = 1;
	private SelectedImageAdapter imageAdapter;
	AdapterView.OnItemClickListener itemClickListener = new PublishedItemClickListener(this);

	/**
	 * Initialize resources
	 */
	public void initView() {
		cameraButton = (Button) findViewById(R.id.btn_addcamera);
		cameraButton.setOnClickListener(this);

		albumButton = (Button) findViewById(R.id.btn_addpic);
		albumButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Passes 9, the same cap that onActivityResult enforces on pendingImages.
		imageAdapter = new SelectedImageAdapter(this, 9);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	public void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PHOTO:
			// Photos taken once nine images are pending are dropped without notice. Unlike the
			// picker, the new item gets only the bitmap and no image path.
			if (ImageSelection.pendingImages.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ImageStorage.saveBitmap(bm, fileName);
				ImageItem item = new ImageItem();
				item.setBitmap(bm);
				ImageSelection.pendingImages.add(item);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addcamera:
			openCamera();
			break;
		case R.id.btn_addpic:
           // The picker is started without a "count" extra, so its parse fails and it allows a
           // single image.
           startActivity(new Intent(PublishedActivity.this, ImageGridActivity.class));
           overridePendingTransition(R.anim.album_enter_anim, R.anim.album_exit_anim);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishd_layout);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Refreshes the grid when an existing instance receives a new intent, such as the one
		// started by the preview screen's done action.
		super.onNewIntent(intent);
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
			System.out.println("onNewIntent .........");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
	}
}
