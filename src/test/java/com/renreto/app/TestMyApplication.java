package com.renreto.app;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.renreto.app.image.ImageLoaderHelper;
import com.renreto.app.util.BitmapLruCache;
import com.renreto.app.util.VolleyHelper;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric starts this in place of MyApplication for each test: a test is a fresh start of the
 * app, but the JVM keeps the static image loader, whose pending deliveries the last test's looper
 * dropped. It gets a new one, on this start's request queue, as a new process would. Meanwhile it
 * keeps the requests that are queued and not yet delivered, for TestSupport.settle.
 * When the test ends, the app is closed as a process would end: the screens still open are
 * destroyed (which stops their timers), the requests are cancelled and those on the wire are
 * waited for, so that nothing of this test reaches the next one.
 */
public class TestMyApplication extends MyApplication {

    static final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();

    private final Set<Request<?>> onTheWire = ConcurrentHashMap.newKeySet();

    private final List<Activity> open = new ArrayList<>();

    private final RequestQueue.RequestEventListener tracker = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_STARTED) {
                onTheWire.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                onTheWire.remove(request);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        pending.clear();
        VolleyHelper.getRequestQueue().addRequestEventListener(tracker);
        ImageLoaderHelper.imageLoader = new ImageLoader(VolleyHelper.getRequestQueue(), new BitmapLruCache());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static ActivityController<?> controllerOf(Activity activity) {
        try {
            Field field = ShadowActivity.class.getDeclaredField("controller");
            field.setAccessible(true);
            return (ActivityController<?>) field.get(Shadow.extract(activity));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        for (Activity activity : new ArrayList<>(open)) {
            controllerOf(activity).close();
        }
        VolleyHelper.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        long end = System.nanoTime() + 10_000_000_000L;
        while (!onTheWire.isEmpty() && System.nanoTime() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        VolleyHelper.getRequestQueue().removeRequestEventListener(tracker);
        VolleyHelper.getRequestQueue().stop();
        super.onTerminate();
    }
}
