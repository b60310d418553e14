package com.obvalia.utils.dialog.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.obvalia.image.BitmapHelper;
import com.obvalia.utils.Logger;

/**
 * Blurs what the activity shows behind a dialog: the activity's window is drawn into a bitmap,
 * scaled down, box-blurred and laid over the window until the dialog goes.
 */
public class BlurEngine {
    private Activity mActivity;
    private ImageView mBlurView;
    private int mBlurRadius = 8;
    private int mDownScaleFactor = 4;
    private boolean mDebug;
    private long mAnimationDuration;

    public BlurEngine(Activity activity) {
        mActivity = activity;
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = Math.max(1, radius);
    }

    public void setDownScaleFactor(int factor) {
        mDownScaleFactor = Math.max(1, factor);
    }

    public void debug(boolean debug) {
        mDebug = debug;
    }

    /** The status bar belongs to the window drawn, so it is blurred either way. */
    public void setBlurredStatusBar(boolean blur) {
    }

    /** The action bar belongs to the window drawn, so it is blurred either way. */
    public void setBlurActionBar(boolean blur) {
    }

    /** The navigation bar lies outside the window, so it stays as it is. */
    public void setBlueBottomNavigationBar(boolean blur) {
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    /** A toolbar is part of the window drawn. */
    public void setToolbar(Toolbar toolbar) {
    }

    /** The blur runs on the CPU. */
    public void setUseRenderScript(boolean use) {
    }

    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    public void onResume(boolean retainedInstance) {
        if (mBlurView != null || mActivity == null) {
            return;
        }
        View decor = mActivity.getWindow().getDecorView();
        int w = decor.getWidth() / mDownScaleFactor;
        int h = decor.getHeight() / mDownScaleFactor;
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / mDownScaleFactor, 1f / mDownScaleFactor);
        decor.draw(canvas);
        BitmapHelper.fastBlur(bitmap, Math.max(1, mBlurRadius / mDownScaleFactor), true);
        mBlurView = new ImageView(mActivity);
        mBlurView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurView.setImageBitmap(bitmap);
        mBlurView.setAlpha(0f);
        ((ViewGroup) decor).addView(mBlurView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBlurView.animate().alpha(1f).setDuration(mAnimationDuration).start();
        if (mDebug) {
            Logger.d("blur " + w + "x" + h + " radius " + mBlurRadius);
        }
    }

    public void onDismiss() {
        if (mBlurView != null) {
            ((ViewGroup) mBlurView.getParent()).removeView(mBlurView);
            mBlurView = null;
        }
    }

    public void onDetach() {
        onDismiss();
        mActivity = null;
    }
}
