/*
 * Supplies the cell views and image binding for a BaseNinePicView grid of Picture items. getView
 * creates rounded, center-cropped image cells, sized by getNormalWidth and getNormalHeight, with
 * right and bottom margins from getSpacing. bindData loads each picture's download URL into its
 * cell through UniversalImageLoader and tags the cell with its position. Defaults are 75 dp cells
 * and 10 dp spacing, each multiplied by 1.5 on screens DeviceUtil reports as big.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.webimage.UniversalImageLoader;

import com.obvalia.image.Picture;

/**
 * 九图排列
 */

public class NinePicView extends BaseNinePicView<Picture> {

    private static final int DEFAULT_IMG_WIDTH_DP = 75;
    private static final int DEFAULT_IMG_HEIGHT_DP = 75;
    /**
     * Corner radius in pixels, used only by cells created after setImageRadius; 0 gives square
     * corners.
     */
    private int mRadius = 0;
    /**
     * 0 means not yet computed: the getters fill these lazily and cache them, and the setters
     * override them.
     */
    private int mNormalWidth = 0;
    private int mNormalHeight = 0;
    private boolean mCanLoadImg = true;

    public int getNormalHeight() {
        // For example, 75 dp at density 2 is 150 px, or 225 px on a big screen; setting 0 through
        // setNormalHeight brings the default back on the next call.
        if (mNormalHeight == 0) {
            mNormalHeight = DeviceUtil.dpToPx(DEFAULT_IMG_HEIGHT_DP, getContext());
            if (DeviceUtil.isBigScreenInDp(getContext())) {
                mNormalHeight *= 1.5f;
            }
        }
        return mNormalHeight;
    }

    public int getNormalWidth() {
        if (mNormalWidth == 0) {
            mNormalWidth = DeviceUtil.dpToPx(DEFAULT_IMG_WIDTH_DP, getContext());
            if (DeviceUtil.isBigScreenInDp(getContext())) {
                mNormalWidth *= 1.5f;
            }
        }

        return mNormalWidth;
    }

    /**
     * Not cached: recomputed on every call, twice for each cell in getView.
     */
    public int getSpacing() {
        int spacing = DeviceUtil.dpToPx(10, getContext());
        if (DeviceUtil.isBigScreenInDp(getContext())) {
            spacing *= 1.5f;
        }

        return spacing;
    }

    public void setNormalWidth(int nNormalWidth) {
        mNormalWidth = nNormalWidth;
    }

    public void setNormalHeight(int nNormalHeight) {
        mNormalHeight = nNormalHeight;
    }

    public NinePicView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        CornerImageView imageView = new CornerImageView(getContext());
        imageView.setCorner(mRadius, mRadius, mRadius, mRadius);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(getNormalWidth(), getNormalHeight());
        // Cells get only bottom and right margins, so the spacing follows each cell rather than
        // surrounding it.
        layoutParams.bottomMargin = getSpacing();
        layoutParams.rightMargin = getSpacing();
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void bindData(View view, Picture picture, int nPosition) {
        ImageView imgView = (ImageView) view;
        UniversalImageLoader.getInstance().displayImage(picture.downloadUrl(), imgView);
        imgView.setTag(nPosition);
    }

    public void onBindView(ImageView view, Picture picture) {

    }

    public void onItemClicked(View view, int nPosition, Picture picture) {

    }

    public NinePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes dp and stores pixels.
     */
    public void setImageRadius(int cornerRadius) {
        this.mRadius = DeviceUtil.dpToPx(cornerRadius, getContext());
    }

    public NinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
