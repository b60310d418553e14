/*
 * Each call to with makes a new builder whose settings live only in its fields, so no state is
 * shared between blurs. bitmap must be set before blur is called.
 */
package com.alvevel.business.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvalia.image.BitmapHelper;

/**
 * Blurs a bitmap: EasyBlur.with(context).policy(..).scale(n).radius(r).bitmap(b).blur() scales the
 * bitmap down n times and blurs it with radius r; the result is the small blurred bitmap.
 */
public class EasyBlur {

    public enum BlurPolicy {
        FAST_BLUR
    }

    private BlurPolicy mPolicy = BlurPolicy.FAST_BLUR;
    private int mScale = 1;
    private int mRadius = 1;
    private Bitmap mBitmap;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur policy(BlurPolicy policy) {
        mPolicy = policy;
        return this;
    }

    public EasyBlur scale(int scale) {
        // Scales below 1 become 1, which also keeps blur from dividing by zero.
        mScale = Math.max(1, scale);
        return this;
    }

    public EasyBlur radius(int radius) {
        mRadius = radius;
        return this;
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public Bitmap blur() {
        // Example: a 1080x1920 bitmap at scale 4 becomes 270x480; each side stays at least 1, so a
        // tiny bitmap at a large scale still yields 1x1.
        Bitmap small = Bitmap.createScaledBitmap(mBitmap, Math.max(1, mBitmap.getWidth() / mScale),
                Math.max(1, mBitmap.getHeight() / mScale), true);
        // createScaledBitmap hands back the source itself when the size is unchanged (scale 1), so
        // the flag tells fastBlur whether small is a new bitmap rather than the caller's.
        return BitmapHelper.fastBlur(small, mRadius, small != mBitmap);
    }
}
