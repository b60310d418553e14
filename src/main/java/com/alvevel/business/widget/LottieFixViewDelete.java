/*
 * A LottieAnimationView subclass whose constructors use reflection on Lottie's private members.
 * The current failureListener is swapped for a listener that discards every error, and
 * setSystemAnimationsAreEnabled(true) is invoked on the internal lottieDrawable. Each step sits in
 * its own try block, so a reflection failure prints a stack trace and skips only that step.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixViewDelete extends com.airbnb.lottie.LottieAnimationView {
    public LottieFixViewDelete(Context context) {
        super(context);
        init();
    }

    private void init() {
        initFix();
    }

    public LottieFixViewDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void initFix(){
        // Replace the default failure listener with one that ignores errors
        try {
            Field listenerField = LottieAnimationView.class.getDeclaredField("failureListener");
            listenerField.setAccessible(true);

            Object object = listenerField.get(this);
            // instanceof is false for null, so the field is replaced only when a listener is
            // already present.
            if (object instanceof LottieListener) {
                LottieListener<Throwable> fixListener = new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {}
                };
                listenerField.set(this, fixListener);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Mark system animations as enabled on the internal drawable
        try {
            // This is separate from the listener block, so a missing failureListener field does
            // not stop it from running.
            Field drawableField = LottieAnimationView.class.getDeclaredField("lottieDrawable");
            drawableField.setAccessible(true);

            // The cast and invoke assume the field is non-null; only the listed reflection
            // exceptions are caught here.
            LottieDrawable lottieDrawable = (LottieDrawable)drawableField.get(this);

            Method method = LottieDrawable.class.getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            method.setAccessible(true);
            method.invoke(lottieDrawable, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public LottieFixViewDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
