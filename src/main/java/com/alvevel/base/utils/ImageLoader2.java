/*
 * Wraps Glide for three jobs: fetching a bitmap into a callback, loading an image as a circle into
 * an ImageView, and building reusable request options.
 */
package com.alvevel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader2 {

    public interface BitmapCallback {

        void onGetBitmapBack(Bitmap bitmap);
    }

    /**
     * Shared options that skip the disk cache and center-crop; because they are built once,
     * callers reuse the same object.
     */
    public static final RequestOptions cacheNone = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop();

    public static void getBitMapFromUrl(Context context,
                                        String uri,
                                        final BitmapCallback getBitmapCallBack) {
        // Caches both source and transformed data on disk. The callback runs only from
        // onResourceReady, so a failed load never calls it.
        Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (getBitmapCallBack != null) {
                            getBitmapCallBack.onGetBitmapBack(resource);
                        }
                    }
                });
    }

    public static void loadRoundPic(Context context, String pic, ImageView imageView) {
        // Circle-cropping makes the result round whatever the source's aspect ratio.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context).load(pic).apply(options).into(imageView);
    }

    public static RequestOptions setRoundCoroners(int radius) {
        // CenterCrop runs first, so the corner radius is applied to the cropped final size, not to
        // the original image.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }
}
