// Stands in for AndroidEventBus (org.simple.eventbus): register/unregister subscribers and
// post(event, tag), delivered by reflection to every registered method annotated
// @Subscriber(tag) whose one parameter accepts the event, on the main thread (the library's
// default mode).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Collects the @Subscriber methods of the subscriber's class and its superclasses. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Class<?> type = subscriber.getClass(); type != null && !isSystemClass(type);
                    type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    Subscription subscription = new Subscription(subscriber, method, annotation.tag());
                    if (!subscriptions.contains(subscription)) {
                        method.setAccessible(true);
                        subscriptions.add(subscription);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                Object target = subscriptions.get(i).subscriber.get();
                if (target == null || target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    /** Hands the event to every subscriber method with this tag whose parameter type accepts it. */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        synchronized (subscriptions) {
            for (final Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag) && subscription.accepts(event)) {
                    final Object payload = event;
                    // This stub queues every match to the main thread and reads only the
                    // annotation's tag, whereas the library delivers according to each
                    // @Subscriber's thread mode (MAIN, POST or ASYNC).
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(subscription, payload);
                        }
                    });
                }
            }
        }
    }

    private void deliver(Subscription subscription, Object event) {
        Object target = subscription.subscriber.get();
        synchronized (subscriptions) {
            if (target == null || !subscriptions.contains(subscription)) {
                return;
            }
        }
        try {
            subscription.method.invoke(target, event);
        } catch (IllegalAccessException e) {
            Log.e("EventBus", "cannot call " + subscription.method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static boolean isSystemClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final String tag;
        final Class<?> parameterType;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = new WeakReference<Object>(subscriber);
            this.method = method;
            this.tag = tag;
            this.parameterType = boxed(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event) {
            return parameterType.isInstance(event);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Subscription)) {
                return false;
            }
            Subscription other = (Subscription) o;
            return subscriber.get() == other.subscriber.get() && method.equals(other.method)
                    && tag.equals(other.tag);
        }

        @Override
        public int hashCode() {
            return method.hashCode() * 31 + tag.hashCode();
        }

        private static Class<?> boxed(Class<?> type) {
            if (!type.isPrimitive()) {
                return type;
            }
            if (type == int.class) return Integer.class;
            if (type == boolean.class) return Boolean.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            return Character.class;
        }
    }
}
