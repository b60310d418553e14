/*
 * Text dialog with an optional title and content, and either a negative/positive button pair or
 * one single positive button. dialogOnCreate copies the strings from a NormalTextModel into
 * fields; initDialogView later binds them to views, styles the backgrounds and wires the clicks to
 * mDlgListener. Nothing here dismisses the dialog, so each listener callback decides whether it
 * closes.
 */
package com.alvevel.business.widget.standdlg;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.util.GradientDrawableUtil;

public class NormalTextDlg extends com.alvevel.business.widget.standdlg.BaseStandardDlg {

    private ConstraintLayout mVgBody;
    private ImageView mBodyClose;
    private TextView mBodyTitle;
    private TextView mBodyContent;
    private TextView mBodyLeftButton;
    private TextView mBodyRightButton;
    private TextView mBodySingleButton;
    private NormalTextModel mNormalTextModel;
    private String mTitleText;
    private String mContentText;
    private String mNegativeText;
    private String mPositiveText;

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // When the model is missing or of another type, the fields stay null. A null title or
        // content is then hidden below, while a null button label leaves that button blank.
        if (null != mDialogBaseMode && mDialogBaseMode instanceof NormalTextModel) {
            mNormalTextModel = (NormalTextModel) mDialogBaseMode;
            mTitleText = mNormalTextModel.title;
            mContentText = mNormalTextModel.content;
            mNegativeText = mNormalTextModel.negativeText;
            mPositiveText = mNormalTextModel.positionText;
        }
    }

    @Override
    protected void initDialogView(View view) {
        mVgBody = view.findViewById(IdRes.vg_body);
        mBodyClose = view.findViewById(IdRes.common_dlg_close);
        mBodyTitle = view.findViewById(IdRes.body_title);
        mBodyContent = view.findViewById(IdRes.body_content);
        mBodyLeftButton = view.findViewById(IdRes.body_left_button);
        mBodyRightButton = view.findViewById(IdRes.body_right_button);
        mBodySingleButton = view.findViewById(IdRes.body_single_button);

        // Backgrounds come from GradientDrawableUtil, using sizes given in dp and converted to
        // pixels for this device. The right and single buttons share one drawable object.
        GradientDrawable gradientDrawable_body = GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx( 24, getContext()), "#FFFFFF");
        GradientDrawable gradientDrawable_left = GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx(  60, getContext()) , "#D6F6FF");
        GradientDrawable gradientDrawable_right = GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx(60, getContext()) , "#32D2FF");

        mVgBody.setBackground(gradientDrawable_body);
        mBodyLeftButton.setBackground(gradientDrawable_left);
        mBodyRightButton.setBackground(gradientDrawable_right);
        mBodySingleButton.setBackground(gradientDrawable_right);

        // Texts are set even when empty. The checks below hide only the title and content, never
        // the buttons.
        mBodyTitle.setText(mTitleText);
        mBodyContent.setText(mContentText);
        mBodyLeftButton.setText(mNegativeText);
        mBodyRightButton.setText(mPositiveText);
        // The single button takes the positive text because it stands in for the positive button.
        mBodySingleButton.setText(mPositiveText);


        if (TextUtils.isEmpty(mTitleText)) {
            mBodyTitle.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mContentText)) {
            mBodyContent.setVisibility(View.GONE);
        }

        // 0 means no custom color, so the layout's color stays. A fully transparent color, whose
        // int value is also 0, cannot be chosen this way.
        if (0 != mNormalTextModel.negativeTextColor) {
            mBodyLeftButton.setTextColor(mNormalTextModel.negativeTextColor);
        }

        if (0 != mNormalTextModel.positiveTextColor) {
            mBodyRightButton.setTextColor(mNormalTextModel.positiveTextColor);
            mBodySingleButton.setTextColor(mNormalTextModel.positiveTextColor);
        }

        // The pair buttons become INVISIBLE rather than GONE. They keep their space in the
        // ConstraintLayout, so views constrained to them keep their positions.
        if (mNormalTextModel.isHideNegativeButton) {
            mBodyLeftButton.setVisibility(View.INVISIBLE);
            mBodyRightButton.setVisibility(View.INVISIBLE);
            mBodySingleButton.setVisibility(View.VISIBLE);
            // The single button reports positiveClick, the same callback as the right button of
            // the pair.
            mBodySingleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDlgListener) {
                        mDlgListener.positiveClick(NormalTextDlg.this);
                    }
                }
            });
        } else {
            // Uses GONE here, unlike the INVISIBLE used for the pair in the other branch.
            mBodySingleButton.setVisibility(View.GONE);
            mBodyLeftButton.setVisibility(View.VISIBLE);
            mBodyRightButton.setVisibility(View.VISIBLE);

            mBodyLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, every click does nothing, since no dismiss call
                    // happens in this class.
                    if (null != mDlgListener) {
                        mDlgListener.negativeClick(NormalTextDlg.this);
                    }
                }
            });

            mBodyRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDlgListener) {
                        mDlgListener.positiveClick(NormalTextDlg.this);
                    }
                }
            });
        }

        // The close icon is wired in both modes. Its visibility is never changed here, so it
        // follows the layout.
        mBodyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDlgListener) {
                    mDlgListener.closeImageClick(NormalTextDlg.this);
                }
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.dlg_normal_text;
    }
}
