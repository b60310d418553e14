/*
 * Shows a dialog holding one remote picture and a close icon, configured from a PicModelDlg taken
 * from the base dialog's model. dialogOnCreate copies the report type and route out of that model.
 * initDialogView then starts an asynchronous image load whose callback either reshapes the picture
 * view to the bitmap or closes the dialog. Tapping the picture notifies the listener, reports,
 * opens the route and dismisses; tapping the close icon notifies the listener and dismisses, and
 * every dismissal passes through onDismiss, which sends the close report.
 */
package com.alvevel.business.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.webimage.ImageLoader2.ImageLoadCallback;
import cn.cydevex.webimage.UniversalImageLoader;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.dialog.model.PicModelDlg;
import com.alvevel.business.widget.standdlg.BaseStandardDlg;
import com.alvevel.business.widget.standdlg.GuideCardReporter;
import com.obvalia.data.EventReporter;
import com.obvalia.router.Router;

import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 包含随便一张图片的dialog
 */
public class PicDialog extends BaseStandardDlg {
    private ImageView mCloseIv;
    private CornerImageView mImgPic;

    /**
     * Set only when the base model is a PicModelDlg; while it is null, no image is loaded and the
     * report type and route stay null.
     */
    private PicModelDlg mPicModelDlg;


    //上报类型
    private String mGtype;
    //跳转路由
    private String mRoute;


    public PicDialog() {
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.dlg_picture;
    }

    /**
     * 子类实现此方法以进行Dialog初始化
     */
    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Any other model type, or no model, leaves all three fields unset.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof PicModelDlg) {
            mPicModelDlg = (PicModelDlg) mDialogBaseMode;
            mGtype = mPicModelDlg.gtype;

            //路由
            mRoute = mPicModelDlg.route;
        }

    }

    /**
     * 子类实现此方法以进行Dialog View初始化
     */
    @Override
    protected void initDialogView(View view) {
        mImgPic = (CornerImageView) view.findViewById(IdRes.img_top);
        mCloseIv = view.findViewById(IdRes.common_dlg_close);

        if (mPicModelDlg != null) {
            // The load result goes to dealPicComplete.
            UniversalImageLoader.getInstance().displayImage(mPicModelDlg.mPic, mImgPic, new ImageLoadCallback() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String imagePath) {
                    dealPicComplete(success, bitmap);
                }
            });
        }
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.closeImageClick(PicDialog.this);
                }
                dismiss();
            }
        });
        mImgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDlgListener != null) {
                    mDlgListener.positiveClick(PicDialog.this);
                }
                positiveButtonClick();
            }
        });

    }

    //处理图片载入完成后的操作
    private void dealPicComplete(boolean success, Bitmap bitmap) {
        // A failed load or a null bitmap closes the dialog instead of leaving an empty frame.
        if (success && bitmap != null) {
            mImgPic.setImageBitmap(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width > 0 && height > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImgPic.getLayoutParams();

                // The string feeds ConstraintLayout's dimensionRatio, so a 600x400 bitmap gives
                // "600:400" and the view keeps a 3:2 shape whatever size its constrained side has.
                String ratio = width + ":" + height;
                Log.i("tag5", "ratio  " + ratio);

                layoutParams.dimensionRatio = ratio;
                mImgPic.setLayoutParams(layoutParams);
            }
        } else {
            dismiss();
        }
    }

    //处理确认按键的点击
    private void positiveButtonClick() {
        EventReporter.reportEvent(getActivity(), "Book_Record", "点击学习报告弹窗的去关注按钮");
        Router.instance().openUrl(this.getActivity(), mRoute);
        // Because dismiss follows, onDismiss also runs, so a picture tap sends both the click
        // report and the close report.
        positiveClickUpload();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every way the dialog closes: the close icon, a failed image load and the
        // picture tap.
        closeUpload();
        super.onDismiss(dialog);
    }

    public void positiveClickUpload() {
        // A null or empty report type sends nothing; closeUpload follows the same rule.
        if (!TextUtils.isEmpty(mGtype)) {
            GuideCardReporter.report(mGtype, GuideCardReporter.ACTION_CLICK);
        }
    }

    public void closeUpload() {
        if (!TextUtils.isEmpty(mGtype)) {
            GuideCardReporter.report(mGtype, GuideCardReporter.ACTION_CLOSE);
        }
    }
}
