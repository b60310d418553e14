/*
 * Message alert with confirm and cancel buttons that lives directly in the activity's decor view
 * rather than in a Dialog window. show reuses an alert already in the decor view, found by the
 * viewNoTitleAlert id, or inflates dlg_no_title and adds it, then sets the message; the fluent
 * setters adjust the buttons afterwards. Either button removes the alert from its parent. So do a
 * back press routed through onBackPressed and, when mClickBlankCancel allows, a press outside the
 * alert frame.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 文字提示对话框
 *
 */

public class NoTitleAlert extends FrameLayout implements View.OnClickListener {
    private TextView textMessage;
    /**
     * Its on-screen bounds let onTouchEvent tell presses inside the alert from presses on the
     * blank area around it.
     */
    private View alertDlgFrame;
    private NoTitleAlertListener onNoTitleAlert;
    /**
     * When true, a press outside alertDlgFrame dismisses the alert.
     */
    private boolean mClickBlankCancel = true;

    public interface NoTitleAlertListener {

    }

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTitleAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void centerText() {
        textMessage.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void setText(String text) {
        textMessage.setText(text);
    }

    private void setOnNoTitleAlert(NoTitleAlertListener noTitleAlertListener) {

    }

    /**
     * Returns null for a null activity. A child activity is swapped for its parent so the alert
     * covers the parent's window. The lookup by id makes repeated calls update one alert instead
     * of stacking several. For that, the view carrying viewNoTitleAlert must be the NoTitleAlert
     * itself, since the found view is used as one.
     */
    public static NoTitleAlert show(Activity activity, String text, NoTitleAlertListener listener) {
        if (null == activity) {
            return null;
        }
        if (null != activity.getParent()) {
            activity = activity.getParent();
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (null == decorView) {
            return null;
        }

        NoTitleAlert dlg = decorView.findViewById(IdRes.viewNoTitleAlert);
        if (null == dlg) {
            // attachToRoot false returns the layout root itself, so the cast applies to it; the
            // view is then added explicitly.
            dlg = (NoTitleAlert) LayoutInflater.from(activity).inflate(LayoutRes.dlg_no_title, decorView, false);
            decorView.addView(dlg);
        }
        dlg.setText(text);
        dlg.setOnNoTitleAlert(listener);

        return dlg;
    }

    /**
     * Lets the host activity consume a back press: when an alert is in the decor view it is
     * dismissed and true is returned; otherwise false.
     */
    public static boolean onBackPressed(Activity context) {
        FrameLayout decorView = (FrameLayout) context.getWindow().getDecorView();
        NoTitleAlert dlg = decorView.findViewById(IdRes.viewNoTitleAlert);
        if (dlg != null) {
            dlg.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; no result is passed on.
        int id = v.getId();
        if (IdRes.bnConfirm == id) {
            dismiss();
        } else if (IdRes.bnCancel == id) {
            dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        alertDlgFrame = findViewById(IdRes.alertDlgFrame);
        textMessage = findViewById(IdRes.textMessage);
        // The layout must contain bnConfirm and bnCancel, since their listeners are set without
        // null checks.
        findViewById(IdRes.bnConfirm).setOnClickListener(this);
        findViewById(IdRes.bnCancel).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断是否点击了对话框外面，如果是则销毁dlg
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates of the press are compared with the frame's global visible
            // rectangle.
            Rect dialogBounds = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            alertDlgFrame.getGlobalVisibleRect(dialogBounds);
            if (!dialogBounds.contains(x, y) && mClickBlankCancel) {
                dismiss();
            }
        }

        // Returns true for every event so touches never fall through to views under the alert.
        return true;
    }

    private void dismiss() {
        // Only a VISIBLE alert is removed; an INVISIBLE or GONE one stays attached.
        if (getVisibility() == VISIBLE) {
            ViewGroup vgParent = (ViewGroup) getParent();
            if (null != vgParent) {
                vgParent.removeView(this);
            }
        }
    }

    public enum NoTitleAlertStatus {
        kConfirm, kClose, kCancel
    }

    /**
     * false hides the cancel button and its divider; true changes nothing, so it cannot bring them
     * back.
     */
    public NoTitleAlert setCancelButtonVisible(boolean visible) {
        if (!visible) {
            findViewById(IdRes.bnCancel).setVisibility(View.GONE);
            findViewById(IdRes.viewButtonDivider).setVisibility(View.GONE);
        }
        return this;
    }

    public NoTitleAlert setCancelTip(String tip) {
        ((TextView) findViewById(IdRes.bnCancel)).setText(tip);
        return this;
    }

    /**
     * color is a color resource id resolved here, not a packed color value; the same holds for
     * setConfirmTipTextColor.
     */
    public NoTitleAlert setCancelTipTextColor(int color) {
        ((TextView) findViewById(IdRes.bnCancel)).setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    public NoTitleAlert setConfirmTip(String tip) {
        ((TextView) findViewById(IdRes.bnConfirm)).setText(tip);
        return this;
    }

    public NoTitleAlert setClickBlankCancel(boolean clickBlankCancel) {
        mClickBlankCancel = clickBlankCancel;
        return this;
    }

    public NoTitleAlert setConfirmTipTextColor(int color) {
        ((TextView) findViewById(IdRes.bnConfirm)).setTextColor(getContext().getResources().getColor(color));
        return this;
    }
}
