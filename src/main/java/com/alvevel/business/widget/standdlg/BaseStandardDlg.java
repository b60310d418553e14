/*
 * A base dialog fragment that sizes, styles and optionally blurs behind its window, using settings
 * from a serialized model passed in the arguments. onCreate reads the model, sets up the blur
 * engine and then calls the subclass hook. onCreateView inflates the subclass layout.
 * onViewCreated lets the subclass bind views and then applies the cancel rules. onStart fixes the
 * window size, dim and gravity. Unless the model is flagged to show immediately, dismiss and
 * destroy events are reported to the DialogManager singleton under the host activity's class name.
 * showDialog adds the fragment through a state-loss-tolerant transaction.
 */
package com.alvevel.business.widget.standdlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.dialog.LeakDialogFragment;
import com.obvalia.utils.dialog.blur.BlurEngine;

import java.lang.reflect.Field;

public abstract class BaseStandardDlg extends LeakDialogFragment {
    public static final String BYDIALOG_MODEL_KEY = "byDialogModel";
    private static final String TAG = "BYBaseDialog";
    /**
     * Set through setDlgListener. Subclasses forward their button clicks to it, and the show and
     * dismiss notifications go to it as well.
     */
    protected DialogListener mDlgListener;
    /**
     * Read from the arguments in onCreate, before any subclass hook runs. It stays null when the
     * arguments have no model, and each getter below then falls back to its default.
     */
    protected BYDialogBaseModel mDialogBaseMode;
    private BlurEngine mBlurEngine;
    private Context mContext;
    /**
     * Stays null until onCreateView inflates a layout, and also stays null when getDialogLayoutRes
     * is not positive.
     */
    private View mView = null;

    /**
     * Key passed to the DialogManager. It is "" once the fragment has no activity, so a late
     * callback reports under an empty name.
     */
    private String getCurrentActName() {
        FragmentActivity activity = getActivity();
        if (activity == null) return "";
        return activity.getClass().getName();
    }

    protected boolean blurStatusBar() {
        if (mDialogBaseMode != null) {
            return mDialogBaseMode.mIsBlurredStatusBar;
        }
        return true;
    }

