/*
 * Dialog showing a picture above one or two oval buttons, configured entirely from an
 * OvalPicButtonModel. The static helpers build a new instance and hand it to DialogManager, so it
 * waits in the activity's queue like other dialogs. dialogOnCreate keeps the model, and
 * initDialogView applies its colors, aspect ratios, button layout, image and close visibility.
 * Every click dismisses the dialog first and then notifies mDlgListener.
 */
package com.alvevel.business.widget.standdlg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.util.GradientDrawableUtil;

/**
 * 图片 + 底部椭圆按钮
 */
public class OvalButtonPictureDlg extends BaseStandardDlg {

    private ConstraintLayout mDlgBody;
    private TextView mBodyLeftButton;
    private TextView mBodyRightButton;

    private ImageView mIv;
    private ImageView mCloseIv;

    private OvalPicButtonModel mOvalPicButtonModel;

    /**
     * Queues the dialog with no listener, so clicks only dismiss it.
     */
    public static void showDlg(FragmentActivity activity, OvalPicButtonModel ovalPicButtonModel) {
        DialogManager.getInstance().showBYDialog(new OvalButtonPictureDlg(), activity, ovalPicButtonModel, null);
    }

    public static void showDlgWithAdapter(FragmentActivity activity, OvalPicButtonModel ovalPicButtonModel, DialogListenerAdapter adapter) {
        DialogManager.getInstance().showBYDialog(new OvalButtonPictureDlg(), activity, ovalPicButtonModel, adapter);
    }

    /**
     * Same as showPermissionTopDlg with isBlurred set to true.
     */
    public static void showPermissionDlg(FragmentActivity activity, int resourceId, DialogListenerAdapter listenerAdapter) {
        showPermissionTopDlg(activity, resourceId, true, listenerAdapter);
    }

    public static void showPermissionTopDlg(FragmentActivity activity, int resourceId, boolean isBlurred, DialogListenerAdapter listenerAdapter) {
        // Permission preset: one left button labelled from StringRes.dialog_button_i_see, with no
        // close icon. Because only the left button shows, its click arrives as negativeClick, not
        // positiveClick.
        OvalPicButtonModel ovalPicButtonModel = new OvalPicButtonModel();
        ovalPicButtonModel.mButtonLeftText =  activity.getResources().getString(StringRes.dialog_button_i_see);
        ovalPicButtonModel.mButtonLeftTextColor = "#FFFFFF";
        ovalPicButtonModel.mButtonLeftTextBgColor = "#FF5532";
        ovalPicButtonModel.mIsShowClose = false;
        ovalPicButtonModel.mBgResourceId = resourceId;
        ovalPicButtonModel.mIsOnlyShowLeftButton = true;
        ovalPicButtonModel.mBodyRatio = "325:430";
        ovalPicButtonModel.mPicRatio = "325:336";
        ovalPicButtonModel.setmIsBlurredStatusBar(isBlurred);
        DialogManager.getInstance().showBYDialog(new OvalButtonPictureDlg(), activity, ovalPicButtonModel, listenerAdapter);
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // mOvalPicButtonModel stays null for a missing or mismatched model, and initDialogView
        // then stops right after finding its views.
        if (null != mDialogBaseMode && mDialogBaseMode instanceof OvalPicButtonModel) {
            mOvalPicButtonModel = (OvalPicButtonModel) mDialogBaseMode;
        }
    }

