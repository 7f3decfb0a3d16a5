/*
 * Stand-in for xUtils' ViewUtils: sets the @ContentView layout of an activity, fills @ViewInject
 * fields with findViewById and wires @OnClick methods as click listeners, walking up the handler's
 * own superclasses. Written for this project from its callers; not the real library.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /**
     * Sets the layout named by the activity's @ContentView, if any, then injects the activity's
     * fields and click handlers from its window.
     */
    public static void inject(Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects the handler's fields and click handlers from the views below root.
     */
    public static void inject(Object handler, View root) {
        injectObject(handler, root);
    }

    private static ContentView findContentView(Class<?> clazz) {
        for (Class<?> c = clazz; isOwnClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static void injectObject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            injectFields(handler, c, root);
            injectClicks(handler, c, root);
        }
    }

    /** False for null and for platform and JDK classes, where the walk up stops. */
    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("dalvik.")
                || name.startsWith("com.android."));
    }

    private static void injectFields(Object handler, Class<?> clazz, View root) {
        for (Field field : clazz.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = root.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot set " + field, e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "cannot set " + field, e);
            }
        }
    }

    private static void injectClicks(Object handler, Class<?> clazz, View root) {
        for (Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new MethodClickListener(handler, method));
                }
            }
        }
    }

    /** Calls handler.method(view) on each click. */
    private static class MethodClickListener implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        MethodClickListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(handler, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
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
    }
}
