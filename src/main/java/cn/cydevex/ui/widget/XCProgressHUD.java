/*
 * Shows a full-screen, touch-blocking progress overlay with a spinning image and an optional
 * message on an activity's root view, at most one per root activity. Each static entry point first
 * maps the given activity to its root activity, then finds the overlay by its view id. That way
 * show, update, isShowing and dismiss all reach the same instance without holding a reference to
 * it. Showing again reuses an existing overlay and only refreshes its text, while dismissing stops
 * the spin before detaching the view.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.drawable.DrawableRes2;
import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;

import com.obvalia.image.BitmapHelper;
import com.obvalia.utils.Logger;

public class XCProgressHUD extends FrameLayout {
    /**
     * Private, so instances are only created by showProgressHUB. When transparented is true the
     * panel's background resource is cleared, leaving only the spinner and text visible. The
     * rotation is built here but only started by show().
     */
    private XCProgressHUD(Context context, boolean transparented) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.view_progress_hud, this, true);

        textMessage = (TextView)findViewById(IdRes.textProgress);
        imageProgress = (ImageView)findViewById(IdRes.imageProgress);

        if (transparented) {
            findViewById(IdRes.viewProgressHub).setBackgroundResource(0);
        }
        Drawable drawable = BitmapHelper.getDrawableUnThrow(context, DrawableRes2.loading);
        imageProgress.setImageDrawable(drawable);
        buildAni();
    }

    /**
     * Spins the image about its own centre one full turn every 1500 ms, with the pivot at 0.5, 0.5
     * relative to itself. The linear interpolator keeps the speed constant, and INFINITE repeats
     * keep it turning until dismiss() clears it.
     */
    private void buildAni() {
        animation = new RotateAnimation(0,360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * A null activity or a missing overlay makes this a no-op. The animation is cleared before
     * removal so the rotation doesn't outlive the overlay.
     */
    public static void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        Activity rootActivity = ViewUtils.getRootActivity(activity);
        XCProgressHUD hubView = (XCProgressHUD)getActivityHubView(rootActivity);
        if (hubView == null) {
            return;
        }
        hubView.dismiss();
        ViewUtils.getRootView(rootActivity).removeView(hubView);
    }

    /**
     * Looks in the IdRes.rootView container first and falls back to the window's decor view.
     * Returns null when no view with the HUD id exists there.
     */
    private static View getActivityHubView(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(IdRes.rootView);
        if (root == null) {
            Window window = activity.getWindow();
            root = (ViewGroup) window.getDecorView();
        }
        return root.findViewById(IdRes.view_progress_hub);
    }

    /**
     * True while an overlay is attached, since dismiss removes the view and the id lookup then
     * finds nothing.
     */
    public static boolean isShowing(Activity activity) {
        return getActivityHubView(ViewUtils.getRootActivity(activity)) != null;
    }

    private void show() {
        imageProgress.startAnimation(animation);
    }

    public static XCProgressHUD showProgressHUB(Activity activity) {
        return showProgressHUB(activity, null, false);
    }

    public static void updateMessage(Activity activity, String message) {
        Activity rootActivity = ViewUtils.getRootActivity(activity);
        XCProgressHUD hubView = (XCProgressHUD)getActivityHubView(rootActivity);
        if (hubView == null) {
            return;
        }
        hubView.updateMessage(message);
    }

    public static XCProgressHUD showProgressHUB(Activity activity, String message) {
        return showProgressHUB(activity, message, false);
    }

    public static XCProgressHUD showProgressHUB(Activity activity, boolean transparented) {
        return showProgressHUB(activity, null, transparented);
    }

    /**
     * Returns null when activity is null or its root view can't be found. If an overlay already
     * exists only its message changes, so the transparented flag applies only to a freshly created
     * overlay.
     */
    private static XCProgressHUD showProgressHUB(Activity activity, String message, boolean transparented) {
        if (activity == null) {
            return null;
        }
        Activity rootActivity = ViewUtils.getRootActivity(activity);
        // 获取显示的根view
        ViewGroup rootView = ViewUtils.getRootView(rootActivity);
        if (rootView == null) {
            Logger.d("getRootView failed: " + rootActivity.getLocalClassName());
            return null;
        }
        XCProgressHUD hubView = (XCProgressHUD) getActivityHubView(rootActivity);
        if (hubView != null) {
            hubView.updateMessage(message);
            return hubView;
        }

        XCProgressHUD view = new XCProgressHUD(rootActivity, transparented);
        view.updateMessage(message);
        ViewGroup root = ViewUtils.getRootView(rootActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        // getActivityHubView searches for this id, so it must be set before adding the view for
        // later calls to find it.
        view.setId(IdRes.view_progress_hub);
        root.addView(view);
        // Started after addView so the spin begins once the overlay is in the hierarchy.
        view.show();
        return view;
    }

    /**
     * A null or empty message hides the text view entirely, and because GONE takes no space the
     * spinner sits alone.
     */
    private void updateMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            textMessage.setVisibility(GONE);
        } else {
            textMessage.setVisibility(VISIBLE);
            textMessage.setText(message);
        }
    }

    private void dismiss() {
        imageProgress.clearAnimation();
    }

    private TextView textMessage;
    private ImageView imageProgress;
    private RotateAnimation animation;

    /**
     * The overlay is MATCH_PARENT over the root, so consuming every event here blocks interaction
     * with the whole screen content until it is dismissed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截所有触摸事件, 防止穿透view
        return true;
    }
}
