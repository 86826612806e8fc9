/*
 * Decodes bitmaps from resources or files, downsamples them and recompresses them to JPEG.
 * loadThumbnail and compressFile first read only the image bounds, derive a sample size from them,
 * then decode. compressFile passes its decoded bitmap to compressAndSave, which encodes it in
 * memory, decodes it again, writes the file and recycles both bitmaps. The scale values 90 and 950
 * choose the target height, the JPEG quality and the extra sampling. Caught IO exceptions are
 * printed, not rethrown.
 */
package com.renreto.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载与操作类,提供两种加载方式-资源文件加载以及本地文件加载
 * 
 * */
public class BitmapUtils {

	private static int defaultSize = 16;

	public static Bitmap loadResource(int resId, Context context) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Returns null when the file cannot be opened or decoded; ALPHA_8 is only a preferred config.
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Example: a 1000x800 image with a 200x200 target gives scaleX 5 and scaleY 4, so it samples
	 * by 4 (about 250x200), and the thumbnail step center-crops that to 200x200. The smaller ratio
	 * is used so the decoded image stays at least as large as the target.
	 */
	public static Bitmap loadThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;

		int scaleX = options.outWidth / width;
		int scaleY = options.outHeight / height;
		int scale = scaleX < scaleY ? scaleX : scaleY;
		options.inSampleSize = (scale > 0 ? scale : 1);
		Bitmap bitmapCur = BitmapFactory.decodeFile(filePath, options);

		return ThumbnailUtils.extractThumbnail(bitmapCur, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 图片质量压缩
	 */
	public static void compressAndSave(Bitmap bitmap, String filePath, int scaleSize) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Scale 90 keeps quality 100, while any other value encodes at quality 60.
		if(scaleSize==90)
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		else
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao);
		byte[] byteArray = bao.toByteArray();

		LogUtil.logInfo("按质量压缩：" + byteArray.length / 1024 + "k");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 适当进行二次缩放
		if(scaleSize==950)
			options.inSampleSize = 2;
		
		ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
		Bitmap compressed = BitmapFactory.decodeStream(new BufferedInputStream(inputStream, 16 * 1024), null, options);

		try {
			bao.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The caller's bitmap is recycled here and must not be used after this call.
		recycleBitmap(bitmap);
		try {
			compressed.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		recycleBitmap(compressed);
		LogUtil.logInfo("保存完成");
	}

	public static void compressFile(String filePath, String newFilePath, int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int width = options.outWidth;
		int height = options.outHeight;
		int newHeight;
		// Example: 1280x960 with scale 950 gives newHeight 960/(1280/640)=480.
		if(scale==950) {
			newHeight = (int) (height / (width / 640.0F));
		}
		else {
			newHeight = 90;
		}
		LogUtil.logInfoWithTag(BitmapUtils.class.getSimpleName(), "压缩后图片尺寸："+scale+","+newHeight);
		// 缩放比例
		int scaleX = height / scale;
		int scaleY = width / newHeight;
		int scaleSize = (scaleY + scaleX) / 2;
		if(scaleSize<0)
			scaleSize = 1;
		options.inSampleSize = scaleSize;
		
		LogUtil.logInfo("缩放比例：" + scaleSize);

		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		byte[] byteArray = bao.toByteArray();
		LogUtil.logInfo("压缩后图片大小：" + byteArray.length / 1024 + "k");
		
		compressAndSave(bitmap, newFilePath, scale);
	}

	public static boolean isUsable(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * The isUsable check means null or already recycled bitmaps are ignored.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (isUsable(bitmap)) {
			bitmap.recycle();
			System.gc();
		}
	}
}
