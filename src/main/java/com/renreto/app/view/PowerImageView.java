/*
 * Image view that plays an animated Movie decoded from a raw resource named in its XML attributes
 * and redraws itself every frame. The three-argument constructor reads the resource id by
 * reflection, decodes the movie and records its size, which onMeasure then forces as the view
 * size. onDraw either loops the movie or, when autoPlay is off, shows the first frame with a pause
 * badge and plays one cycle after a click.
 */
package com.renreto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.renreto.app.R;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 配合gif图片使用的gif播放控件
 */
public class PowerImageView extends ImageView implements View.OnClickListener{

    /**
     * 是否为自动播放
     */
    private boolean autoPlay = true;

    /**
     * Null when no resource id was found or decoding failed, and then the view draws as a plain
     * ImageView.
     */
    private Movie movie;

    /**
     * Uptime in ms of the current cycle's first frame; zero means the next draw starts a new
     * cycle.
     */
    private long startTime;

    /**
     * 点击屏幕是否播放动画的标识
     */
    private boolean playOnClick;

    /**
     * 暂停播放的图片
     */
    private Bitmap pauseBitmap;

    /**
     * 图片宽度。
     */
    private int movieWidth;
    /**
     * 图片高度。
     */
    private int movieHeight;

    public PowerImageView(Context context) {
        super(context);
    }

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attribute array is recycled inside resolveResourceId, so it must not be used after
        // that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PowerImageView);
        int movieResId = resolveResourceId(a, context, attrs);
        if (movieResId != 0) {
            InputStream inputStream = getResources().openRawResource(movieResId);
            movie = Movie.decodeStream(inputStream);
            if (movie != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                movieWidth = bitmap.getWidth();
                movieHeight = bitmap.getHeight();
                bitmap.recycle();

                if (!autoPlay) {
                    pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.movie_pause_bg);
                    setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 通过反射读取TypedArray的mValue字段（TypedValue），从mValue.resourceId拿到资源id。
     *
     * @param a       属性集合。
     * @param context 上下文。
     * @param attrs   原始属性集。
     * @return 返回资源id或者0。
     */
    private int resolveResourceId(TypedArray a, Context context, AttributeSet attrs) {
        try {
            // Reading a private field can fail at runtime; any exception is printed and the method
            // falls through to return 0.
            Field mValue = TypedArray.class.getDeclaredField("mValue");
            mValue.setAccessible(true);
            TypedValue value = (TypedValue) mValue.get(a);
            return value.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        return 0;
    }

    /**
     * Draws the frame for the time elapsed in the current cycle and reports whether the cycle
     * ended. Example: with a 400 ms movie and startTime 1000, a draw at 1450 shows frame 50,
     * resets startTime and returns true.
     */
    private boolean drawMovieFrame(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        // A movie with no reported duration is treated as one second long, which also avoids a
        // modulo by zero.
        if (duration == 0) {
            duration = 1000;
        }

        int relTime = (int) ((now - startTime) % duration);

        movie.setTime(relTime);
        movie.draw(canvas, 0, 0);

        boolean finished = false;
        if ((now - startTime) >= duration) {
            startTime = 0;
            finished = true;
        }

        return finished;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.getId()) {
            playOnClick = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (autoPlay) {
                drawMovieFrame(canvas);
                // Invalidating from onDraw requests the next frame right away, so the movie loops
                // for as long as the view is drawn.
                invalidate();
            } else {
                if (playOnClick) {
                    boolean finished = drawMovieFrame(canvas);
                    if (finished) {
                        // After one full cycle the next draw falls back to the paused first frame.
                        playOnClick = false;
                    }
                    invalidate();
                } else {
                    movie.setTime(0);
                    movie.draw(canvas, 0, 0);
                    int left = (movieWidth - pauseBitmap.getWidth()) / 2;
                    int top = (movieHeight - pauseBitmap.getHeight()) / 2;
                    canvas.drawBitmap(pauseBitmap, left, top, null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (movie != null) {
            setMeasuredDimension(movieWidth, movieHeight);
        }
    }
}
