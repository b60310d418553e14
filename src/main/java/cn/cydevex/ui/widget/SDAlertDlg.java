/*
 * Shows a confirm/cancel alert as a view added to the root activity's decor view, not as a Dialog.
 * showDlg reuses the alert already on that window, or inflates a new one. A button click removes
 * it and then tells the listener whether confirm was pressed. onBackPressed removes it without
 * calling the listener. The setters return the alert, so calls can be chained after showDlg.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;

/**
 * An alert with a message and confirm and cancel buttons, laid over the root activity's window.
 * There is at most one per window; a button or the back key closes it.
 */
public class SDAlertDlg extends FrameLayout implements View.OnClickListener {

    public interface AlertDlgListener {
        void onAlertDlgClicked(boolean bConfirm);
    }

    public interface SDAlertDlgClickListener extends AlertDlgListener {
    }

    private TextView textMessage;
    private AlertDlgListener mListener;

    public SDAlertDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null for a null activity. With an alert already shown, its message and listener are
     * replaced, and the old listener is never called.
     */
    public static SDAlertDlg showDlg(String message, Activity activity, AlertDlgListener listener) {
        if (activity == null) {
            return null;
        }
        // Resolves to the root activity, so alerts from nested activities share one window and one
        // alert.
        activity = ViewUtils.getRootActivity(activity);
        SDAlertDlg dlg = find(activity);
        if (dlg == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Inflates with the decor view as parent so the root's layout params apply, but
            // attaches only by the addView call that follows.
            dlg = (SDAlertDlg) LayoutInflater.from(activity).inflate(LayoutRes.dlg_sd_alert, decorView, false);
            decorView.addView(dlg);
        }
        // textMessage is set in onFinishInflate, which runs during inflate, before this line.
        dlg.textMessage.setText(message);
        dlg.mListener = listener;
        return dlg;
    }

    /** Closes the alert without telling its listener; true when there was one. */
    public static boolean onBackPressed(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);
        SDAlertDlg dlg = find(activity);
        if (dlg == null) {
            return false;
        }
        // Returns true so the caller can treat the back key as consumed.
        dlg.dismiss();
        return true;
    }

    private static SDAlertDlg find(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(IdRes.viewSDAlertDlg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textMessage = findViewById(IdRes.textMessage);
        findViewById(IdRes.bnConfirm).setOnClickListener(this);
        findViewById(IdRes.bnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Removed before the listener runs, so a showDlg call from inside the listener adds a
        // fresh alert instead of reusing this one.
        dismiss();
        if (mListener != null) {
            // Only the confirm button gives true; the cancel button gives false.
            mListener.onAlertDlgClicked(v.getId() == IdRes.bnConfirm);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes every touch, so views under the alert get none while it is shown.
        return true;
    }

    private void dismiss() {
        // The parent is null once the alert is removed, so a second dismiss does nothing.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Hides or shows the divider together with the cancel button.
     */
    public SDAlertDlg setCancelButtonVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        findViewById(IdRes.bnCancel).setVisibility(visibility);
        findViewById(IdRes.viewButtonDivider).setVisibility(visibility);
        return this;
    }

    public SDAlertDlg setConfirmTip(String tip) {
        ((TextView) findViewById(IdRes.bnConfirm)).setText(tip);
        return this;
    }

    /** Takes a colour resource id. */
    public SDAlertDlg setCancelTipTextColor(int colorRes) {
        ((TextView) findViewById(IdRes.bnCancel)).setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }
}
