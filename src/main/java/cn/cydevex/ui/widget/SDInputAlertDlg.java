package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An input alert laid over an activity's window; the back key closes it.
 */
public class SDInputAlertDlg extends FrameLayout {

    public SDInputAlertDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the topmost input alert of the window; true when there was one. */
    public static boolean onBackPressed(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
            if (decorView.getChildAt(i) instanceof SDInputAlertDlg) {
                decorView.removeViewAt(i);
                return true;
            }
        }
        return false;
    }
}
