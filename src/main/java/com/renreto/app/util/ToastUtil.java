/*
 * Shows plain and styled toasts. Every public method ends in one of two builders: makeText for
 * plain toasts, or the three-argument showToast for styled ones. Both hand their work to post. The
 * many public methods are aliases grouped by argument shape: message text, resource id, a context
 * with either, and the type-styled form.
 */
package com.renreto.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renreto.app.MyApplication;
import com.renreto.app.R;

/**
 * Toasts for the whole app. Callable from any thread (Volley's network thread too): the toast is
 * made with the application context and shown on the main looper.
 */
public class ToastUtil {

    /** type of the styled toast: 1 = failure, 2 = success/info */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_SUCCESS = 2;

    /**
     * Bound to the main looper whatever thread loads the class, so posted tasks always run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void post(Runnable task) {
        // On the main thread the task runs inline, so the toast appears at once without a round
        // trip through the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * A null context falls back to MyApplication; a context whose getApplicationContext is null is
     * used as it is.
     */
    private static Context appContext(Context context) {
        if (context == null) {
            return MyApplication.getInstance();
        }
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static void makeText(final Context context, final CharSequence text, final int duration) {
        // The context is resolved on the caller's thread; only creating and showing the Toast is
        // deferred.
        final Context ctx = appContext(context);
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, duration).show();
            }
        });
    }

    private static void makeText(final Context context, final int resId, final int duration) {
        // The string is looked up at once on the calling thread, then handled like a text toast.
        makeText(context, appContext(context).getString(resId), duration);
    }

    // ---- (String) ----

    public static void show(String msg) {
        // No context is given, so MyApplication is used.
        makeText(null, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Aliases of show(String), all with short duration.
     */
    public static void showToast(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    /**
     * Only the String path has a long-duration plain variant.
     */
    public static void showLongToast(String msg) {
        makeText(null, msg, Toast.LENGTH_LONG);
    }

    // ---- (int resId) ----

    public static void show(int resId) {
        makeText(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    // ---- (Context, String) / (Context, int) ----

    public static void show(Context context, String msg) {
        makeText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showInContext(Context context, String msg) {
        show(context, msg);
    }

    public static void showInContext(Context context, int resId) {
        show(context, resId);
    }

    public static void showWithContext(Context context, String msg) {
        show(context, msg);
    }

    public static void showTextToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    // ---- styled toast (type 1 failure / 2 success, longDuration) ----

    public static void showToast(final int type, final String msg, final boolean longDuration) {
        // Always uses the application instance; the styled toast takes no context.
        final Context ctx = MyApplication.getInstance();
        post(new Runnable() {
            @Override
            public void run() {
                // Inflated with a null parent, so the layout's root layout parameters are not
                // applied.
                View view = LayoutInflater.from(ctx).inflate(R.layout.toast_styled, null);
                ImageView icon = (ImageView) view.findViewById(R.id.ivToastIcon);
                TextView info = (TextView) view.findViewById(R.id.tvToastInfo);
                // Any type other than TYPE_ERROR, unknown values included, gets the success icon.
                icon.setImageResource(type == TYPE_ERROR ? R.drawable.icon_error : R.drawable.icon_success);
                info.setText(msg);
                Toast toast = new Toast(ctx);
                toast.setView(view);
                // Centred on screen with no offset, whereas plain toasts keep the default
                // position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * The styled aliases showMessage, showStatus, showStyled, showWithType and showTipToast all
     * forward their arguments unchanged.
     */
    public static void showMessage(int type, String msg, boolean longDuration) {
        showToast(type, msg, longDuration);
    }

    public static void showStatus(int type, String msg, boolean longDuration) {
        showToast(type, msg, longDuration);
    }

    public static void showStyled(int type, String msg, boolean longDuration) {
        showToast(type, msg, longDuration);
    }

    public static void showWithType(int type, String msg, boolean longDuration) {
        showToast(type, msg, longDuration);
    }

    public static void showTipToast(int type, String msg, boolean longDuration) {
        showToast(type, msg, longDuration);
    }
}
