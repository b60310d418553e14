/*
 * Wraps the platform SurfaceView's private pre-draw listener so that an exception it throws cannot
 * escape the draw pass. Each constructor calls init, which reads the superclass field
 * mDrawListener by reflection and swaps in a SurfaceViewPreDrawWrapper holding the original
 * listener. If the field is missing, null or not an OnPreDrawListener, the view keeps the
 * platform's own behaviour.
 */
package com.alvevel.media.video.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public class VideoSurfaceView extends SurfaceView {

    public VideoSurfaceView(Context context) {
        super(context);

        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(21)
    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        try {
            // Looks up the platform class so that getDeclaredField finds the private field
            // declared there, not on this subclass.
            Class<?> aClass = Class.forName("android.view.SurfaceView");
            Field mDrawListener = aClass.getDeclaredField("mDrawListener");

            mDrawListener.setAccessible(true);
            Object listener = mDrawListener.get(this);
            // Also false for a null field, so nothing is wrapped when the superclass holds no
            // listener.
            if (listener instanceof ViewTreeObserver.OnPreDrawListener) {
                //这里实现自己的listener，包装原listener并捕获其抛出的异常
                SurfaceViewPreDrawWrapper wrapper = new SurfaceViewPreDrawWrapper((ViewTreeObserver.OnPreDrawListener) listener);
                mDrawListener.set(this, wrapper);
            }

        } catch (ClassNotFoundException e) {
            // Reflection failures are only printed, and the original listener stays in place.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds only the original listener and no reference to the view.
     */
    private static class SurfaceViewPreDrawWrapper implements ViewTreeObserver.OnPreDrawListener {

        ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

        SurfaceViewPreDrawWrapper(ViewTreeObserver.OnPreDrawListener listener) {
            mOnPreDrawListener = listener;
        }

        @Override
        public boolean onPreDraw() {
            if (mOnPreDrawListener != null) {
                try {
                    // Only Exception is caught, so Errors still propagate.
                    return mOnPreDrawListener.onPreDraw();
                } catch (Exception e) {
                    // Returning false from onPreDraw cancels the current draw pass, so a failing
                    // frame is skipped instead of crashing the app.
                    return false;
                }
            }

            return false;
        }
    }
}
