/*
 * Shows a standard dialog with an optional top image, a content text, up to two buttons and a
 * close icon, all styled from a BYDialogModel. dialogOnCreate takes the model from the base class
 * field. initDialogView then looks up the views, attaches click handling and applies the model, so
 * the model must already be in place at that point or nothing is applied. Clicks go to the base
 * class listener as negative, positive or close events.
 */
package com.alvevel.business.widget.standdlg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.utils.dialog.widget.BYCornerImageView;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.util.GradientDrawableUtil;

public class BYStandDialog extends BaseStandardDlg implements View.OnClickListener {

    private BYCornerImageView mImgCornerTop;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mImageclose;
    private BYDialogModel mModel;

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Any other model type leaves mModel null, and setData then applies nothing.
        if (mDialogBaseMode != null) {
            if (mDialogBaseMode instanceof BYDialogModel) {
                mModel = (BYDialogModel) mDialogBaseMode;
            }
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.by_dialog_stand;
    }

    @Override
    protected void initDialogView(View view) {
        mImgCornerTop = view.findViewById(IdRes.img_corner_top);
        mTvContent = view.findViewById(IdRes.tv_content);
        mTvLeft = view.findViewById(IdRes.tv_left);
        mTvRight = view.findViewById(IdRes.tv_right);
        mImageclose = view.findViewById(IdRes.common_dlg_close);
        // setData relies on the views found just above, so it must come after the lookups.
        setListener();
        setData();
    }

    private void setListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImageclose.setOnClickListener(this);
    }

    private void setData() {
        if (mModel == null) {
            return;
        }
        // A layout without the close icon skips all data binding, not just the icon.
        if (mImageclose == null) {
            return;
        }
        // Zero means no top image, and the layout's own background stays.
        if (mModel.mTopResourceId != 0) {
            mImgCornerTop.setBackground(getResources().getDrawable(mModel.mTopResourceId));
        }
        mTvContent.setText(mModel.mContentText);
        // Sizes are in dp; zero or negative keeps the layout's text size.
        if (mModel.mContentTextSize > 0) {
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mModel.mContentTextSize);
        }
        if (!TextUtils.isEmpty(mModel.mContentTextColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so a
            // malformed color stops the binding here.
            mTvContent.setTextColor(Color.parseColor(mModel.mContentTextColor));
        }
        // With both texts set both buttons are shown, and with exactly one set only that button
        // is. With neither set this code shows none and leaves the layout's visibility as it is.
        if (TextUtils.isEmpty(mModel.mLeftText) || TextUtils.isEmpty(mModel.mRightText)) {
            if (!TextUtils.isEmpty(mModel.mLeftText)) {
                initLeftButton();
            } else if (!TextUtils.isEmpty(mModel.mRightText)) {
                initRightButton();
            }
        } else {
            initLeftButton();
            initRightButton();
        }
    }

    private void initLeftButton() {
        dealButton(mTvLeft, mModel.mLeftStrColor, mModel.mLeftStrSize,
                mModel.mLeftBgColor, mModel.mLeftDefaultBg, mModel.mLeftText);
    }

    private void initRightButton() {
        dealButton(mTvRight, mModel.mRightStrColor, mModel.mRightStrSize,
                mModel.mRightBgColor, mModel.mRightDefaultBg, mModel.mRightText);
    }

    /**
     * Makes the button visible and styles it. An empty color keeps the layout's text color, and a
     * zero size keeps its text size. The background is always replaced by a GradientDrawableUtil
     * shape built from 24 dp converted to pixels, using bgColor, or defaultBg when bgColor is
     * empty.
     */
    private void dealButton(TextView textView, String textColor, int textSize,
                            String bgColor,String defaultBg, String text) {
        textView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            textView.setBackground(GradientDrawableUtil.getGradientDrawable
                    (DeviceUtil.dpToPx(24.0F, getContext()), bgColor));
        }else {
            textView.setBackground(GradientDrawableUtil.getGradientDrawable
                    (DeviceUtil.dpToPx(24.0F, getContext()), defaultBg));
        }
        textView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Left maps to negativeClick, right to positiveClick and the close icon to
        // closeImageClick. With no listener a click does nothing, and this code never dismisses
        // the dialog itself.
        if (view == mTvLeft) {
            if (mDlgListener != null) {
                mDlgListener.negativeClick(this);
            }
        } else if (view == mTvRight) {
            if (mDlgListener != null) {
                mDlgListener.positiveClick(this);
            }
        }else if (view == mImageclose){
            if (mDlgListener != null) {
                mDlgListener.closeImageClick(this);
            }
        }
    }
}
