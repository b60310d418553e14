/*
 * Shows one bucket row: a rounded thumbnail, the bucket name and its count in parentheses. The row
 * also picks a highlighted or selector background. setData resets the row and starts an
 * asynchronous thumbnail load that uses the bucket object as its key. onThumbnailLoadFinish
 * applies a bitmap only when that key is still the row's current bucket, so late results for
 * recycled rows are dropped.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.util.DeviceUtil;

import com.obvalia.account.ThumbnailLoader;
import com.obvalia.image.BitmapHelper;

import app.config.ColorRes;
import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

class PictureCatalogItemView extends LinearLayout implements ThumbnailLoader.ThumbnailLoadListener {
    public PictureCatalogItemView(Context context, ThumbnailLoader loader) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutRes.view_picture_catalog_item, this, true);
        imgThumbnail = (ImageView) findViewById(IdRes.imgThumbnail);
        textCatalogName = (TextView) findViewById(IdRes.textCatalogName);
        textPictureCount = (TextView) findViewById(IdRes.textPictureCount);
        mAsyncThumbnailLoader = loader;
    }

    public void setData(LoadPictureTask.PictureBucket bucket, int selectedBucketId, boolean isSelectImage){
        _bucket = bucket;
        // Clearing first keeps a recycled row from showing the previous bucket's thumbnail while
        // the new one loads.
        imgThumbnail.setImageBitmap(null);
        mAsyncThumbnailLoader.load(_bucket, isSelectImage, bucket.latestMediaID, bucket.latestMediaPath, this);
        textCatalogName.setText(_bucket.displayName);
        // A count of 12 displays as "(12)".
        textPictureCount.setText("(" + _bucket.count + ")");
        // The selected row gets a fixed pressed colour; other rows use the selector, which reacts
        // to touch.
        if (selectedBucketId == _bucket.bucketID) {
            setBackgroundResource(ColorRes.bg_picture_catalog_pressed);
        } else {
            setBackgroundResource(DrawableIds.picture_catalog_selector);
        }
    }

    @Override
    public void onThumbnailLoadFinish(Object key, Bitmap bitmap) {
        // A failed load leaves the cleared, empty image.
        if (null == bitmap) {
            return;
        }
        // This is an identity check. If the row was rebound to another bucket before this load
        // finished, the result belongs to the old bucket and is ignored.
        if (_bucket == key) {
            // The corner radius is 3dp converted to pixels for the current screen density.
            imgThumbnail.setImageBitmap(BitmapHelper.toRoundCorner(bitmap, DeviceUtil.dpToPx(3.0f, getContext()), true));
        }
    }

    private final ThumbnailLoader mAsyncThumbnailLoader;
    private final ImageView imgThumbnail;
    private final TextView textCatalogName;
    private final TextView textPictureCount;
    private LoadPictureTask.PictureBucket _bucket;
}
