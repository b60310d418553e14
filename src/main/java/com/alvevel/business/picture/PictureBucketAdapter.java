/*
 * Adapts a list of picture buckets into rows for a list or grid widget. Each row is a
 * PictureCatalogItemView that is reused when possible and rebound on every getView call. The
 * selected bucket id and the image/video flag are passed into each row, so the row can highlight
 * itself and ask the shared ThumbnailLoader for the right thumbnail. setBuckets and
 * setSelectedBucketId swap state and then redraw the visible rows.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvalia.account.ThumbnailLoader;

import java.util.ArrayList;

class PictureBucketAdapter extends BaseAdapter {
    public PictureBucketAdapter(Context context, ArrayList<LoadPictureTask.PictureBucket> buckets,
                                ThumbnailLoader loader, int selectedBucketId, boolean isSelectImage){
        mContext = context;
        mBuckets = buckets;
        mAsyncThumbnailLoader = loader;
        mSelectedBucketId = selectedBucketId;
        mIsSelectImage = isSelectImage;
    }

    @Override
    public int getCount() {
        // A null list is allowed and shows as empty until setBuckets supplies data.
        if (null == mBuckets) {
            return 0;
        }
        return mBuckets.size();
    }

    @Override
    public Object getItem(int position) {
        return mBuckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row identity cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureCatalogItemView itemView;
        if (null != convertView) {
            // The cast assumes any recycled view came from this adapter's own rows.
            itemView = (PictureCatalogItemView) convertView;
        } else {
            itemView = new PictureCatalogItemView(mContext, mAsyncThumbnailLoader);
        }
        // Binding on every call replaces whatever bucket a recycled row showed before.
        itemView.setData((LoadPictureTask.PictureBucket) getItem(position), mSelectedBucketId, mIsSelectImage);
        return itemView;
    }

    public void setBuckets(ArrayList<LoadPictureTask.PictureBucket> buckets){
        mBuckets = buckets;
        notifyDataSetChanged();
    }

    public void setSelectedBucketId(int bucketId) {
        // Rows compare their bucketID against this value when rebound, so the redraw moves the
        // highlight.
        mSelectedBucketId = bucketId;
        notifyDataSetChanged();
    }

    private ArrayList<LoadPictureTask.PictureBucket> mBuckets;
    private final ThumbnailLoader mAsyncThumbnailLoader;
    private final Context mContext;
    private int mSelectedBucketId;
    private final boolean mIsSelectImage;
}
