/*
 * Shows progress dialogs as full-screen views added inside the root activity's root view, each
 * known only by the view id the caller supplies. showProgressDialog reuses a view already carrying
 * that id, otherwise builds one through a ProgressDialogCreator, while updateMessage, isShowing
 * and dismiss find it again by the same id. The id must belong only to a BaseProgressDialogView,
 * since every lookup casts the found view to that type.
 */
package cn.cydevex.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;

import com.obvalia.utils.Logger;

public class ProgressDialogHelper {
    /**
     * Called only when no view with the id exists yet; returning null aborts the show.
     */
    public interface ProgressDialogCreator {
        BaseProgressDialogView onCreate(Activity activity);
    }

    public static void dismiss(Activity context, int id) {
        if (context == null) {
            return;
        }

        // Walks up to the outermost parent activity so embedded activities share one set of dialog
        // views.
        Activity activity = ViewUtils.getRootActivity(context);
        BaseProgressDialogView view = (BaseProgressDialogView)getActivityView(activity, id);
        if (null == view) {
            return;
        }

        // Lets the dialog view finish its own dismissal before it is detached from the hierarchy.
        view.dismiss();

        ViewGroup contentView = (ViewGroup) view.getParent();
        if (contentView != null) {
            contentView.removeView(view);
        }
    }

    private static View getActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static boolean isShowing(Activity activity, int id) {
        // Existence of a view with the id is the whole test, regardless of its visibility.
        return getActivityView(ViewUtils.getRootActivity(activity), id) != null;
    }

    public static BaseProgressDialogView showProgressDialog(Activity activity,
                                                            int id,
                                                            ProgressDialogCreator creator) {
        return showProgressDialog(activity, id, creator, null);
    }

    public static void updateMessage(Activity context, int id, String msg) {
        if (context == null) {
            return;
        }

        Activity activity = ViewUtils.getRootActivity(context);
        BaseProgressDialogView view = (BaseProgressDialogView)getActivityView(activity, id);
        if (null == view) {
            return;
        }
        view.updateMessage(msg);
    }

    /**
     * Calling again with the same id only refreshes the message, so repeated calls never stack
     * dialogs.
     */
    public static BaseProgressDialogView showProgressDialog(Activity context,
                                                            int id,
                                                            ProgressDialogCreator creator,
                                                            String loadingHint) {
        if (context == null) {
            return null;
        }

        Activity activity = ViewUtils.getRootActivity(context);

        ViewGroup root = ViewUtils.getRootView(activity);
        if (null == root) {
            // Without a root view there is nowhere to attach the dialog, so nothing is created.
            Logger.d("getRootView failed: " + activity.getLocalClassName());
            return null;
        }

        BaseProgressDialogView adv = (BaseProgressDialogView)getActivityView(activity, id);
        if (adv != null) {
            adv.updateMessage(loadingHint);
        }
        else {
            adv = creator.onCreate(activity);
            if (adv == null) {
                return null;
            }

            adv.updateMessage(loadingHint);

            root = ViewUtils.getRootView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Fills the root and centers its content, covering the whole screen area of the root
            // view.
            lp.gravity = Gravity.CENTER;
            adv.setLayoutParams(lp);
            // Assigning the id is what lets later updateMessage, isShowing and dismiss calls find
            // this view.
            adv.setId(id);
            root.addView(adv);
            adv.show();
        }
        return adv;
    }
}
