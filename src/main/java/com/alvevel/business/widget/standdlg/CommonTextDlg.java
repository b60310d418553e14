/*
 * A text dialog with a title and two buttons, filled from a CommonTextModel in the arguments. The
 * base class calls dialogOnCreate to copy the strings, then initDialogView to bind the views,
 * style them and route clicks to the listener.
 */
package com.alvevel.business.widget.standdlg;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.IdRes;
import app.config.LayoutRes;
import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.util.GradientDrawableUtil;

public class CommonTextDlg extends BaseStandardDlg {

    private String mTitle;
    private String mLeftText;
    private String mRightText;
    private CommonTextModel mCommonTextModel;

    private ConstraintLayout mVgBody;
    private TextView mBodyTitle;
    private TextView mBodyLeftButton;
    private TextView mBodyRightButton;

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Without a CommonTextModel the three strings stay null, so the title and buttons show
        // empty text.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof CommonTextModel) {
            mCommonTextModel = (CommonTextModel) mDialogBaseMode;
            mTitle = mCommonTextModel.mDlgTitle;
            mLeftText = mCommonTextModel.mDlgLeftText;
            mRightText = mCommonTextModel.mDlgRightText;
        }
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected void initDialogView(View rootView) {
        mVgBody = rootView.findViewById(IdRes.vg_body);
        mBodyTitle = rootView.findViewById(IdRes.body_title);
        mBodyLeftButton = rootView.findViewById(IdRes.body_left_button);
        mBodyRightButton = rootView.findViewById(IdRes.body_right_button);

        // The dp sizes are converted to pixels for the current density before the drawables are
        // built. The body uses 24dp in white, and the two buttons use 60dp in different blues.
        GradientDrawable bodyBackground = GradientDrawableUtil.getGradientDrawable(
                DeviceUtil.dpToPx(24.0f, getContext()), "#FFFFFF");
        GradientDrawable leftButtonBackground = GradientDrawableUtil.getGradientDrawable(
                DeviceUtil.dpToPx(60.0f, getContext()), "#D6F6FF");
        GradientDrawable rightButtonBackground = GradientDrawableUtil.getGradientDrawable(
                DeviceUtil.dpToPx(60.0f, getContext()), "#32D2FF");
        mVgBody.setBackground(bodyBackground);
        mBodyLeftButton.setBackground(leftButtonBackground);
        mBodyRightButton.setBackground(rightButtonBackground);


        mBodyTitle.setText(mTitle);
        mBodyLeftButton.setText(mLeftText);
        mBodyRightButton.setText(mRightText);

        // The left button maps to negativeClick and the right button to positiveClick. Neither
        // closes the dialog itself, so the listener must call dismiss.
        mBodyLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.negativeClick(CommonTextDlg.this);
                }
            }
        });

        mBodyRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.positiveClick(CommonTextDlg.this);
                }
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.dlg_common_text;
    }
}
