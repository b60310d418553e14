package com.alvevel.base.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of an activity whose content a subclass builds in setView (with the activity as its
 * context); onViewCreated follows, and updateWindowAttributes sizes the window.
 */
public abstract class BaseDialog extends Dialog {
    private final Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setView(mActivity);
        onViewCreated();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            updateWindowAttributes(attributes);
            window.setAttributes(attributes);
        }
    }

    /** Builds the content, sets it and returns it. */
    public abstract View setView(Context context);

    protected void onViewCreated() {
    }

    /** Centred by default. */
    protected void updateWindowAttributes(WindowManager.LayoutParams attributes) {
        attributes.gravity = Gravity.CENTER;
    }
}
