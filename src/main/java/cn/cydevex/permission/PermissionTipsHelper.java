/*
 * Shows a permission prompt as an overlay added straight into the activity's decor view, not as a
 * dialog. The constructor inflates and attaches the overlay, and showTips then sets its visibility
 * and whether the right button opens system settings or runs the caller's confirm listener.
 * Tapping the left button or the backdrop removes the overlay.
 */
package cn.cydevex.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.IdRes;
import app.config.LayoutRes;

import com.obvalia.utils.DeviceUtils;

public class PermissionTipsHelper implements View.OnClickListener {
    public static final int TYPE_STORAGE = 1;
    public static final int TYPE_AUDIO = 2;

    private Activity activity;
    private ViewGroup decorView;
    private View rootView;

    private ConstraintLayout perRoot;
    private ConstraintLayout perDlgRoot;
    private TextView tvPerDlgTitle;
    private TextView tvPerLeft;
    private TextView tvPerRight;

    private String titleText;
    private View.OnClickListener onConfirm;
    /**
     * Stays false until showTips sets it, so before that the right button runs onConfirm.
     */
    private boolean toSetting;

    public PermissionTipsHelper(Activity activity, String titleText, View.OnClickListener onConfirm) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.titleText = titleText;
        this.onConfirm = onConfirm;
        initView();
    }


    /**
     * Removes an earlier overlay found by the root id first, so repeated construction does not
     * stack copies over the window.
     */
    private void initView() {
        View view = decorView.findViewById(IdRes.perRoot);
        if (view != null) {
            decorView.removeView(view);
        }
        boolean isPortrait = DeviceUtils.isPortrait(activity);
        // The layout is picked by the orientation at construction time and is not redone if the
        // device rotates later. Inflating with the decor view as parent but not attached gives the
        // root the right layout params before addView.
        rootView = LayoutInflater.from(activity).inflate(isPortrait ? LayoutRes.permission_tips_view : LayoutRes.permission_tips_view_land, decorView, false);
        decorView.addView(rootView);
        perRoot = rootView.findViewById(IdRes.perRoot);
        perDlgRoot = rootView.findViewById(IdRes.perDlgRoot);
        tvPerDlgTitle = rootView.findViewById(IdRes.tvPerDlgTitle);
        tvPerLeft = rootView.findViewById(IdRes.tvPerLeft);
        tvPerRight = rootView.findViewById(IdRes.tvPerRight);
        tvPerDlgTitle.setText(titleText);
        // The backdrop gets this listener too, so a tap outside the dialog falls through to the
        // dismissing branch of onClick.
        perRoot.setOnClickListener(this);
        tvPerLeft.setOnClickListener(this);
        tvPerRight.setOnClickListener(this);
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.tvPerRight) {
            if (toSetting) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                // Only hidden, not removed, so the overlay stays attached while the user is in
                // settings and showTips can show it again.
                perRoot.setVisibility(View.GONE);
            } else {
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        } else if (id == IdRes.tvPerLeft) {
            dismiss();
        } else {
            dismiss();
        }
    }

    public void showTips(boolean show, boolean toSetting) {
        this.toSetting = toSetting;
        perRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        // The label follows the mode: "去设置" when the tap should open app settings, "去授权" when it
        // should call onConfirm.
        tvPerRight.setText(toSetting ? "去设置" : "去授权");
    }
}
