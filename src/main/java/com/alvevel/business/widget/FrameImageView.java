/*
 * Plays a list of image resources as a repeating frame animation in an image view. startAnim picks
 * the mode: no ids clears the image, one id shows it still, and several run an ObjectAnimator over
 * the frame indexes. That animator's end callback posts mRepeatRunnable after the interval, and
 * the runnable calls startAnim again. getFramBitmap decodes each frame into the previous frame's
 * bitmap where it can, scaled from the source density to the screen density. stopAnim ends the
 * loop and leaves the last frame shown.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvevel.business.app.AppComponentHolder;

import java.util.Arrays;

public class FrameImageView extends AppCompatImageView {
    private AnimOptions mOptions;
    private BitmapFactory.Options mBitmapOption;
    /**
     * The last decoded frame, offered as the reuse target for the next decode.
     */
    private Bitmap mCachedBitmap;
    private int[] mResIds;
    /**
     * Snapshot of mResIds for the running animator, so setImages during a run cannot change the
     * ids that setFrame reads.
     */
    private int[] mAnimatingResIds;

    enum Density {
        DENSITY_3X,
        DENSITY_4X,
    }

    /**
     * A non-static inner class, so instances are created through a view instance. Defaults are a
     * 500 ms sweep, a 200 ms pause between sweeps, 3x source density and a linear interpolator.
     * Setters return this for chaining.
     */
    public class AnimOptions {
        public int mDuration;
        public int mInterval;
        public Density mDensity;
        public Interpolator mInterpolator;

        public AnimOptions() {
            mDuration = 500;
            mInterval = 200;
            mDensity = Density.DENSITY_3X;
            mInterpolator = new LinearInterpolator();
        }

        public AnimOptions setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public AnimOptions setInterval(int interval) {
            mInterval = interval;
            return this;
        }

        public AnimOptions setDensity(Density density) {
            mDensity = density;
            return this;
        }

        public AnimOptions setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }
    }

    public FrameImageView(Context context) {
        super(context);
        mOptions = new AnimOptions();
        init();
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOptions = new AnimOptions();
        init();
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOptions = new AnimOptions();
        init();
    }

    private void init() {
        mBitmapOption = new BitmapFactory.Options();
        // Decoding mutable bitmaps allows them to be reused through inBitmap. The source density
        // is pinned, and inScaled makes BitmapFactory scale each frame to the screen's densityDpi.
        mBitmapOption.inMutable = true;
        mBitmapOption.inBitmap = mCachedBitmap;
        mBitmapOption.inDensity = DisplayMetrics.DENSITY_XXHIGH;
        mBitmapOption.inScaled = true;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics (displayMetrics);

        mBitmapOption.inTargetDensity = displayMetrics.densityDpi;
    }

    private Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            startAnim();
        }
    };

    private Animator mAnimator;

    private Bitmap getFramBitmap(int resId) {
        Bitmap bitmap = null;
        try {
            mBitmapOption.inBitmap = mCachedBitmap;
            // Reuse can fail, for example when a frame needs a larger bitmap than the cached one.
            // A thrown error or a null result then falls through to the image loader with no reuse
            // target.
            bitmap = BitmapFactory.decodeResource(getResources(), resId, mBitmapOption);
        } catch (Throwable throwable) {
        }

        if (bitmap == null) {
            mBitmapOption.inBitmap = null;
            bitmap = loadBitmap(resId);
        }

        // The result becomes the next reuse target, even when it is null.
        mCachedBitmap = bitmap;
        return bitmap;
    }

    private Bitmap loadBitmap(int resId) {
        if (mOptions.mDensity == Density.DENSITY_4X) {
            return AppComponentHolder.getAppComponent().getImageLoader().loadLocalCompat4xImage(getContext(), resId);
        }
        return AppComponentHolder.getAppComponent().getImageLoader().loadLocalCompatImage(getContext(), resId);
    }

    private void repeatAnim() {
        removeCallbacks(mRepeatRunnable);
        postDelayed(mRepeatRunnable, mOptions.mInterval);
    }

    private void showFrameAnim() {
        // A running sweep is left alone, so repeated startAnim calls never stack animators.
        if (mAnimator != null) {
            return;
        }

        int[] values = new int[2];
        values[0] = 0;
        // Example: with three ids, the animator sweeps indexes 0 to 2 over mDuration and calls
        // setFrame for each value.
        mAnimatingResIds = Arrays.copyOf(mResIds, mResIds.length);
        int maxValue = mAnimatingResIds.length - 1;
        values[1] = maxValue;

        mAnimator = ObjectAnimator.ofInt(this, "frame", values);
        mAnimator.setDuration(mOptions.mDuration);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field lets the repeated startAnim build a new animator instead of
                // returning early.
                mAnimator = null;
                repeatAnim();
            }
        });

        removeCallbacks(mRepeatRunnable);
        mAnimator.start();
    }

    @Keep
    public void setFrame(int frame) {
        Bitmap bm = getFramBitmap(mAnimatingResIds[frame]);
        setImageBitmap(bm);
    }

    public void setImages(int[] ids) {
        if (ids == null || ids.length == 0) {
            mResIds = null;
        } else {
            mResIds = Arrays.copyOf(ids, ids.length);
        }
    }

    public void setSingleImage(int resId) {
        mResIds = new int[1];
        mResIds[0] = resId;
    }

    public void setOption(AnimOptions options) {
        mOptions = options;

        // Must follow construction, because init creates mBitmapOption. 4x frames are treated as
        // XXXHIGH sources; any other density as XXHIGH.
        if (mOptions.mDensity == Density.DENSITY_4X) {
            mBitmapOption.inDensity = DisplayMetrics.DENSITY_XXXHIGH;
        } else {
            mBitmapOption.inDensity = DisplayMetrics.DENSITY_XXHIGH;
        }
    }

    public void showSingleImage() {
        stopAnim();
    }

    public void startAnim() {
        if (mResIds == null || mResIds.length == 0) {
            stopAnim();
            return;
        }

        if (mResIds.length == 1) {
            showSingleImage();
        } else {
            showFrameAnim();
        }
    }

    public void stopAnim() {
        if (mAnimator != null) {
            // Listeners are removed before cancel, which would otherwise run onAnimationEnd and
            // schedule another sweep.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }


        if (mResIds != null && mResIds.length > 0) {
            // Shows the last id, which for a single image is that image.
            int resId = mResIds[mResIds.length - 1];
            Bitmap bm = getFramBitmap(resId);
            setImageBitmap(bm);
        } else {
            setImageBitmap(null);
        }
        removeCallbacks(mRepeatRunnable);
    }
}
