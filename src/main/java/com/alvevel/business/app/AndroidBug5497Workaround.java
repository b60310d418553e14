/*
 * Resizes the first child of the activity's content frame to match the window's visible area, so
 * the layout shrinks when the soft keyboard covers part of the screen. init builds an instance
 * whose constructor attaches it as a global layout listener on that child. Each layout pass calls
 * possiblyResizeChildOfContent, which compares the visible height with the last one it handled and
 * writes a new height into the child's FrameLayout params. destory removes the listener and drops
 * the activity.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.cydevex.util.DeviceUtil;

import java.lang.reflect.Method;

/**
 * 根据窗口可见区域调整内容视图的高度
 */
public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A gap between the real screen height and the usable height of at most this share (7%) of the
     * screen is treated as a navigation bar rather than a keyboard.
     */
    private static final double NAVIGATION_RATIO = 0.07;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero usable height always triggers a
     * resize.
     */
    private int usableHeightPrevious = 0;
    private Activity activity;
    private FrameLayout.LayoutParams frameLayoutParams;


    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The params object is kept and changed in place later; requestLayout then applies the new
        // height.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }
    public static AndroidBug5497Workaround init(Activity activity){
        return new AndroidBug5497Workaround(activity);
    }
    @Override
    public void onGlobalLayout() {
        possiblyResizeChildOfContent(activity);
    }

    /**
     * 可见区域高度加上状态栏高度
     * @param activity activity
     * @return 计算所得的高度
     */
    private int computeUsableHeight(Activity activity) {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The status bar height is added back, so the result is measured on the same scale as the
        // real screen height it is compared with.
        return (r.bottom - r.top) + DeviceUtil.getStatusBarHeight(activity);
    }

    /**
     * 获取屏幕真实高度
     * @param context Activity
     * @return 高度，获取失败时为0
     */
    private int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int height = 0;
        // Display.getRealMetrics is called through reflection. Any failure is printed and leaves
        // the height at 0; with 0, the gap is negative and the else branch below is taken.
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
            method.invoke(defaultDisplay, metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
             e.printStackTrace();
        }
        return height;
    }
    /**
     * 屏幕高度与可用高度之差不超过屏幕高度的NAVIGATION_RATIO时，视为导航栏高度并从屏幕高度中减去；
     * 差值超过屏幕高度的1/4时，视为键盘弹出
     * @param activity 界面
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight(activity);
        // Skips the work when the visible height has not changed, so the requestLayout below does
        // not set off an endless chain of layout passes.
        if (usableHeightNow != usableHeightPrevious) {

            int screenHeight = getScreenRealHeight(activity);
            int u = screenHeight - usableHeightNow;
            // Example: screen 2000, usable 1880 gives a gap of 120, which is at most 140, so the
            // screen height becomes 1880. The difference is then 0 and the height is set to 1880.
            // With usable 1100 instead, the gap of 900 exceeds 140, the screen stays at 2000, 900
            // is more than 500, and the height becomes 1100.
            if(u>0&&u<=screenHeight*NAVIGATION_RATIO){//减去导航栏高度
                screenHeight = screenHeight - u;
            }
            int usableHeightSansKeyboard = screenHeight;
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void destory(){
        if(mChildOfContent!=null){
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity = null;
        }

    }
}
