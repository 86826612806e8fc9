/*
 * Robolectric tests that drive the photo picking flow end to end against a local Backend: the
 * album grid (ImageGridActivity), the crop screen (CutImageActivity), the full screen viewer
 * (SeePhotoActivity), the publish grid, and uploads through PerfectInfoActivity and UploadService.
 * The screens pass picks through the static lists ImageSelection.selectedImages and
 * ImageSelection.pendingImages, and these tests assert on those lists, so every test starts from
 * empty lists and a reset backend. Helpers fill the MediaStore with solid-colour JPEGs, open the
 * album, bind grid cells, fetch uploaded bytes back by URL, and build swipe and tap gestures from
 * raw MotionEvents.
 */
package com.renreto.app.view.album;

import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.photo;
import static com.renreto.app.TestSupport.picked;
import static com.renreto.app.TestSupport.postTopic;
import static com.renreto.app.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.CutImageActivity;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.photoview.HackyViewPager;
import com.renreto.app.photoview.UploadService;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.ClipImageLayout;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Issue 4: pick photos from the album, view them full screen, crop, and upload them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Runs before every test. The ImageSelection lists are static and outlive an activity, so
     * picks left over from one test would count against the next test's limit and appear in its
     * assertions.
     */
    @Before
    public void loggedOutWithNothingPicked() {
        Backend.reset();
        UserHelper.logout();
        ImageSelection.pendingImages.clear();
        ImageSelection.selectedImages.clear();
    }

    /** A photo saved to the phone's media store, in the folder (bucket) it names. */
    private static void savePhoto(String name, String folder, String bucketId, int modified, int width, int height,
                                  int color) throws IOException {
        // The bucket id groups rows into album folders, and DATE_MODIFIED orders them: the album
        // tests rely on a higher value being listed earlier within a folder.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        ContentResolver resolver = MyApplication.getInstance().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A solid colour lets later checks recognise a photo by sampling a single pixel, even
        // after JPEG compression at quality 90 has shifted the exact values slightly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The phone's album: two photos in "Camera", then two older ones in "Screenshots". */
    private static void fillMediaStore() throws IOException {
        // Dates 400 to 100 put the photos in the order listed here. Camera photos are landscape
        // (64x48) and Screenshots photos are portrait (48x64), so the two folders differ in size
        // as well as colour.
        savePhoto("camera1", "Camera", "b1", 400, 64, 48, Color.RED);
        savePhoto("camera2", "Camera", "b1", 300, 64, 48, Color.GREEN);
        savePhoto("shot1", "Screenshots", "b2", 200, 48, 64, Color.BLUE);
        savePhoto("shot2", "Screenshots", "b2", 100, 48, 64, Color.YELLOW);
        // the scan is kept per process: scan this store now
        AlbumManager.getInstance().init(MyApplication.getInstance());
        AlbumManager.getInstance().getAlbumList(true);
    }

    /**
     * type and count go in as string extras, matching what the album activity is tested to read.
     * The crop proportion is only added for "club_logo", the one type whose pick goes on to the
     * crop screen.
     */
    private static ImageGridActivity openAlbum(String type, String count) throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), ImageGridActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        if ("club_logo".equals(type)) {
            intent.putExtra("proportion", 0.833f);
        }
        ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        // The grid fills asynchronously, so callers would otherwise see an empty adapter; waiting
        // for at least one cell means the folder scan has been bound.
        idleUntil(() -> grid.getAdapter().getCount() > 0);
        return album;
    }

    /** The grid cell at this position as the grid binds it. */
    private static View cell(ImageGridActivity album, int position) {
        // A null convertView makes the adapter bind a new view on each call, so a checkbox read
        // from it shows the adapter's current selection state rather than a view bound earlier.
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Reads the whole response body in 8 KB chunks; the loop ends when read returns -1 at end of
     * stream.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * One photo is already pending and the limit is 3, so only 2 more can be picked: the finish
     * button counts "2/2" against the remaining allowance, and a third pick is refused with a
     * toast naming the full limit of 3.
     */
    @Test
    public void picksPhotosFromTheAlbumFoldersUpToTheCountAndReturnsThem() throws Exception {
        fillMediaStore();
        ImageItem earlier = picked(photo("earlier.jpg", 32, 32, Color.BLACK));
        ImageSelection.pendingImages.add(earlier);
        // a campaign takes 3 images (ReleaseCampaignImageClickListener); one is picked already
        ImageGridActivity album = openAlbum("campaign", "3");
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        TextView folderButton = (TextView) album.findViewById(R.id.tv_preview);
        assertEquals("所有图片", folderButton.getText().toString());
        // Position 0 is the camera cell, so the 4 photos sit at positions 1 to 4.
        assertEquals("the camera cell and 4 photos", 5, grid.getAdapter().getCount());

        folderButton.performClick();
        assertTrue(album.folderPopup.isShowing());
        ListView folders = album.folderListView;
        // The all-photos entry plus the Camera and Screenshots folders.
        assertEquals(3, folders.getAdapter().getCount());
        View screenshots = folders.getAdapter().getView(2, null, folders);
        assertEquals("Screenshots", text(screenshots, R.id.name));
        assertEquals("2张", text(screenshots, R.id.count));
        folders.performItemClick(screenshots, 2, 2);
        assertEquals("Screenshots", folderButton.getText().toString());
        // Screenshots holds 2 photos, plus the camera cell: shot1 at position 1 and shot2 at
        // position 2, newer first.
        assertEquals(3, grid.getAdapter().getCount());

        cell(album, 1).findViewById(R.id.checkbox).performClick();
        cell(album, 2).findViewById(R.id.checkbox).performClick();
        Button finish = (Button) album.findViewById(R.id.btn_finish);
        assertEquals("完成2/2", finish.getText().toString());
        assertEquals("预览(2)", text(album, R.id.tv_preview_temp));
        assertTrue(((CheckBox) cell(album, 2).findViewById(R.id.checkbox)).isChecked());

        // Switching folders keeps the two screenshot picks, so the first Camera photo is the third
        // new pick and hits the limit.
        folderButton.performClick();
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
        assertEquals("Camera", folderButton.getText().toString());
        cell(album, 1).findViewById(R.id.checkbox).performClick();
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) cell(album, 1).findViewById(R.id.checkbox)).isChecked());

        album.findViewById(R.id.tv_preview_temp).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(SeePhotoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("temp", preview.getStringExtra("flag"));

        // On finish the earlier pick stays first and the new picks follow in the order they were
        // checked, while selectedImages ends up empty.
        finish.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
        assertEquals(3, ImageSelection.pendingImages.size());
        assertEquals(earlier, ImageSelection.pendingImages.get(0));
        assertTrue(ImageSelection.pendingImages.get(1).imagePath.contains("/Screenshots/shot1"));
        assertTrue(ImageSelection.pendingImages.get(2).imagePath.contains("/Screenshots/shot2"));
        assertTrue(ImageSelection.selectedImages.isEmpty());
    }

    /**
     * With a limit of 1 the second check is refused. Finishing a logo pick starts the crop screen
     * with the caller's proportion passed through, leaves the one pick in selectedImages for it,
     * and already sets RESULT_OK.
     */
    @Test
    public void aLogoPickGoesToTheCropScreenAndACameraShotReturnsAtOnce() throws Exception {
        fillMediaStore();
        // ClubHomeActivity: one logo image, cut to 0.833
        ImageGridActivity album = openAlbum("club_logo", "1");
        cell(album, 1).findViewById(R.id.checkbox).performClick();
        cell(album, 2).findViewById(R.id.checkbox).performClick();
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.btn_finish).performClick();
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(CutImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(0.833f, crop.getFloatExtra("proportion", 0), 0.0001f);
        assertEquals(1, ImageSelection.selectedImages.size());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // selectedImages is static, so it is cleared before the avatar part opens a second album.
        ImageSelection.selectedImages.clear();

        // SettingsDetailActivity's avatar: the camera cell takes a photo that is returned as the pick
        album = openAlbum("user_avatar", "1");
        // Tapping the image of cell 0, the camera cell, starts an ACTION_IMAGE_CAPTURE for a
        // result instead of selecting anything.
        cell(album, 0).findViewById(R.id.item_grid_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // The camera result carries the shot as a 120x90 bitmap in the "data" extra. The album
        // saves it, puts one item in pendingImages whose imageCutPath decodes at the same width of
        // 120, and finishes without a crop step.
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(1, ImageSelection.pendingImages.size());
        ImageItem item = ImageSelection.pendingImages.get(0);
        assertEquals(120, BitmapFactory.decodeFile(item.imageCutPath).getWidth());
    }

    /**
     * The crop frame is the layout's width minus a 20 dp margin on each side, and its height is
     * that width times the proportion, truncated. For example, a 320 pixel layout at density 1
     * gives a 280x210 saved image at proportion 0.75.
     */
    @Test
    public void cropsThePickToTheCallersProportionAndHandsTheFileOn() throws Exception {
        ImageSelection.selectedImages.add(picked(photo("portrait.jpg", 480, 640, Color.BLUE)));
        // ClubCreateActivity crops the cover to 0.75
        Intent intent = new Intent(MyApplication.getInstance(), CutImageActivity.class).putExtra("proportion", 0.75f);
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, intent).setup().get();
        ClipImageLayout clip = (ClipImageLayout) cut.findViewById(R.id.clip_layout);
        // A positive width shows layout has run, which frameWidth below depends on.
        assertTrue(clip.getWidth() > 0);
        cut.findViewById(R.id.tv_title_right).performClick();
        // Saving happens off the click, so the check waits until the activity finishes.
        idleUntil(cut::isFinishing);

        // Confirming moves the pick from selectedImages to pendingImages, with both the saved file
        // and the in-memory cutBitmap at the frame's width.
        assertTrue(ImageSelection.selectedImages.isEmpty());
        assertEquals(1, ImageSelection.pendingImages.size());
        ImageItem result = ImageSelection.pendingImages.get(0);
        Bitmap saved = BitmapFactory.decodeFile(result.imageCutPath);
        int frameWidth = clip.getWidth() - 2 * Math.round(20 * clip.getResources().getDisplayMetrics().density);
        assertEquals(frameWidth, saved.getWidth());
        assertEquals((int) (frameWidth * 0.75f), saved.getHeight());
        assertEquals(saved.getWidth(), result.cutBitmap.getWidth());
        // the frame holds the picture only: its centre is the photo's blue
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Loose bounds because JPEG compression does not keep the exact blue.
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50);

        // backing out of the crop screen drops the pick
        ImageSelection.pendingImages.clear();
        ImageSelection.selectedImages.add(picked(photo("other.jpg", 100, 100, Color.RED)));
        CutImageActivity back = Robolectric.buildActivity(CutImageActivity.class, intent).setup().get();
        back.findViewById(R.id.iv_title_left).performClick();
        assertTrue(back.isFinishing());
        assertTrue(ImageSelection.selectedImages.isEmpty());
        assertTrue(ImageSelection.pendingImages.isEmpty());
    }

    /**
     * Drags 250 pixels left in 60 ms: down at x=280, five moves 50 pixels apart every 10 ms (230,
     * 180, 130, 80, 30), then up at x=30. Idling a second afterwards lets the pager's settle
     * animation finish before the current item is read.
     */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 280 - 50 * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 30, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A down and an up 20 ms apart at (100, 100); two calls with downAt 100 ms apart make a double
     * tap.
     */
    private static void tap(View view, long downAt) {
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Only the X scale of the image matrix is read. Comparing it to the scale before zooming makes
     * the check independent of how the photo was first fitted to the screen.
     */
    private static float scaleOf(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Three 200x150 picks whose red channel is 80, 160 and 240. Opening at position 1 shows "2/3",
     * and one left swipe moves to the last page, "3/3".
     */
    @Test
    public void viewsThePicksFullScreenWithZoomAndSwipeAndRemovesOne() throws Exception {
        for (int i = 1; i <= 3; i++) {
            ImageSelection.pendingImages.add(picked(photo("pick" + i + ".jpg", 200, 150, Color.rgb(80 * i, 0, 0))));
        }
        // a tap on the second thumbnail of a post (PostCommentImageClickListener)
        Intent intent = new Intent(MyApplication.getInstance(), SeePhotoActivity.class);
        intent.putExtra("position", 1);
        intent.putExtra("flag", "select");
        SeePhotoActivity viewer = Robolectric.buildActivity(SeePhotoActivity.class, intent).setup().get();
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.viewpager);
        TextView index = (TextView) viewer.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", index.getText().toString());

        // The pager also keeps neighbouring pages as children, so the page on screen is the one
        // whose left edge equals the pager's scroll offset; child 0 is only the starting guess.
        ImageView photo = (ImageView) pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                photo = (ImageView) pager.getChildAt(i);
            }
        }
        float fitted = scaleOf(photo);
        long t = SystemClock.uptimeMillis();
        tap(photo, t);
        tap(photo, t + 100);
        // Lets the zoom animation run to its end before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("a double tap zooms in", 1.75f, scaleOf(photo) / fitted, 0.01f);
        assertEquals("a zoomed photo stays on its page", 2, pager.getCurrentItem());

        // Deleting on the last page removes pick3, and the viewer moves to the new last page, so
        // the index reads "2/2". The next delete removes pick2, and deleting the only remaining
        // pick finishes the viewer.
        viewer.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ImageSelection.pendingImages.size());
        assertTrue(ImageSelection.pendingImages.get(1).imagePath.endsWith("pick2.jpg"));
        assertEquals("2/2", index.getText().toString());
        assertEquals(2, pager.getAdapter().getCount());

        viewer.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ImageSelection.pendingImages.size());
        assertTrue(ImageSelection.pendingImages.get(0).imagePath.endsWith("pick1.jpg"));
        viewer.findViewById(R.id.btn_delete).performClick();
        assertTrue(ImageSelection.pendingImages.isEmpty());
        assertTrue(viewer.isFinishing());
    }

    /**
     * imageCutPath is set to the original file, so the avatar upload sends that file's bytes
     * unchanged. This lets the bytes fetched back from the avatar URL be compared with the file
     * directly.
     */
    @Test
    public void uploadsAnAvatarThroughTheImageUploaderAndViewsItFromItsUrl() throws Exception {
        TestSupport.logIn("13800000041", "王五");
        String path = photo("avatar.jpg", 300, 200, Color.GREEN);
        ImageItem cut = picked(path);
        cut.imageCutPath = path;
        ImageSelection.pendingImages.add(cut);
        // back from the crop screen, PerfectInfoActivity shows and uploads the avatar
        PerfectInfoActivity info = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        // The upload runs asynchronously; its success toast marks the point where pendingImages
        // has been consumed and the user's avatar URL saved.
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ImageSelection.pendingImages.isEmpty());
        assertNotNull(((ImageView) info.findViewById(R.id.iv_headicon)).getDrawable());
        String url = UserHelper.loadUserInfo().avatar;
        assertEquals(1, Backend.snapshot().get("uploads").getAsInt());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), fetch(url));

        // the photo viewer shows it from the server (AvatarClickListener, PhotoClickListener: type "1")
        Intent intent = new Intent(MyApplication.getInstance(), SeePhotoActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("list", new ArrayList<>(Arrays.asList(url)));
        SeePhotoActivity viewer = Robolectric.buildActivity(SeePhotoActivity.class, intent).setup().get();
        assertEquals("返回", text(viewer, R.id.tv_index));
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_delete).getVisibility());
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.viewpager);
        ImageView page = (ImageView) pager.getChildAt(0);
        // the image loader hands out its results in batches, 100 ms apart
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 300;
        });
    }

    /**
     * UploadService is started with the topic id and type "Topic", and it empties pendingImages
     * once done. The topic then lists 2 pictures whose bytes match local copies named
     * topic_<id>_<n>.jpg, numbered from 1 in pick order, and the zip named after the topic is
     * gone.
     */
    @Test
    public void uploadsAPostsLargeImagesAsAZipInTheBackground() throws Exception {
        String token = TestSupport.logIn("13800000042", "赵六");
        String club = Backend.addClub(token, "摄影社");
        String topic = postTopic(token, club, "社团外拍");
        ImageSelection.pendingImages.add(picked(photo("big1.jpg", 1280, 960, Color.RED)));
        ImageSelection.pendingImages.add(picked(photo("big2.jpg", 800, 600, Color.BLUE)));

        // as PostCommentListener starts it once the topic is posted
        Intent intent = new Intent(MyApplication.getInstance(), UploadService.class);
        intent.putExtra("width", 950);
        intent.putExtra("id", topic);
        intent.putExtra("type", "Topic");
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> ImageSelection.pendingImages.isEmpty());

        JsonArray pictures = Backend.call("GET", "/api/v1/topics/" + topic + "?access_token=" + token)
                .getAsJsonObject().getAsJsonObject("result").getAsJsonArray("pictures");
        assertEquals(2, pictures.size());
        for (int i = 0; i < 2; i++) {
            File local = new File(StorageUtils.getDirectory() + "topic_" + topic + "_" + (i + 1) + ".jpg");
            assertArrayEquals(Files.readAllBytes(local.toPath()), fetch(pictures.get(i).getAsString()));
        }
        assertFalse("the zip is removed once sent", new File(StorageUtils.getDirectory() + "topic_" + topic + ".zip").exists());

        // the new topic's photos open from those local copies (PhotoClickListener for a new topic)
        Intent view = new Intent(MyApplication.getInstance(), SeePhotoActivity.class);
        // Type "2" with flag "topic", an id and a count opens the local copies of the topic's
        // pictures, one page per picture.
        view.putExtra("type", "2");
        view.putExtra("count", 2);
        view.putExtra("flag", "topic");
        view.putExtra("id", topic);
        SeePhotoActivity viewer = Robolectric.buildActivity(SeePhotoActivity.class, view).setup().get();
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", text(viewer, R.id.tv_index));
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    /**
     * The token is expired before the service starts, so the zip upload is rejected. The zip is
     * kept on disk and a dialog asks whether to resend it.
     */
    @Test
    public void aFailedZipUploadAsksAndSendsAgainOnConfirm() throws Exception {
        String token = TestSupport.logIn("13800000043", "钱七");
        String club = Backend.addClub(token, "摄影社");
        String topic = postTopic(token, club, "社团外拍");
        ImageSelection.pendingImages.add(picked(photo("big3.jpg", 640, 480, Color.RED)));
        Backend.expire(token);

        Intent intent = new Intent(MyApplication.getInstance(), UploadService.class);
        intent.putExtra("width", 950);
        intent.putExtra("id", topic);
        intent.putExtra("type", "Topic");
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败，是否重新上传?",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_message));
        assertTrue(new File(StorageUtils.getDirectory() + "topic_" + topic + ".zip").exists());

        // with no network the resend fails before any reply, and the user is asked again
        Dialog refused = ShadowDialog.getLatestDialog();
        // refused is kept so the wait can tell a new dialog from the old one; a failed resend must
        // show a fresh dialog.
        TestSupport.networkFails(() -> {
            refused.findViewById(R.id.btn_confirm).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing());
        });

        // signed in again, the user confirms and the kept zip is sent
        TestSupport.logIn("13800000043", "钱七");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> !new File(StorageUtils.getDirectory() + "topic_" + topic + ".zip").exists());
        JsonArray pictures = Backend.call("GET", "/api/v1/topics/" + topic)
                .getAsJsonObject().getAsJsonObject("result").getAsJsonArray("pictures");
        assertEquals(1, pictures.size());
    }

    /**
     * The grid shows each pick followed by one add cell. Clicking the add cell opens the album,
     * while clicking a pick opens the viewer with flag "select".
     */
    @Test
    public void publishedScreenShowsThePicksWithAddAndRemove() throws Exception {
        ImageSelection.pendingImages.add(picked(photo("p1.jpg", 90, 90, Color.RED)));
        ImageSelection.pendingImages.add(picked(photo("p2.jpg", 90, 90, Color.BLUE)));
        PublishedActivity published = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        GridView grid = (GridView) published.findViewById(R.id.noScrollgridview);
        assertEquals("two picks and the add cell", 3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) first.findViewById(R.id.image)).getDrawable());

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(ImageGridActivity.class.getName(),
                shadowOf(published).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(first, 0, 0);
        Intent see = shadowOf(published).getNextStartedActivity();
        assertEquals(SeePhotoActivity.class.getName(), see.getComponent().getClassName());
        assertEquals("select", see.getStringExtra("flag"));

        // The action button on the first cell removes p1 from pendingImages, and the grid shrinks
        // to the remaining pick plus the add cell.
        first.findViewById(R.id.action).performClick();
        assertEquals(1, ImageSelection.pendingImages.size());
        assertTrue(ImageSelection.pendingImages.get(0).imagePath.endsWith("p2.jpg"));
        assertEquals(2, grid.getAdapter().getCount());
    }
}
