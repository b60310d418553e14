/*
 * Base for dialog fragments that sizes, positions and styles their window and can blur what lies
 * behind it. Subclasses supply content through a layout resource or a ready-made view, and tune
 * width, height, gravity, dim, animation and blur through overridable hooks that have defaults.
 * onCreate builds the BlurEngine when blur is wanted, and the later lifecycle callbacks forward to
 * it only when it exists. onStart and onConfigurationChanged set the window width, using a
 * separate landscape width on devices that DeviceUtils.isOver7d5InchDevice accepts. onDestroy
 * reports to the shared DialogManager.
 */
package com.obvalia.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.dialog.blur.BlurEngine;
import dialogqueue.DialogManager;

public abstract class BYBaseDialog extends LeakDialogFragment implements AppDialog {

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Set in both onAttach overloads and returned by the getContext override; null until attach.
     */
    private Context context;
    /**
     * Created in onCreate only when needBlurBackGround() is true, so every hook checks it for null
     * first.
     */
    private BlurEngine mBlurEngine;
    /**
     * Content view from onCreateView, exposed through getBaseView; stays null if no layout or view
     * is supplied.
     */
    private View view = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // onCreate, which builds the engine, runs after attach, so this forward reaches only an
        // engine that already exists.
        if (null != mBlurEngine) {
            mBlurEngine.onAttach(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes only the width. For example, a subclass returning 600 from getDialogWidth on
        // a phone gets 600. The default WRAP_CONTENT (-2) fails the > 0 test, so the width stays
        // WRAP_CONTENT.
        super.onConfigurationChanged(newConfig);
        int dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        if (DeviceUtils.isOver7d5InchDevice(getActivity())
                && !DeviceUtils.isPortrait(getActivity())) {
            if (getDialogPadLandscapeWidth() > 0) {
                dialogWidth = getDialogPadLandscapeWidth();
            }
        } else {
            if (getDialogWidth() > 0) {
                dialogWidth = getDialogWidth();
            }
        }

        // Relies on getDialog() and its window being non-null here, unlike onStart, which checks
        // both.
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.width = dialogWidth;
        getDialog().getWindow().setAttributes(wl);

        onConfigurationChange(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Engine settings come from the hooks, except the animation duration, which is fixed at
        // 50.
        if (needBlurBackGround()) {
            mBlurEngine = new BlurEngine(getActivity());
            mBlurEngine.setBlurRadius(blurRadius());
            mBlurEngine.setDownScaleFactor(downScaleFactor());
            mBlurEngine.debug(blurDebug());
            mBlurEngine.setBlurredStatusBar(blurStatusBar());
            mBlurEngine.setBlurActionBar(blurToolBar());
            mBlurEngine.setBlueBottomNavigationBar(blueBottomNavigationBar());
            mBlurEngine.setAnimationDuration(50);
            mBlurEngine.setToolbar(toolBar());
            mBlurEngine.setUseRenderScript(useRenderScript());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A positive layout id takes precedence over getDialogView(). If neither applies, null is
        // returned and the dialog has no content view.
        if (getLayoutRes() > 0) {
            view = inflater.inflate(getLayoutRes(), container, false);
        } else if (getDialogView() != null) {
            view = getDialogView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBlurEngine) {
            mBlurEngine.onDetach();
        }
        // Runs whether or not blur was used. onDetach below also calls the engine's onDetach.
        DialogManager.getInstance().over();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mBlurEngine) {
            mBlurEngine.onDetach();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mBlurEngine) {
            mBlurEngine.onDismiss();
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Requested here because the dialog exists by now but has no content yet, and
            // requestWindowFeature must come before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return layoutInflater;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mBlurEngine) {
            mBlurEngine.onResume(getRetainInstance());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Colour 0 is fully transparent, so only the content view's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (getAnimRes() > 0) {
            window.setWindowAnimations(getAnimRes());
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Anything not positive falls back to WRAP_CONTENT, so MATCH_PARENT (-1) cannot be
        // requested through this hook.
        if (getDialogWidth() > 0) {
            lp.width = getDialogWidth();
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // In landscape on a device accepted by isOver7d5InchDevice, a positive landscape width
        // replaces the width set above.
        if (DeviceUtils.isOver7d5InchDevice(getActivity())
                && !DeviceUtils.isPortrait(getActivity())) {
            if (getDialogPadLandscapeWidth() > 0) {
                lp.width = getDialogPadLandscapeWidth();
            }
        }

        if (getDialogHeight() > 0) {
            lp.height = getDialogHeight();
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // The default of 0 means the content behind the dialog is not dimmed.
        lp.dimAmount = getDimAmount();

        lp.gravity = getGravity();
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCancelableOutside());
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes Back key-down only when the dialog is not cancelable. Key-up and
                    // every other key fall through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                            && !BYBaseDialog.this.isCancelable()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    protected int getAnimRes() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public Context getContext() {
        // Returns the context stored at attach rather than the fragment's own lookup; null before
        // onAttach.
        return this.context;
    }

    public float getDimAmount() {
        return 0;
    }

    protected boolean needBlurBackGround() {
        return true;
    }

    /**
     * Return a positive layout id to inflate it, or 0 or less to use getDialogView instead.
     */
    abstract protected int getLayoutRes();

    abstract protected View getDialogView();

    protected boolean isCancelableOutside() {
        return true;
    }

    protected abstract void onConfigurationChange(Configuration newConfig);

    protected boolean blueBottomNavigationBar() {
        return true;
    }

    protected boolean blurDebug() {
        return false;
    }

    protected int blurRadius() {
        return 8;
    }

    protected boolean blurStatusBar() {
        return true;
    }

    protected boolean blurToolBar() {
        return true;
    }

    protected Toolbar toolBar() {
        return null;
    }

    protected boolean useRenderScript() {
        return false;
    }

    protected int downScaleFactor() {
        return 1;
    }

    protected abstract String getDialogID();

    protected View getBaseView() {
        return view;
    }

    /**
     * The default is negative, so onStart treats it as unset and ends with WRAP_CONTENT either
     * way.
     */
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogPadLandscapeWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public static abstract class DialogLauncher {
        abstract public BYBaseDialog show();
    }
}