    @Override
    protected void initDialogView(View view) {
        mDlgBody = view.findViewById(IdRes.vg_body);
        mBodyLeftButton = view.findViewById(IdRes.dlg_tip_left);
        mBodyRightButton = view.findViewById(IdRes.dlg_tip_right);
        mIv = view.findViewById(IdRes.picbook_dlg_vip_tip);
        mCloseIv = view.findViewById(IdRes.dlg_tip_close);

        // Without a model, the layout's defaults remain and no click listener is attached, so the
        // buttons and close icon do nothing.
        if (null == mOvalPicButtonModel) {
            return;
        }

        GradientDrawable gradientDrawable_left = null;

        // A nonzero stroke size selects the overload that also takes the stroke size and stroke
        // color; 0 uses the plain fill overload.
        if (0 != mOvalPicButtonModel.mButtonLeftStokeSize) {
            gradientDrawable_left =
                    GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx( 60, getContext()), mOvalPicButtonModel.mButtonLeftStokeSize, mOvalPicButtonModel.mButtonLeftStokeColor, mOvalPicButtonModel.mButtonLeftTextBgColor);
        } else {
            gradientDrawable_left = GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx( 60, getContext()), mOvalPicButtonModel.mButtonLeftTextBgColor);
        }

        mBodyLeftButton.setBackground(gradientDrawable_left);

        // mButtonLeftTextColor must hold a string that Color.parseColor accepts, such as
        // "#FFFFFF", or this line throws.
        mBodyLeftButton.setTextColor(Color.parseColor(mOvalPicButtonModel.mButtonLeftTextColor));
        mBodyLeftButton.setText(mOvalPicButtonModel.mButtonLeftText);

        // dimensionRatio takes a "width:height" string such as "325:430". An empty value leaves
        // the current layout params unchanged.
        if (!TextUtils.isEmpty(mOvalPicButtonModel.mBodyRatio)) {
            ConstraintLayout.LayoutParams bodyParams = (ConstraintLayout.LayoutParams) mDlgBody.getLayoutParams();
            bodyParams.dimensionRatio = mOvalPicButtonModel.mBodyRatio;
            mDlgBody.setLayoutParams(bodyParams);
        }

        if (!TextUtils.isEmpty(mOvalPicButtonModel.mPicRatio)) {
            ConstraintLayout.LayoutParams picParams = (ConstraintLayout.LayoutParams) mIv.getLayoutParams();
            picParams.dimensionRatio = mOvalPicButtonModel.mPicRatio;
            mIv.setLayoutParams(picParams);
        }

        // Single-button mode constrains the left button to both parent edges and unsets its link
        // to the right button. Its percent width becomes about 87.7% of the parent.
        if (mOvalPicButtonModel.mIsOnlyShowLeftButton) {
            mBodyRightButton.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) mBodyLeftButton.getLayoutParams();
            leftParams.leftToLeft = ConstraintSet.PARENT_ID;
            leftParams.rightToRight = ConstraintSet.PARENT_ID;
            leftParams.rightToLeft = ConstraintSet.UNSET;
            leftParams.matchConstraintPercentWidth = 0.8769231f;
            mBodyLeftButton.setLayoutParams(leftParams);

        } else {
            // The right button has no stroke option, and its text color must also parse with
            // Color.parseColor.
            GradientDrawable gradientDrawable_right = GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx( 60, getContext()) , mOvalPicButtonModel.mButtonRightTextBgColor);

            mBodyRightButton.setBackground(gradientDrawable_right);
            mBodyRightButton.setTextColor(Color.parseColor(mOvalPicButtonModel.mButtonRightTextColor));
            mBodyRightButton.setText(mOvalPicButtonModel.mButtonRightText);
        }

        mIv.setImageResource(mOvalPicButtonModel.mBgResourceId);
        // The close icon shows only when mIsShowClose is true, but its listener is attached either
        // way.
        mCloseIv.setVisibility(mOvalPicButtonModel.mIsShowClose ? View.VISIBLE : View.GONE);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback runs, so the listener does not need
                // to close the dialog itself.
                dismiss();
                if (null != mDlgListener) {
                    mDlgListener.closeImageClick(OvalButtonPictureDlg.this);
                }
            }
        });

        mBodyLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mDlgListener) {
                    // The left button reports negativeClick even when it is the only button, as in
                    // the permission presets.
                    mDlgListener.negativeClick(OvalButtonPictureDlg.this);
                }
            }
        });

        mBodyRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mDlgListener) {
                    mDlgListener.positiveClick(OvalButtonPictureDlg.this);
                }
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.by_dlg_oval_picdlg;
    }

    @Override
    protected boolean useRenderScript() {
        return true;
    }
}
