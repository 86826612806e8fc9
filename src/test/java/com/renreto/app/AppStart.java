/*
 * Runs under Robolectric with native graphics on a 360 by 640 dp xhdpi screen. It seeds the
 * backend with a user, a club and a topic, then builds the welcome screen. It follows each
 * captured start intent to the guide and then the main screen. After each step, show saves a
 * numbered PNG and prints the visible texts.
 */
package com.renreto.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renreto.app.activity.GuideActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.WelcomeActivity;
import com.renreto.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the backend stand-in, launches the launcher activity and follows
 * it as a user would, writing a PNG of each screen to target/screens/ and printing the text it shows.
 * Not a test: run it alone with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The number prefix of the screen files, counted in the order show is called.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Backend.start();
        String token = Backend.addUser("13900000000", "secret", "社团小编");
        String club = Backend.addClub(token, "摄影社");
        TestSupport.postTopic(token, club, "周末一起去拍秋天的银杏");

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        // Runs the main-looper tasks due within two seconds of fake time, so whatever the welcome
        // screen posts in that time runs before its next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Robolectric records start intents without launching them, so each screen is built from
        // the captured intent and receives its extras.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.content_viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Switching pages without smooth scrolling puts each page in place before it is drawn.
            pager.setCurrentItem(i, false);
            show(guide, "guide page " + (i + 1));
        }
        TestSupport.swipeLeft(pager);

        next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.settle();
        show(main, "main");
    }

    private void show(Activity activity, String name) throws Exception {
        // Runs pending main-looper tasks so that layout and posted work are done before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view's size follows the configured qualifiers; for example, 720 by 1280 px at
        // xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pre-incremented, so the third call with "guide page 2" writes 03-guide-page-2.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screen, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + name + " (" + file + ")\n" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; the rest are collected depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
