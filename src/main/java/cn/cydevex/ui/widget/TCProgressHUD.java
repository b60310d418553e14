/*
 * Puts a loading overlay on an activity's root view and finds it again by its fixed id. Each
 * static entry point first maps the activity to its root activity. It then searches for that id
 * under IdRes.rootView, or under the window's decor view when that view is absent. Showing reuses
 * an overlay it finds and changes only its message; otherwise it builds one, adds it through
 * ViewUtils.getRootView and starts both animations. Dismissing stops both animations and removes
 * the view, so a later show builds a fresh one.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Full-screen overlay with a spinning image and a looping Lottie animation. There is at most one
 * per root activity, and it is found again by the id view_progress_hub_tc.
 */
public class TCProgressHUD extends FrameLayout {
    private RotateAnimation animation = null;
    private TextView textMessage;
    private ImageView imageProgress;
    public LottieFixView imvLoading;

    /**
     * Inflates the layout straight into this view, sets up the looping Lottie view and the spinner
     * image, and prepares the rotation; the animations start only when show runs after the view is
     * attached. When clearBackGround is true, the background of viewProgressHub is removed,
     * leaving only the spinner and text over the screen.
     */
    private TCProgressHUD(Context context, boolean clearBackGround) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutRes.view_progress_hud_tc, this, true);

        imvLoading = findViewById(IdRes.imvLoading);
        imvLoading.setAnimation("webview_loading.json");
        imvLoading.loop(true);

        textMessage = (TextView) findViewById(IdRes.textProgress);
        imageProgress = (ImageView) findViewById(IdRes.imageProgress);
        if (clearBackGround) {
            findViewById(IdRes.viewProgressHub).setBackgroundResource(0);
        }

        imageProgress.setImageDrawable(BitmapHelper.getDrawableUnThrow(context, DrawableRes2.loading));
        buildAni();
    }

    private void buildAni() {
        // Turns about the image's own centre (0.5 of its width and height): one full turn every
        // 1500 ms at constant speed because of the linear interpolator, repeating until cleared in
        // dismiss.
        animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
    }

    public static void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        // The lookup uses the root activity because showProgressHUB added the overlay there, so a
        // call made with a child activity still finds it.
        activity = ViewUtils.getRootActivity(activity);
        TCProgressHUD view = (TCProgressHUD) getActivityHubView(activity);
        if (view == null) {
            return;
        }
        // Stops the spin and the Lottie loop before the view leaves the hierarchy.
        view.dismiss(activity, false);
        ViewUtils.getRootView(activity).removeView(view);
    }

    private static View getActivityHubView(Activity activity) {
        // Falls back to the decor view so the lookup still works in windows that have no view with
        // id rootView.
        ViewGroup rootView = activity.findViewById(IdRes.rootView);
        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
        }
        return rootView.findViewById(IdRes.view_progress_hub_tc);
    }

    public static boolean isShowing(Activity activity) {
        return null != getActivityHubView(ViewUtils.getRootActivity(activity));
    }

    private void show(Activity activity) {
        imageProgress.startAnimation(animation);
        startLoadingAnim(activity);
    }

    public static TCProgressHUD showProgressHUB(Activity activity) {
        return showProgressHUB(activity, null, false);
    }

    /**
     * Does nothing when activity is null, so the Lottie animation plays only when a host is
     * supplied.
     */
    private void startLoadingAnim(Activity activity) {
        if (activity == null) {
            return;
        }

        imvLoading.playAnimation();
    }

    private void stopLoadingAnim(Activity activity) {
        if (activity == null) {
            return;
        }

        imvLoading.cancelAnimation();
    }

    public static void updateMessage(Activity activity, String message) {
        activity = ViewUtils.getRootActivity(activity);
        TCProgressHUD view = (TCProgressHUD) getActivityHubView(activity);
        if (view == null) {
            return;
        }
        view.updateMessage(message);
    }

    public static TCProgressHUD showProgressHUB(Activity activity, String message) {
        return showProgressHUB(activity, message, false);
    }

    public static TCProgressHUD showProgressHUB(Activity activity, boolean clearBackGround) {
        return showProgressHUB(activity, null, clearBackGround);
    }

    private static TCProgressHUD showProgressHUB(Activity activity, String message, boolean clearBackGround) {
        if (activity == null) {
            return null;
        }
        activity = ViewUtils.getRootActivity(activity);
        if (ViewUtils.getRootView(activity) == null) {
            Logger.d("getRootView failed: " + activity.getLocalClassName());
            return null;
        }
        TCProgressHUD view = (TCProgressHUD) getActivityHubView(activity);
        if (view != null) {
            // An existing overlay is returned with only its text replaced; clearBackGround is
            // ignored in this case, and a null message hides the old text.
            view.updateMessage(message);
            return view;
        }
        view = new TCProgressHUD(activity, clearBackGround);
        view.updateMessage(message);

        ViewGroup rootView = ViewUtils.getRootView(activity);

        // MATCH_PARENT, so the overlay covers the whole root view.
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        // getActivityHubView searches for this id; without it dismiss, updateMessage and isShowing
        // would miss this overlay, and each show would stack another one.
        view.setId(IdRes.view_progress_hub_tc);
        rootView.addView(view);
        // Called after addView, so the animations start on a view that is already attached.
        view.show(activity);
        return view;
    }

    private void updateMessage(String message) {
        // Null or empty text hides the label with GONE so it takes no space; any other text makes
        // it visible.
        if (TextUtils.isEmpty(message)) {
            textMessage.setVisibility(View.GONE);
        } else {
            textMessage.setVisibility(View.VISIBLE);
            textMessage.setText(message);
        }
    }

    private void dismiss(Activity activity, boolean animate) {
        imageProgress.clearAnimation();
        stopLoadingAnim(activity);
    }

    /**
     * Consumes every touch, so views under the full-screen overlay get no taps while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
