/*
 * Serves as the base class for the app's activities and fixes the order of their setup in
 * onCreate: orientation, the prepare hook, data loading through initData, the content view, then
 * the subclass view hooks. It also registers the activity on EventBus, so a destroy-all event
 * finishes every registered activity. onBackPressed passes the key through a chain of dialogs and
 * back handlers before the double-press exit on home pages. onDestroy cancels HTTP tasks, clears
 * views and detaches the resize helper.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCTipsDlg;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.StatusBarUtils;

import com.alvevel.business.util.onlineconfig.OnlineConfigManager;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.business.widget.NoTitleAlert;
import com.alvevel.business.widget.StandardDlg;
import com.alvevel.business.widget.standdlg.DialogManager;
import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.config.IdRes;

import java.util.ConcurrentModificationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Activity的父类
 * 处理onEventMainThread
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Sentinel value. When getLayoutResId returns it, onCreate builds the screen from
     * getContentView instead of a layout resource.
     */
    protected final int DEFAULT_LAYOUT_ID = -1;

    protected Activity mCurActivity;
    protected ViewGroup mRootView;
    protected NavigationBar mNavBar;

    /**
     * The time window, in milliseconds of uptime, within which a second back press on a home page
     * exits. A lastBacktime of -1 means no press has been recorded yet.
     */
    private static final Long BACK_DURATION = 2000L;
    private long lastBacktime = -1;
    private static final String EXIT_TIP = "再点击一次退出";
    /**
     * The last keyboard state that was reported, so onKeyboardStateChange fires only when the
     * state actually flips.
     */
    private boolean mIsKeyboardShowing;

    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    private boolean mIsResumed;
    private boolean mStoped;

    private final boolean shouldInterruptBack = false;

    /**
     * A view added to the window root can implement this to take back presses; dismissDlg offers
     * the press to such views from the topmost down.
     */
    public interface BackHandler {
        /**
         * 是否处理返回按键
         * @param activity
         * @return true 表示拦截处理
         * false 表示不处理，交给系统处理
         */
        public boolean handleBack(Activity activity);
    }

    /**
     * Read by onCreate when no forced landscape is requested: true leaves rotation unspecified,
     * false locks the screen to portrait.
     */
    public boolean canLandscape() {
        return DeviceUtil.isOver7d5InchDevice(this);
    }

    public boolean hasResumed() {
        return mIsResumed;
    }

    protected abstract boolean initData();

    protected abstract void getViews();
    protected abstract void registerListeners();
    protected abstract void initViews();


    public static Activity getFrontActivity() {
        return AppLifecycleMonitor.getInstance().getTopActivity();
    }


    /**
     * Consulted only when getLayoutResId returns DEFAULT_LAYOUT_ID. Returning null makes onCreate
     * return early, which skips the view hooks, the EventBus registration and the rest of the
     * setup.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * Either field stays null when its id is missing or the view has another type; later steps
     * test for null before using them.
     */
    private void getBaseViews() {
        View root = findViewById(IdRes.rootView);
        if (root instanceof ViewGroup) {
            mRootView = (ViewGroup)root;
        }

        View navBar = findViewById(IdRes.navBar);
        if (navBar instanceof NavigationBar) {
            mNavBar = (NavigationBar)navBar;
        }
    }

    /**
     * The back view is wired only when the bar allows going back. It hides the soft input first
     * and calls onBackPressed only while the activity is not finishing or destroyed.
     */
    private void initBaseViews() {
        if (null != mNavBar) {
            if (mNavBar.canBack()) {
                mNavBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.hideSoftInput(BaseActivity.this);
                        if (!isDestroy()) {
                            BaseActivity.this.onBackPressed();
                        }
                    }
                });
            }

            mNavBar.setRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavBarRightViewClick();
                }
            });
        }
    }

    protected void onNavBarRightViewClick() {

    }

    /*dismiss the topmost dlg on the root view*/
    private boolean dismissDlg() {
        Activity ac = this;
        if (getParent() != null) {
            ac = getParent();
        }
        ViewGroup root = ViewUtils.getRootView(ac);
        if (root != null) {
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                View child = root.getChildAt(i);
                if (child instanceof StandardDlg) {
                    ((StandardDlg)child).dismiss();
                    return true;
                }
                if (child instanceof NewStandardDlg) {
                    ((NewStandardDlg) child).dismiss();
                    return true;
                }
                if (child instanceof BackHandler) {
                    if (((BackHandler)child).handleBack(ac)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurActivity = this;
        // Subclasses can turn this off and keep the orientation declared elsewhere.
        if (isSetReqOrientation()) {
            if(isForceLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (canLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        // prepare runs before initData, so a subclass can set up state that initData relies on.
        prepare();

        // initData returning false finishes the activity before any content view is set.
        if (!initData()) {
            finish();
            return;
        }

        if (isWindowSecure() && !OnlineConfigManager.getInstance().canRecordScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (DEFAULT_LAYOUT_ID != getLayoutResId()) {
            setContentView(getLayoutResId());
        } else {
            View contentView = getContentView();
            if (contentView == null) {
                return;
            }

            setContentView(contentView);
        }

        // The base views must be found before the subclass hooks run, so subclasses can use
        // mRootView and mNavBar. The hooks run in the order getViews, initViews,
        // registerListeners.
        getBaseViews();
        initBaseViews();

        getViews();
        initViews();
        registerListeners();
        // The isRegistered check keeps a second registration from being attempted for the same
        // object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (needMonitorKeyboard()) {
            monitorKeyboard();
        }

        if (null != mNavBar) {
            StatusBarUtils.setPaddingSmart(this, mNavBar);
        }

        if(immersiveAble()){
            StatusBarUtils.immersive(this);
            StatusBarUtils.darkMode(this);
        }

        // The helper is kept so that onDestroy can remove its layout listener.
        if(shouldResize()) {
            mAndroidBug5497Workaround = AndroidBug5497Workaround.init(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeDlg();
    }

    /**
     * Calls reShow on every StandardDlg and NewStandardDlg on the root after a configuration
     * change. Unlike dismissDlg, it visits all children rather than stopping at the first.
     */
    private void resizeDlg() {
        Activity subActivity = this;
        if (getParent() != null) {
            subActivity = getParent();
        }

        ViewGroup root = ViewUtils.getRootView(subActivity);
        if (root == null) {
            return;
        }

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof StandardDlg) {
                ((StandardDlg) child).reShow();
            }
            if (child instanceof NewStandardDlg) {
                ((NewStandardDlg) child).reShow();
            }
        }
    }

    protected void setSmartMargin(View... views) {
        for (View view : views) {
            StatusBarUtils.setMargin(this, view);
        }
    }

    protected void setSmartPadding(View... views) {
        for (View view : views) {
            StatusBarUtils.setPaddingSmart(this, view);
        }
    }

    protected boolean isHomePage() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The dialog types are checked against the root activity in a fixed order, and the first
        // one that consumes the press ends the method. The generic root-view walk in dismissDlg
        // comes after them.
        Activity activity = ViewUtils.getRootActivity(this);
        if (SDAlertDlg.onBackPressed(activity)) {
            return;
        }
        if (XCActionSheet.onBackPressed(activity)) {
            return;
        }

        if (XCEditSheet.onBackPressed(activity)) {
            return;
        }

        if (SDInputAlertDlg.onBackPressed(activity)) {
            return;
        }

        if (XCTipsDlg.onBackPressed(activity)) {
            return;
        }

        if (NoTitleAlert.onBackPressed(activity)) {
            return;
        }

        if (dismissDlg()) {
            return;
        }

        if (shouldInterruptBack && handleBackPress()) {
            return;
        }

        if (isHomePage()) {
            Logger.d("SystemClock.uptimeMillis() - lastBacktime " + (SystemClock.uptimeMillis() - lastBacktime));

            // Example: a press at uptime 10000 records the time and shows the exit tip. A press at
            // 11500 is 1500 ms later, within 2000, so the activity finishes. At 12500 it would be
            // 2500 ms later, so the time is recorded again and the tip is shown again.
            if (lastBacktime == -1) {
                lastBacktime = SystemClock.uptimeMillis();
                ToastManager.showLENGTH_SHORT(EXIT_TIP);
            } else if ((SystemClock.uptimeMillis() - lastBacktime) > BACK_DURATION) {
                lastBacktime = SystemClock.uptimeMillis();
                ToastManager.showLENGTH_SHORT(EXIT_TIP);
            } else {
                finishAfterTransition();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers the press to four dialog types bound to this activity itself rather than to the root
     * activity, and returns true as soon as one consumes it.
     */
    protected boolean handleBackPress() {
        if (XCActionSheet.onBackPressed(this)) {
            return true;
        }
        if (XCEditSheet.onBackPressed(this)) {
            return true;
        }
        if (XCTipsDlg.onBackPressed(this)) {
            return true;
        }
        return SDAlertDlg.onBackPressed(this);
    }

    /**
     * Sets the time to 0 rather than -1, so the next press goes through the elapsed-time branch.
     * Once uptime exceeds 2000 ms, that press shows the tip and starts a new window.
     */
    public void clearBackClickTime() {
        lastBacktime = 0;
    }

    protected boolean isForceLandscape() {
        return false;
    }

    protected abstract int getLayoutResId();

    private void monitorKeyboard() {
        if (null == mRootView) {
            return;
        }
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as showing when the visible frame is more than 100 dp
                // shorter than the screen. For example, a 2000 px screen with 1200 px visible
                // differs by 800 px, which exceeds 100 dp (300 px at density 3).
                int screenHeight = DeviceUtil.getDeviceScreenHeight(BaseActivity.this);

                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int cancasVisibleHeight = r.height();

                boolean isShowing = screenHeight - cancasVisibleHeight > DeviceUtil.dpToPx(100.0F, BaseActivity.this);

                if (mIsKeyboardShowing == isShowing) {
                    return;
                }

                mIsKeyboardShowing = isShowing;
                onKeyboardStateChange(mIsKeyboardShowing, cancasVisibleHeight);
            }
        });
    }

    protected void onKeyboardStateChange(boolean isOpen, int visibleHeight) {

    }

    protected boolean needMonitorKeyboard() {
        return false;
    }

    protected boolean immersiveAble() {
        return true;
    }

    protected boolean shouldResize() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try{
            // A ConcurrentModificationException raised while cancelling is logged instead of being
            // allowed to crash the teardown.
            HttpTask.cancelAll(this);
        }catch (ConcurrentModificationException e){
            Logger.d(e.getMessage());
        }
        DialogManager.getInstance().removeDlgActivityQueue(this.getClass().getName());
        cleanView(mRootView);
        System.gc();
        if(null!=mAndroidBug5497Workaround){
            mAndroidBug5497Workaround.destory();
        }
    }

    /**
     * Recurses depth first through the tree. Clearing each background's callback stops the
     * drawable from holding a reference to its view. Adapters and views that implement Clearable
     * are cleared as well.
     */
    private static void cleanView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cleanView(((ViewGroup) view).getChildAt(i));
            }
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            if (adapter instanceof Clearable) {
                ((Clearable) adapter).clear();
            }
        }
        if (view instanceof Clearable) {
            ((Clearable) view).clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mStoped = false;
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();

        mStoped = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsResumed = true;
    }

    /**
     * Every registered BaseActivity receives the event, so a kDestroyAllActivities message
     * finishes them all; other event types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (BaseEventType.kDestroyAllActivities == message.getEventType()) {
            finish();
        }
    }

    protected void prepare() {

    }

    protected boolean isSetReqOrientation() {
        return true;
    }

    protected boolean supportCustomFont() {
        return true;
    }

    protected boolean isWindowSecure() {
        return false;
    }

    protected boolean isStoped() {
        return mStoped;
    }

    /**
     * Counts as destroyed while the activity is finishing, before isDestroyed turns true.
     */
    protected boolean isDestroy() {
        if (isFinishing()) {
            return true;
        }

        return isDestroyed();
    }

    /**
     * A null activity counts as destroyed. Other activity types are judged only by isFinishing.
     */
    public static boolean isDestroy(Activity activity) {
        if (null == activity) {
            return true;
        }

        if (activity instanceof BaseActivity) {
            return ((BaseActivity)activity).isDestroy();
        }

        return activity.isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach the shared PermissionHelper after the framework's own handling.
        PermissionHelper.instance().permissionRequestResult(permissions, grantResults);
    }
}
