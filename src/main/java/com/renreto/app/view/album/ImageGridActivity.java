/*
 * Shows a grid of device images for the user to pick from, with a popup list of albums to switch
 * between. onCreate runs initView, initPopupWindow and loadImages in that order, so the grid
 * adapter and popup list exist before the background FolderLoadRunnable receives this activity.
 * Selection state lives in the static lists of ImageSelection, shared with SeePhotoActivity and
 * the cutter screen. That is why this screen rereads it on resume and clears it when the user
 * backs out. The finish button routes the choice by the "type" extra: to CutImageActivity for
 * cropped types, or into pendingImages for topics and campaigns.
 */
package com.renreto.app.view.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.CutImageActivity;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Lets the user pick images from the device albums in a grid.
 * @see {@link AlbumManager} and {@link BitmapCache}
 */
public class ImageGridActivity extends BaseActivity{

	private ImageView backButton;
	private Button finishButton;
	TextView previewView;
	TextView previewTempView;
	/**
	 * Seeded from ImageSelection.selectedImages when the screen opens with images already
	 * selected.
	 */
	private int selectedCount;
    private GridView gridView;
	AlbumManager albumManager;
	List<ImageItem> imageItems;
	List<AlbumInfo> folderList;
	AlbumListAdapter folderAdapter;
	ImageGridAdapter imageAdapter;
	PopupWindow folderPopup = null;
	ListView folderListView = null;

	List<String> imagePaths;
	int maxCount;
	String albumName;
	private String type;
	/**
	 * Static so SeePhotoActivity can read it directly. initView replaces it with an empty list
	 * each time this activity is created.
	 */
	public static List<ImageItem> albumImages;
    private final int thumbSize = 200;
    private final int thumbPadding = 100;

	BitmapCache bitmapCache = new BitmapCache();
	private String cameraPhotoPath = StorageUtils.getPhotoDir() + "/photo.jpg"; //take photo file path
	Handler handler = new AlbumLoadHandler(this);

	/**
	 * calculate the pixels of dip
	 * @param context the context
	 * @param dp the value in dip
	 * @return the value in pixels
	 */
    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 45dp at density
        // 1.5 gives 67.5 + 0.5, which truncates to 68.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

	void updateFinishText(int selected) {
		if (selected == 0) {
			finishButton.setText("完成");
		}else {
			// The denominator is the remaining capacity: with maxCount 9 and 3 pending images, two
			// selected images show the label followed by 2/6.
			finishButton.setText("完成" + selected + "/" + (maxCount - ImageSelection.pendingImages.size()));
		}
	}

	/**
	 * Open for See imageItems Activity
	 * @param flag the flag as key for find imageItems
	 */
	private void openSeePhoto(String flag) {
		Intent intent = new Intent(this, SeePhotoActivity.class);
		intent.putExtra("flag", flag);
		startActivity(intent);
		overridePendingTransition(R.anim.album_enter_anim, R.anim.album_exit_anim);
	}

	/**
	 * Init methods
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		try {
			// A missing "count" extra makes parseInt throw NumberFormatException, which falls back
			// to one image. The "type" extra is read first, so it is kept in that case.
			type = getIntent().getStringExtra("type");
			String count = getIntent().getStringExtra("count");
            LogUtil.logDebug("c:" + count);
			maxCount = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			maxCount = 1;
		}
		// The manager is shared through getInstance, and init receives the application context
		// rather than this activity.
		albumManager = AlbumManager.getInstance();
		albumManager.init(getApplicationContext());
		albumImages = new ArrayList<ImageItem>();
        gridView = (GridView) findViewById(R.id.grid_view);
        // A transparent selector hides the default highlight on pressed cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(this);
        gridView.setAdapter(imageAdapter);

        finishButton = (Button) findViewById(R.id.btn_finish);
		// Restores the count and label when earlier selections are still in the shared list.
		if (ImageSelection.selectedImages.size() != 0) {
			selectedCount = ImageSelection.selectedImages.size();
			updateFinishText(selectedCount);
		}
		finishButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		previewView = (TextView) findViewById(R.id.tv_preview);
		previewView.setOnClickListener(this);

		previewTempView = (TextView) findViewById(R.id.tv_preview_temp);
		previewTempView.setOnClickListener(this);
	}
	
	/**
	 * init popup window for choose album
	 */
	private void initPopupWindow() {

		View popupView = getLayoutInflater().inflate(R.layout.album_popup_folder, null);		
		
		folderPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is needed for outside touches and the back key to dismiss the
		// popup on older platforms.
		folderPopup.setBackgroundDrawable(new BitmapDrawable());
		folderPopup.setFocusable(true);
		folderPopup.setOutsideTouchable(true);
		folderListView = (ListView) popupView.findViewById(R.id.folder_list);
		folderAdapter = new AlbumListAdapter(this);
		folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(folderItemClickListener);
	}

