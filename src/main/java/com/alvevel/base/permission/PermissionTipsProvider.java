/*
 * Base for permission prompts: each subclass supplies only its text through getTips, and this
 * class builds a PermissionTipsHelper from it in initTipsView. It then forwards showTips and
 * dismiss to that helper. Both calls do nothing until initTipsView has run.
 */
package com.alvevel.base.permission;

import android.app.Activity;
import android.view.View;

import com.obvalia.utils.permission.PermissionHelper;

public abstract class PermissionTipsProvider implements PermissionHelper.PermissionTipsListener {
    protected PermissionTipsHelper permissionTipsHelper;

    public abstract String getTips();

    @Override
    public void dismiss() {
        if (permissionTipsHelper != null) {
            permissionTipsHelper.dismiss();
        }
    }

    @Override
    public void initTipsView(Activity activity, View.OnClickListener confrimListener) {
        permissionTipsHelper = new PermissionTipsHelper(activity, getTips(), confrimListener);
    }

    @Override
    public void showTips(boolean show, boolean toSetting) {
        if (permissionTipsHelper != null) {
            permissionTipsHelper.showTips(show, toSetting);
        }
    }
}
