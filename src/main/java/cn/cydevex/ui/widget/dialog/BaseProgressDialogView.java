package cn.cydevex.ui.widget.dialog;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A progress overlay that ProgressDialogHelper adds over an activity's root view: it starts and
 * stops its animation and shows a message.
 */
public abstract class BaseProgressDialogView extends FrameLayout {

    public BaseProgressDialogView(Context context) {
        super(context);
    }

    public abstract void show();

    public abstract void dismiss();

    public abstract void updateMessage(String message);
}