    @Override
    public void dismiss() {
        Log.i(TAG, "dismiss  dlg");
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    protected abstract int getDialogLayoutRes();

    protected abstract void dialogOnCreate(Bundle savedInstanceState);

    protected abstract void initDialogView(View rootView);

    /**
     * Worked example: a 1080px-wide phone in portrait gets (int)(1080*0.86f) = 928px. In
     * landscape, or on a device over 7.5 inches, it gets 52% of the screen width. A subclass
     * returning 0 or less gets WRAP_CONTENT in onStart, so MATCH_PARENT (-1) cannot be requested
     * here; use getDialogWidthFull for that.
     */
    public int getDialogWidth() {
        int orientation = getResources().getConfiguration().orientation;
        int width = DeviceUtils.getDeviceScreenWidth(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (int) (width * 0.52);
        } else {
            if (DeviceUtils.isOver7d5InchDevice(getContext()))
                return (int) (0.52 * width);
            else
                return (int) (width * 0.86f);
        }
    }

    /**
     * WRAP_CONTENT is negative, so onStart's "height > 0" test also falls back to WRAP_CONTENT.
     */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean getDialogWidthFull() {
        return false;
    }

    public boolean getDialogHeightFull() {
        return false;
    }

    /**
     * Zero means no custom window animation, because onStart only applies values greater than 0.
     */
    public int getDialogAnimRes() {
        return 0;
    }

    /**
     * Also drives the key listener in onViewCreated, which swallows the back press while this
     * returns false.
     */
    public boolean isCancelBackClick() {
        if (mDialogBaseMode != null)
            return mDialogBaseMode.mIsCancelableBack;
        return true;
    }

    public boolean isCancelOutside() {
        if (mDialogBaseMode != null)
            return mDialogBaseMode.mIsCancelOutside;
        return true;
    }


    public float getDimAmount() {
        return 0.7f;
    }


    /**
     * Hook for subclasses. It runs after the window has been resized for the new configuration.
     */
    public void onConfigurationChangeDlg(Configuration newConfig) {

    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (getDialogWidthFull()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int width = getDialogWidth();
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeightFull()) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int height = getDialogHeight();
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getDialog().getWindow().setAttributes(params);
        onConfigurationChangeDlg(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate  dlg");
        // The model must be read before the blur setup and dialogOnCreate, because both read
        // mDialogBaseMode through the getters.
        Bundle extra = getArguments();
        if (extra != null && extra.containsKey(BYDIALOG_MODEL_KEY)) {
            mDialogBaseMode = (BYDialogBaseModel) extra.getSerializable(BYDIALOG_MODEL_KEY);
        }

        // With no model this defaults to true, so the engine is built for the host activity.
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

        dialogOnCreate(savedInstanceState);
    }

    protected Toolbar toolBar() {
        return null;
    }


    // Whether or not renderscript will be used whenever possible
    protected boolean useRenderScript() {
        return false;
    }

    protected boolean needBlurBackGround() {
        if (mDialogBaseMode != null)
            return mDialogBaseMode.mIsNeedBlueBack;
        return true;
    }

    // The amount of blur to apply to the background
    protected int blurRadius() {
        return 8;
    }

    // Down-scale ratio for the Bitmap applied to the background.
    protected int downScaleFactor() {
        return 1;
    }


    // Whether to draw a debug overlay or not
    protected boolean blurDebug() {
        return false;
    }

    // Whether to blur the action bar or not
    protected boolean blurToolBar() {
        return true;
    }

    // Whether to blur the bottom navigation bar or not
    protected boolean blueBottomNavigationBar() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView  dlg");
        // A non-positive layout id leaves mView null, so no content view is returned.
        if (getDialogLayoutRes() > 0) {
            mView = inflater.inflate(getDialogLayoutRes(), container, false);
        }
        // Runs after inflation, so getBaseView already returns the inflated root here.
        dialogOnCreateView();
        return mView;
    }

    public void dialogOnCreateView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy  dlg");
        if (mBlurEngine != null)
            mBlurEngine.onDetach();
        // Mirrors onDismiss: dialogs flagged to show immediately are never reported to
        // DialogManager, and a null model counts as not flagged.
        if (mDialogBaseMode == null || !mDialogBaseMode.mIsShowImmediately) {
            DialogManager dialogManager = DialogManager.getInstance();
            dialogManager.currentDestroy(getCurrentActName());
        } else {
            Log.i(TAG, "this dialog  not put queue");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach dlg");
        if (mBlurEngine != null)
            mBlurEngine.onDetach();
        // The listener's dismiss callback fires on detach, not in onDismiss.
        if (mDlgListener != null)
            mDlgListener.onDialogDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i(TAG, "onDismiss  dlg");
        if (mBlurEngine != null)
            mBlurEngine.onDismiss();

        // Reports the dismiss to DialogManager under the current activity name unless the model
        // says the dialog shows immediately.
        if (mDialogBaseMode != null && mDialogBaseMode.mIsShowImmediately) {
            Log.i(TAG, "this case  not put queue");
        } else {
            DialogManager dialogManager = DialogManager.getInstance();
            dialogManager.currentDismiss(getCurrentActName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause  dlg");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume  dlg");
        if (mBlurEngine != null)
            mBlurEngine.onResume(getRetainInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart  dlg");
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window win = dialog.getWindow();
        if (win == null) {
            return;
        }

        // A transparent window background and zero decor padding let the layout's own background
        // define the visible shape at exactly the computed width.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getDialogAnimRes() > 0) win.setWindowAnimations(getDialogAnimRes());
        WindowManager.LayoutParams params = win.getAttributes();
        View cv = win.getDecorView();
        cv.setPadding(0, 0, 0, 0);
        if (getDialogWidthFull()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int width = getDialogWidth();
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeightFull()) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int height = getDialogHeight();
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Dim, gravity and size are written back in a single setAttributes call.
        params.dimAmount = getDimAmount();
        params.gravity = getGravity();
        win.setAttributes(params);
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop  dlg");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated  dlg");
        // Subclasses bind their views first; the cancel rules and the show callback follow.
        initDialogView(view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(isCancelBackClick());
            dialog.setCanceledOnTouchOutside(isCancelOutside());
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes only the back key's ACTION_DOWN, and only while
                    // back-cancel is disabled. Other keys and ACTION_UP still pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isCancelBackClick();
                }
            });
            // onDialogShow fires when the view is created, and only if a dialog exists.
            if (mDlgListener != null) {
                mDlgListener.onDialogShow();
            }
        }
    }

    public void setDlgListener(DialogListener dlgListener) {
        mDlgListener = dlgListener;
    }

    @Override
    @Nullable
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Log.i(TAG, "onAttach  dlg");
    }

    public View getBaseView() {
        return mView;
    }


    /**
     * The tag defaults to the class's simple name. If a fragment with that tag already exists, the
     * current millis are appended (for example "CommonTextDlg" followed by the timestamp), so a
     * second instance is still added. A null manager returns silently.
     */
    public void showDialog(FragmentManager manager) {
        String tag = this.getClass().getSimpleName();
        Log.i(TAG, "tag  dlg " + tag);
        if (manager == null) {
            return;
        }

        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            tag = tag + System.currentTimeMillis();
        }
        showAllowingLoss(manager, tag);
    }

    public void showAllowingLoss(FragmentManager manager, String tag) {
        // Sets DialogFragment's internal mDismissed to false and mShownByMe to true by reflection,
        // matching what the framework's own show sets. A failure is only printed, and the
        // transaction below still runs.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed avoids an exception when the dialog is shown after
        // the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

}
