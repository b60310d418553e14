/*
 * Adapts PermissionHelper's tips-listener calls onto a PermissionTipsHelper overlay, with
 * subclasses supplying only the message text.
 */
package cn.cydevex.permission;

import android.app.Activity;
import android.view.View;

import com.obvalia.utils.permission.PermissionHelper;

public abstract class BasePermissionTips implements PermissionHelper.PermissionTipsListener {

    protected PermissionTipsHelper permissionTipsHelper;

    public abstract String getTips();

    @Override
    public void dismiss() {
        if (permissionTipsHelper != null) {
            permissionTipsHelper.dismiss();
        }
    }

    @Override
    public void initTipsView(Activity activity, View.OnClickListener listener) {
        permissionTipsHelper = new PermissionTipsHelper(activity, getTips(), listener);
    }

    @Override
    public void showTips(boolean show, boolean toSetting) {
        if (permissionTipsHelper != null) {
            permissionTipsHelper.showTips(show, toSetting);
        }
    }
}
