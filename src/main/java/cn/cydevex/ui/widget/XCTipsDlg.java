/*
 * Shows a single tip dialog with a message over an activity's root view, closed by tapping outside
 * its frame or by back. A fixed view id lets the static show and onBackPressed find the live
 * instance on the root view. show replaces any existing dialog rather than stacking a second one.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;

import com.obvalia.utils.Logger;

/**
 * 提示对话框
 */
public class XCTipsDlg extends FrameLayout {

    /**
     * Inner panel whose on-screen bounds separate taps inside the dialog from taps that close it.
     */
    private View dlgFrame;
    private Activity mActivity;

    /**
     * The id set here is how getWidget later finds this instance.
     */
    private XCTipsDlg(Activity activity, String message) {
        super(activity);
        mActivity = activity;
        setId(IdRes.viewTipsDlg);
        initViews(activity, message);
    }

    private void addToRootView() {
        ViewGroup rootView = ViewUtils.getRootView(mActivity);
        // MATCH_PARENT, so the dialog covers the whole root and receives every tap outside its
        // frame.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.addView(this);
    }

    /**
     * Returns null when the activity has no root view or no tip dialog is attached.
     */
    private static XCTipsDlg getWidget(Activity activity) {
        ViewGroup rootView = ViewUtils.getRootView(activity);
        if (rootView == null) {
            return null;
        }
        return (XCTipsDlg) rootView.findViewById(IdRes.viewTipsDlg);
    }


    private void initViews(Activity activity, String message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(LayoutRes.view_tips_dlg, this);
        dlgFrame = findViewById(IdRes.dlgFrame);

        TextView tvMessage = (TextView) findViewById(IdRes.tvMessage);
        tvMessage.setText(message);
    }

    /**
     * Returns true when it closed a dialog, so the caller can treat back as handled. Returns false
     * otherwise, letting normal back handling continue.
     */
    public static boolean onBackPressed(Activity activity) {
        Activity rootActivity = ViewUtils.getRootActivity(activity);
        XCTipsDlg widget = getWidget(rootActivity);
        if (widget != null) {
            widget.removeFromRootView();
            return true;
        }
        return false;
    }

    private void removeFromRootView() {
        ViewGroup rootView = ViewUtils.getRootView(mActivity);
        rootView.removeView(this);
    }


    /**
     * 显示提示对话框
     */
    public static void show(Activity activity, String message) {
        // 获取显示的根view
        Activity rootActivity = ViewUtils.getRootActivity(activity);
        ViewGroup rootView = ViewUtils.getRootView(rootActivity);
        if (rootView == null) {
            Logger.d("getRootView failed: " + rootActivity.getLocalClassName());
            return;
        }

        // Removing the old dialog first keeps at most one on the root view, with the new message
        // replacing the old.
        XCTipsDlg widget = getWidget(rootActivity);
        if (widget != null) {
            widget.removeFromRootView();
        }
        new XCTipsDlg(rootActivity, message).addToRootView();
    }

    /**
     * Only ACTION_DOWN is tested. For example, with the frame's visible rect at
     * (100,400)-(980,1200), a press at (50,500) falls outside and closes the dialog, while one at
     * (500,800) leaves it open. Returning true consumes every event so nothing under the dialog
     * gets touched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击dlg之外则退出对话框
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            dlgFrame.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                removeFromRootView();
            }
        }
        return true;
    }
}
