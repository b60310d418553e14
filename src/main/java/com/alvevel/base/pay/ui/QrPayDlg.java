/*
 * Shows a QR-code payment panel as a view added to the activity's root view group, with a title
 * and icon for either the Ali or the Weixin variant. openForAli and openForWeixin both go through
 * open, which inflates the layout, attaches it and sets the QR bitmap, and then initView fills in
 * the title and icon. The bitmap and both resource ids are kept in fields so handleScreenChange
 * can rebuild the same panel on another activity.
 */
package com.alvevel.base.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.res.DrawableIds;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;

import com.alvevel.base.databinding.DlgQrPayBinding;
import com.alvevel.base.utils.AccountProvider;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class QrPayDlg extends NewStandardDlg {

    ImageView imgIcon;
    ImageView imgQr;

    TextView textTitle;

    @StringRes
    private int mTitleResId;
    @DrawableRes
    private int mIconResId;
    private Bitmap mBitmap;

    public QrPayDlg(@NonNull Context context) {
        super(context);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QrPayDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void getView() {
        // setQr and initView use these fields, so they must be bound before either runs.
        DlgQrPayBinding binding = DlgQrPayBinding.bind(this);
        imgIcon = binding.imgIcon;
        imgQr = binding.imgQr;
        textTitle = binding.textTitle;
    }

    /**
     * The ids are saved so handleScreenChange can replay the same title and icon, and the icon is
     * loaded as a bitmap through the account image loader.
     */
    private void initView(int textResId, int iconResId) {
        mTitleResId = textResId;
        mIconResId = iconResId;
        textTitle.setText(textResId);
        imgIcon.setImageBitmap(AccountProvider.getImageLoader().loadLocalCompatImage(getContext(), iconResId));
    }

    /**
     * Returns null without showing anything when the activity is destroyed or has no root view
     * group, so both openers check for null. The layout's root must be a QrPayDlg, because the
     * inflated view is cast directly.
     */
    private static QrPayDlg open(Activity activity, Bitmap qr) {
        if (BaseActivity.isDestroy(activity)) return null;
        ViewGroup viewGroup = ViewUtils.getRootView(activity);
        if (viewGroup == null) return null;
        View view = LayoutInflater.from(activity).inflate(LayoutRes.dlg_qr_pay, viewGroup, false);
        viewGroup.addView(view);
        QrPayDlg qrPayDlg = (QrPayDlg) view;
        qrPayDlg.setQr(qr);
        qrPayDlg.setDimissOnTouch(false);
        return qrPayDlg;
    }

    public static void openForAli(Activity activity, Bitmap qr) {
        QrPayDlg dlg = open(activity, qr);
        if (dlg != null) {
            dlg.setAliData();
        }
    }

    public static void openForWeixin(Activity activity, Bitmap qr) {
        QrPayDlg dlg = open(activity, qr);
        if (dlg != null) {
            dlg.setWeixinData();
        }
    }

    private void setAliData() {
        initView(app.res.StringRes.ali_qr_pay, DrawableIds.qr_pay_ali_icon);
    }

    private void setQr(Bitmap qr) {
        imgQr.setImageBitmap(qr);
        mBitmap = qr;
    }

    private void setWeixinData() {
        initView(app.res.StringRes.weixin_qr_pay, DrawableIds.qr_pay_weixin_icon);
    }

    /**
     * Opens a fresh panel with the saved bitmap, title and icon, so it depends on setQr and
     * initView having run on this instance.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        QrPayDlg dlg = open(activity, mBitmap);
        if (dlg != null) {
            dlg.initView(mTitleResId, mIconResId);
        }
    }

    /**
     * After dismissing, it posts QR_DISMISS_BY_CLOSE on the default EventBus so subscribers learn
     * the panel was closed through the close control.
     */
    @Override
    protected void onClickClose() {
        dismiss(false);
        EventBus.getDefault().post(new EventMessage(EventType.QR_DISMISS_BY_CLOSE));
    }

    public enum EventType {
        QR_DISMISS_BY_CLOSE,;
    }
}