    private void loadImages() {
		toggleLoading("", true);

		// Album scanning runs off the UI thread while the loading indicator is shown. A new cached
		// pool is created on every call.
		Executors.newCachedThreadPool().execute(new FolderLoadRunnable(this));
	}
	
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1);
	}

	/**
	 * animation for showing and hide popup
	 */
	public void animateFolderIn() {
		// Slides the list up from one full height below its resting place over 200 ms.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		anim.setDuration(200);

		folderListView.setVisibility(View.VISIBLE);
		folderListView.startAnimation(anim);
	}

	/**
	 * Slides the folder list out
	 */
	public void animateFolderOut() {
		// Reverse slide of animateFolderIn. A HideAnimationListener holding this activity is
		// attached to the animation.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		anim.setDuration(200);
		folderListView.startAnimation(anim);
		anim.setAnimationListener(new HideAnimationListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The photo is only accepted while there is room left. The camera's small "data"
			// bitmap is saved under a millisecond timestamp name, added to pendingImages with its
			// jpg path, and the screen finishes with RESULT_OK.
			if (ImageSelection.pendingImages.size() < maxCount && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
                ImageStorage.saveBitmap(bm, fileName);
				String path = ImageStorage.storageDir +  fileName + ".jpg";
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				item.setBitmap(bm);
				// the shot is not cropped: it stands as the cut for the avatar and logo callers
				item.imageCutPath = path;
				item.cutBitmap = bm;
				ImageSelection.pendingImages.add(item);
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Backing out discards the in-progress selection from the shared list.
			ImageSelection.selectedImages.clear();
			finish();
			break;
		case R.id.btn_finish:
			toggleLoading("", true);
			// Crop types only open the cutter when something is selected, while topic and campaign
			// move the selection into pendingImages. Every branch then finishes with RESULT_OK,
			// even with nothing chosen.
			if ("comment".equals(type) || TextUtils.equals("club_cover", type) || "club_logo".equals(type)) {
				if (ImageSelection.selectedImages.size() > 0) {
					float proportion = getIntent().getFloatExtra("proportion", 1.0f);
					Intent intent = new Intent();
					intent.setClass(this, CutImageActivity.class);
					intent.putExtra("proportion", proportion);
					startActivity(intent);
				}
			}else if (TextUtils.equals("user_avatar", type)) {
				if (ImageSelection.selectedImages.size() > 0) {
					startActivity(CutImageActivity.class);
				}
			}else if ("topic".equals(type) || "campaign".equals(type)) {
				ImageSelection.pendingImages.addAll(ImageSelection.selectedImages);
				ImageSelection.selectedImages.clear();
			}

			toggleLoading("", false);
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.album_enter_anim, R.anim.album_exit_anim);
			break;
		case R.id.tv_preview:{
			// Toggles the album popup, anchored at the bottom and offset 48dp up from the edge,
			// with the matching slide animation.
			if (folderPopup != null && folderPopup.isShowing()) {
				folderPopup.dismiss();
				animateFolderOut();
			}else {
                folderPopup.showAtLocation(previewView, Gravity.BOTTOM, 0, dip2px(this, 48));
				animateFolderIn();
			}
		}
			break;
		case R.id.tv_preview_temp:
			// Preview needs at least one selected image. Otherwise a toast is shown and nothing
			// opens.
			if (ImageSelection.selectedImages.size() == 0) {
				ToastUtil.show("你还没有选择图片");
				break;
			}
			openSeePhoto("temp");
			break;
		default:
			break;
		}
	}

    AdapterView.OnItemClickListener folderItemClickListener = new AlbumItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_select_image_layout);
		initView();
		initPopupWindow();
		loadImages();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared selection on the back key before default handling, so backing out
		// leaves no selection behind.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ImageSelection.selectedImages.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Label and grid are refreshed because the preview screen can move or change the shared
		// selection while this one is paused.
		final int count = ImageSelection.selectedImages.size();
		updateFinishText(count);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while the popup is open closes it with the slide-out
        // animation.
        if(folderPopup.isShowing()){
            folderPopup.dismiss();
            animateFolderOut();
        }
	    return super.onTouchEvent(event);  	
	}
	

}
