/*
 * Full-screen, zoomable image preview built on a pager whose page views are all created up front
 * in onCreate. The "type" extra picks the source: "1" reads a list of paths, "2" builds numbered
 * file names in the photo directory, and anything else shows bitmaps from a selection list chosen
 * by "flag". Only that last mode fills imageItems in step with the pages, which delete and the
 * page listener's checkbox sync rely on. The done action moves the selection into pendingImages
 * and opens PublishedActivity.
 */
package com.renreto.app.view.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.photoview.HackyViewPager;
import com.renreto.app.photoview.PhotoViewAttacher;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.UserHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SeePhotoActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout topBar;
	private RelativeLayout bottomBar;
	private ImageView closeButton;
	private TextView doneView;
	CheckBox selectCheckBox;
	private Button deleteButton;
	TextView pageIndexView;
	private String flag;
	
	private HackyViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;

	/**
	 * Overwritten by every page that is added, so after onCreate it refers to the last page built,
	 * not the page on screen.
	 */
	public static PhotoViewAttacher currentAttacher; //current attacher for page images
	private int startPosition;
	int totalCount;
	int currentPosition;
	/**
	 * Created lazily by the first addBitmapPage or addPathPage call.
	 */
	private ArrayList<View> pageViews = null;
	/**
	 * Fixed capacity of nine, used for the remaining-slots part of the done label.
	 */
	private final int maxCount = 9;
	List<ImageItem> imageItems;
	String type;
	
	/**
	 * Update the finish view to show select counts
	 * @param count the number of selected images
	 */
	void updateDoneText(int count) {
		if (count == 0) {
			doneView.setText("完成");
		}else {
			// Example: 2 selected with 4 already pending shows the label followed by 2/5.
			doneView.setText("完成" + count + "/" + (maxCount - ImageSelection.pendingImages.size()));
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new SeePhotoPageListener(this);

	private void addBitmapPage(Bitmap bitmap) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setImageBitmap(bitmap);
		currentAttacher = new PhotoViewAttacher(imageView);
		currentAttacher.setViewTapListener(new PhotoViewTapListener(this));
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(params);
		pageViews.add(imageView);
	}
	
	private void addPathPage(String path) {
		LogUtil.logInfoWithTag(simpleName, "path:" + path);
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		ImageView imageView = new ImageView(this);
		currentAttacher = new PhotoViewAttacher(imageView);
		currentAttacher.setExitListener(new PhotoViewExitListener(this));
		imageView.setBackgroundColor(Color.BLACK);
		// Remote URLs are loaded from the network, thumbnail URLs in their larger form by swapping
		// "_s" for "_950". Every other path is decoded from the file without any downsampling.
		if (path.startsWith("http")) {
			UserHelper.loadAvatar(2, path.replace("_s", "_950"), imageView);
		}else {
			try {
				FileInputStream fileInputStream = new FileInputStream(path);
				BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
				decodeOpt.inPreferredConfig = Bitmap.Config.ALPHA_8;
				decodeOpt.inPurgeable = true;
				decodeOpt.inInputShareable = true;
				decodeOpt.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null,
						decodeOpt);
				fileInputStream.close();
				imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Called after the image is set so the attacher recomputes its zoom state for the new
		// drawable.
		currentAttacher.update();
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(params);
		pageViews.add(imageView);
	}

	/**
	 * Delete the current page
	 */
	private void deleteCurrentPage() {
		// Deleting the only page clears the list and closes the screen. Otherwise the item and its
		// page are removed at the same index and the adapter gets the shortened list. In "temp"
		// and "select" modes imageItems is the shared ImageSelection list itself, so removals
		// change what other screens see.
		if (pageViews.size() == 1) {
			imageItems.clear();
			ImageSelection.currentIndex = 0;
			finish();
		}else {
			imageItems.remove(currentPosition);
			totalCount = imageItems.size();
			// currentPosition now points at the item after the deleted one: deleting page 2 of 4
			// (position 1) leaves 3 items and shows 2/3.
			pageIndexView.setText((currentPosition + 1) + "/" + imageItems.size());
			ImageSelection.currentIndex--;
			viewPager.removeAllViews();
			pageViews.remove(currentPosition);
			pagerAdapter.setViews(pageViews);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_count_right:
			// Moves the selection into pendingImages so the publish screen's grid shows the
			// images.
			ImageSelection.pendingImages.addAll(ImageSelection.selectedImages);
			ImageSelection.selectedImages.clear();
			startActivity(new Intent(this, PublishedActivity.class));
			break;
		case R.id.btn_closetop:
			finish();
			break;
		case R.id.btn_delete:
			deleteCurrentPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Listen to the check on image action
     */
	CheckBox.OnCheckedChangeListener checkedChangeListener = new SelectCheckListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo_activity);
		startPosition = getIntent().getIntExtra("position",0);
		flag = getIntent().getStringExtra("flag");
		type = getIntent().getStringExtra("type");
		
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		selectCheckBox = (CheckBox) findViewById(R.id.select_checkbox);
		selectCheckBox.setOnCheckedChangeListener(checkedChangeListener);

		doneView = (TextView) findViewById(R.id.tv_count_right);
		doneView.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.btn_closetop);
		closeButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		pageIndexView = (TextView) findViewById(R.id.tv_index);
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		imageItems = new ArrayList<ImageItem>();

		// Paths come from the "list" extra and are viewed read-only, so delete is hidden.
		if("1".equals(type)){
			ArrayList<String> paths = (ArrayList<String>) getIntent().getSerializableExtra("list");
			totalCount = paths.size();
			for (String path : paths) {
				addPathPage(path);
			}
			deleteButton.setVisibility(View.GONE);
		}else if("2".equals(type)){
			totalCount = getIntent().getIntExtra("count",0);
			String id = getIntent().getStringExtra("id");
			String prefix = getIntent().getStringExtra("flag");
			// Names follow flag_id_N.jpg with N counting from 1: flag "a", id "7" and count 2 give
			// a_7_1.jpg and a_7_2.jpg in the photo directory.
			for(int i = 0;i<totalCount;i++){
			   String path =StorageUtils.getPhotoDir()+ prefix+"_"+id+"_"+(i+1) + ".jpg";
			   addPathPage(path);
			}
			deleteButton.setVisibility(View.GONE);
		}else{
			// "temp" and "select" alias the shared lists, while any other flag copies
			// ImageGridActivity.albumImages and shows the done bar.
			if ("temp".equals(flag)) {
				imageItems = ImageSelection.selectedImages;
			}else if("select".equals(flag)){
				imageItems = ImageSelection.pendingImages;
			}else {
				bottomBar.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				doneView.setVisibility(View.VISIBLE);
				updateDoneText(ImageSelection.selectedImages.size());
				imageItems.addAll(ImageGridActivity.albumImages);
			}
			System.out.println("bitmaps:" + imageItems.size());
			for (int i = 0; i < imageItems.size(); i++) {
				addBitmapPage(imageItems.get(i).getBitmap());
			}
			totalCount = imageItems.size();
		}
		
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPosition);
		// A single page shows the back label instead of 1/1.
		if (totalCount == 1) {
			pageIndexView.setText("返回");
		}else {
			pageIndexView.setText((startPosition + 1) + "/" + totalCount);	
		}
		
		pageIndexView.setOnClickListener(new FinishClickListener(this));
	}
}
