/*
 * Gives an Activity's status bar a fixed white, black or transparent background, each paired with
 * matching icon contrast. White asks for dark icons; black and transparent ask for light ones. API
 * 30+ uses WindowInsetsController with the light-status bit as mask. Earlier versions edit the
 * decor view's legacy flags. The immersive variant also lays content out beneath the status bar.
 */
package com.alvevel.yueduying.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class StatusBarUtil {

    public static void setStatusBarWhite(Activity activity) {
        Window window = activity.getWindow();

        // Both branches set the same white colour and differ only in how they ask for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            // 设置白色背景
            window.setStatusBarColor(Color.WHITE);
            
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                // 设置状态栏文字为深色
                insetsController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        } else {
            // 设置状态栏背景颜色为白色
            window.setStatusBarColor(Color.WHITE);
            
            // 设置状态栏内容为浅色（深色文字）
            View decorView = window.getDecorView();
            // Read-modify-write sets the light-status bit and keeps the other system UI flags.
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Mirrors setStatusBarWhite: black background, and the light-status appearance is cleared so
     * icons draw light.
     */
    public static void setStatusBarBlack(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                //将状态栏文字颜色修改为白色
                insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            activity.getWindow().setStatusBarColor(Color.BLACK);
            View decorView = activity.getWindow().getDecorView();
            // Clears only the light-status bit and leaves every other flag in place.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置状态栏沉浸式显示（内容延伸到状态栏下方）
     * @param activity 目标Activity
     */
    public static void setStatusBarImmersive(Activity activity) {
        Window window = activity.getWindow();

        // Both branches make the bar transparent and set layout-stable plus layout-fullscreen. The
        // API 30+ branch also clears the light appearance through the controller. The older branch
        // loses the legacy light bit because the flag set is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            // 设置状态栏为透明，让内容延伸到状态栏下方
            window.setStatusBarColor(Color.TRANSPARENT);
            
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                // 清除浅色状态栏标志，状态栏文字为浅色
                insetsController.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
            
            // 设置系统UI可见性标志，让内容延伸到系统栏下方
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } else {
            // 设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            
            // 设置系统UI可见性标志，让内容延伸到状态栏下方
            View decorView = window.getDecorView();
            // Assigns the flags instead of OR-ing them, so other system UI flags are dropped, such
            // as the hide-navigation flags from NavigationBarUtil.hideNavigationBar. The API 30+
            // branch does the same.
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }
}
