// Stand-in for the unavailable Snake library (com.youngfeng.snake): only the members this app calls.
package com.youngfeng.snake;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.youngfeng.snake.annotations.EnableDragToClose;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class Snake {

    private Snake() {
    }

    /** Activities marked with @EnableDragToClose finish on a rightward drag over a third of the window width. */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                Window window = activity.getWindow();
                Window.Callback callback = window.getCallback();
                // Wrapped once, after onCreate has set the content (and any wrapper of its own).
                if (!activity.getClass().isAnnotationPresent(EnableDragToClose.class)
                        || (Proxy.isProxyClass(callback.getClass()) && Proxy.getInvocationHandler(callback) instanceof DragHandler)) {
                    return;
                }
                window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                        new Class<?>[]{Window.Callback.class}, new DragHandler(activity, callback)));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Passes every call on and watches dispatchTouchEvent for the closing drag. */
    private static final class DragHandler implements InvocationHandler {

        private final Activity activity;
        private final Window.Callback target;
        private float downX;
        private float downY;

        DragHandler(Activity activity, Window.Callback target) {
            this.activity = activity;
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("dispatchTouchEvent".equals(method.getName())) {
                MotionEvent event = (MotionEvent) args[0];
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float dx = event.getRawX() - downX;
                    float dy = Math.abs(event.getRawY() - downY);
                    // In this stub the page does not move with the finger, and it only finishes on
                    // release. The library slides the activity along with the drag before closing
                    // it.
                    if (dx > activity.getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy) {
                        activity.finish();
                    }
                }
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
