/*
 * Builds a permission prompt overlay on the activity's window decor view and handles its buttons.
 * The constructor inflates and attaches the overlay at once, picking a portrait or landscape
 * layout from the current orientation. showTips sets visibility and a toSetting mode, and the next
 * tap on the right button then either opens the app's system details page or forwards to the
 * confirm listener. Any other tap, including the left button, removes the overlay.
 */
package com.alvevel.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.layout.LayoutIds;
import app.view.ids.ViewIds;

import com.obvalia.utils.DeviceUtils;

public class PermissionTipsHelper implements View.OnClickListener {

    public static final int TYPE_STORAGE = 1;
    public static final int TYPE_AUDIO = 2;

    private Activity activity;
    private View rootView;
    private ConstraintLayout perRoot;
    private ConstraintLayout perDlgRoot;
    private TextView tvPerDlgTitle;
    private TextView tvPerLeft;
    private TextView tvPerRight;
    private ViewGroup decorView;
    private String titleText;
    private View.OnClickListener onConfirm;
    /**
     * Written by showTips and read in onClick to decide what the right button does.
     */
    private boolean toSetting;

    public PermissionTipsHelper(Activity activity, String titleText, View.OnClickListener onConfirm) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.titleText = titleText;
        this.onConfirm = onConfirm;
        initView();
    }

    private void initView() {
        // A view with the perRoot id left by an earlier helper is removed from the decor view
        // before the new overlay is added.
        View removedRoot = decorView.findViewById(ViewIds.perRoot);
        if (null != removedRoot) {
            decorView.removeView(removedRoot);
        }
        // The layout is chosen once, from the orientation at construction time.
        rootView = LayoutInflater.from(activity).inflate(DeviceUtils.isPortrait(activity) ? LayoutIds.permission_tips_view : LayoutIds.permission_tips_view_land, decorView, false);
        decorView.addView(rootView);
        perRoot = rootView.findViewById(ViewIds.perRoot);
        perDlgRoot = rootView.findViewById(ViewIds.perDlgRoot);
        tvPerDlgTitle = rootView.findViewById(ViewIds.tvPerDlgTitle);
        tvPerLeft = rootView.findViewById(ViewIds.tvPerLeft);
        tvPerRight = rootView.findViewById(ViewIds.tvPerRight);
        tvPerDlgTitle.setText(titleText);
        // The backdrop and both buttons share this listener, and onClick tells them apart by view
        // id.
        perRoot.setOnClickListener(this);
        tvPerLeft.setOnClickListener(this);
        tvPerRight.setOnClickListener(this);
    }

    public void dismiss() {
        // Removes the overlay from the decor view, whereas showTips with show false only hides it.
        decorView.removeView(rootView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.tvPerRight) {
            if (toSetting) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI for this app makes the settings intent open this app's application
                // details page.
                Uri data = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(data);
                activity.startActivity(intent);
                // The overlay is only hidden here, not removed, so it stays attached to the decor
                // view.
                perRoot.setVisibility(View.GONE);
            } else if (null != onConfirm) {
                onConfirm.onClick(view);
            }

        } else if (id == ViewIds.tvPerLeft) {
            dismiss();
        } else {
            // Any other id, such as the perRoot backdrop, also removes the overlay.
            dismiss();
        }
    }

    public void showTips(boolean show, boolean toSetting) {
        this.toSetting = toSetting;
        perRoot.setVisibility(show?View.VISIBLE:View.GONE);
        // The label follows the mode, so it matches what the next right-button click will do.
        tvPerRight.setText(toSetting ? "\u53bb\u8bbe\u7f6e" : "\u53bb\u6388\u6743");
    }

}
