/*
 * An image dialog with optional content text, two icon buttons and a close button, configured from
 * a NormalPicModel. dialogOnCreate copies the text and image fields. initDialogView loads the
 * image, either from a URL asynchronously or from a resource, sizes it by aspect ratio, then
 * applies colors, icons and visibility from the model and routes the three buttons to the
 * listener.
 */
package com.alvevel.business.widget.standdlg;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.IdRes;
import app.config.LayoutRes;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.webimage.UniversalImageLoader;
import cn.cydevex.webimage.ImageLoader2;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.IconTextView;

public class NormalPicDlg extends BaseStandardDlg {

    private String mImgUrl;
    private int mImgResId;
    private int mImgPlaceHolderRes;
    private String mContentText;
    private String mPositiveText;
    private String mNegativeText;
    private NormalPicModel mNormalPicModel;

    private ConstraintLayout mVgBody;
    private ImageView mBodyClose;
    private CornerImageView mBodyImage;
    private TextView mBodyContent;
    private IconTextView mBodyPositiveButton;
    private IconTextView mBodyNegativeButton;

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // initDialogView reads colors and icons straight from mNormalPicModel, so the arguments
        // are expected to carry a NormalPicModel.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof NormalPicModel) {
            mNormalPicModel = (NormalPicModel) mDialogBaseMode;
            mImgUrl = mNormalPicModel.imgUrl;
            mImgResId = mNormalPicModel.imgResId;
            mImgPlaceHolderRes = mNormalPicModel.imgPlaceHolderRes;
            mContentText = mNormalPicModel.content;
            mNegativeText = mNormalPicModel.negativeText;
            mPositiveText = mNormalPicModel.positionText;
        }
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected void initDialogView(View rootView) {
        mVgBody = rootView.findViewById(IdRes.vg_body);
        mBodyClose = rootView.findViewById(IdRes.common_dlg_close);
        mBodyImage = rootView.findViewById(IdRes.body_img);
        mBodyContent = rootView.findViewById(IdRes.body_content);
        mBodyPositiveButton = rootView.findViewById(IdRes.body_positive_btn);
        mBodyNegativeButton = rootView.findViewById(IdRes.body_negative_btn);

        //图片圆弧角
        int corner = DeviceUtil.dpToPx(24.0f, getContext());
        // Only the first two corner arguments get the radius; the last two are zero.
        mBodyImage.setCorner(corner, corner, 0, 0);

        // A non-empty URL takes precedence over imgResId. The resource is used only when the URL
        // is empty and the id is non-zero, and with neither the layout's default image stays.
        if (!TextUtils.isEmpty(mImgUrl)) {//网络图片
            // The placeholder sets a provisional aspect ratio from its intrinsic size. For
            // example, a 600x300 drawable gives "600:300". The ratio is skipped when either
            // dimension is 0.
            if (mImgPlaceHolderRes != 0) {
                mBodyImage.setImageResource(mImgPlaceHolderRes);
                Drawable drawable = mBodyImage.getDrawable();
                if (null != drawable && drawable.getIntrinsicWidth() != 0
                        && drawable.getIntrinsicHeight() != 0)
                    ((ConstraintLayout.LayoutParams) mBodyImage.getLayoutParams()).dimensionRatio = drawable.getIntrinsicWidth() + ":" + drawable.getIntrinsicHeight();
            }
            UniversalImageLoader.getInstance().loadImage(mImgUrl, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                    // On failure or a null bitmap the placeholder and its ratio stay in place. On
                    // success the bitmap's own size replaces the ratio before the image is set.
                    if (success) {
                        if (null != bitmap) {
                            ((ConstraintLayout.LayoutParams) mBodyImage.getLayoutParams()).dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                            mBodyImage.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        } else if (mImgResId != 0) {
            //本地
            mBodyImage.setImageResource(mImgResId);
            Drawable drawable = mBodyImage.getDrawable();
            if (null != drawable && drawable.getIntrinsicWidth() != 0
                    && drawable.getIntrinsicHeight() != 0)
                ((ConstraintLayout.LayoutParams) mBodyImage.getLayoutParams()).dimensionRatio = drawable.getIntrinsicWidth() + ":" + drawable.getIntrinsicHeight();
        }

        mBodyContent.setText(mContentText);
        // Zero means "keep the layout's default" for every color field, so fully transparent black
        // cannot be chosen.
        int negativeBgColor = mNormalPicModel.negativeBgColor;
        if (negativeBgColor != 0)
            mBodyNegativeButton.setBackgroundTintList(ColorStateList.valueOf(negativeBgColor));

        int positiveBgColor = mNormalPicModel.positiveBgColor;
        if (positiveBgColor != 0)
            mBodyPositiveButton.setBackgroundTintList(ColorStateList.valueOf(positiveBgColor));

        mBodyPositiveButton.setText(mPositiveText);
        mBodyNegativeButton.setText(mNegativeText);
        if (TextUtils.isEmpty(mContentText))
            mBodyContent.setVisibility(View.GONE);
        // contentTextColor is applied later, so it wins when both it and contentColor are
        // non-zero.
        int contentColor = mNormalPicModel.contentColor;
        if (contentColor != 0) mBodyContent.setTextColor(contentColor);
        if (TextUtils.isEmpty(mPositiveText))
            mBodyPositiveButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mNegativeText))
            mBodyNegativeButton.setVisibility(View.GONE);

        // Icon ids are tested with > 0, while colors use != 0, because opaque ARGB colors such as
        // 0xFF32D2FF are negative as an int.
        int negativeIconResId = mNormalPicModel.negativeIconResId;
        if (negativeIconResId > 0)
            mBodyNegativeButton.setImageResource(negativeIconResId);
        int positiveIconResId = mNormalPicModel.positiveIconResId;
        if (positiveIconResId > 0)
            mBodyPositiveButton.setImageResource(positiveIconResId);

        int contentTextColor = mNormalPicModel.contentTextColor;
        if (contentTextColor != 0)
            mBodyContent.setTextColor(contentTextColor);
        int negativeTextColor = mNormalPicModel.negativeTextColor;
        if (negativeTextColor != 0)
            mBodyNegativeButton.setTextColor(negativeTextColor);

        int positiveTextColor = mNormalPicModel.positiveTextColor;
        if (positiveTextColor != 0)
            mBodyPositiveButton.setTextColor(positiveTextColor);

        mBodyNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.negativeClick(NormalPicDlg.this);
                }
            }
        });
        mBodyPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.positiveClick(NormalPicDlg.this);
                }
            }
        });
        // The close button has its own callback, closeImageClick. Like the other two buttons, it
        // does not dismiss the dialog by itself.
        mBodyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null)
                    mDlgListener.closeImageClick(NormalPicDlg.this);
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.dlg_normal_pic;
    }
}
