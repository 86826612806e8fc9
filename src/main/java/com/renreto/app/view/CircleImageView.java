/*
 * Draws the drawable as a circle centred in the padded area, filled by centre-crop through a
 * BitmapShader, then strokes a ring on top. Border width, colour and overlay are read from XML
 * attributes once, in the constructor. onDraw recomputes the centre, radii and shader matrix on
 * every draw, so changes in size or drawable need no extra step.
 */
package com.renreto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renreto.app.R;

/**
 * Round image (avatars): the picture is centre-cropped into a circle, with an optional border
 * (border_width, border_color; border_overlay draws the border over the picture).
 */
public class CircleImageView extends ImageView {

    /**
     * Border defaults: none, white, drawn outside the picture.
     */
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;
    private boolean borderOverlay = false;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The constructor sets this paint to stroke style.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML. The one-argument
            // constructor keeps the defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, borderWidth);
            borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
            borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, borderOverlay);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private Bitmap getBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn into a new
        // bitmap on each draw.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable (-1), get at least 2 by 2
        // pixels, so createBitmap receives a valid size.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // The circle fits the shorter side: a 100 by 80 content area gives outerRadius 40.
        float outerRadius = Math.min(width, height) / 2;
        // Without overlay, the picture shrinks by the border width so the ring sits around it: a
        // border of 4 gives radius 36. With overlay, the picture fills all 40 and the ring covers
        // its edge.
        float radius = borderOverlay ? outerRadius : outerRadius - borderWidth;
        // A border as wide as half the shorter side, or wider, leaves a radius of 0 or less; then
        // only the ring is drawn.
        if (drawable != null && radius > 0) {
            Bitmap bitmap = getBitmap(drawable);
            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // centre crop the picture into the circle's square
                float size = radius * 2;
                // The larger of the two ratios makes the bitmap cover the square. A 200 by 100
                // bitmap fitted to size 72 scales by 0.72 to 144 by 72, and the extra width is
                // cropped.
                float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
                shaderMatrix.reset();
                shaderMatrix.setScale(scale, scale);
                // Scaling first and then translating centres the scaled bitmap on cx, cy. With cx
                // at 50, the 144-wide bitmap starts at x -22.
                shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
                shader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(shader);
                canvas.drawCircle(cx, cy, radius, bitmapPaint);
            }
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the path sits half a border inside outerRadius
            // and the ring's outer edge touches the content bounds. A border of 4 with outerRadius
            // 40 gives path radius 38 and a ring from 36 to 40.
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }
}
