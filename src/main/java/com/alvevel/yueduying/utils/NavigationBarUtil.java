/*
 * Sets an Activity window's navigation bar colour, icon contrast and edge-to-edge layout. Colours
 * go through setNavigationBarColor, which picks dark or light bar icons from the colour's
 * brightness. It uses WindowInsetsController on API 30+, legacy system UI flags on API 26–29, and
 * below 26 sets only the colour. The edge-to-edge paths first make the bar transparent, then turn
 * off decor fitting, then add layout flags. They can also clear a content view's bottom padding.
 * Each Activity-taking method returns without effect on a null activity or window.
 */
package com.alvevel.yueduying.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class NavigationBarUtil {

    /**
     * Lays content out behind the navigation bar and hides the bar in sticky immersive mode. A
     * visibility listener puts the hide flags back after the system changes them.
     */
    public static void hideNavigationBar(Activity activity) {
        if (activity == null) return;

        // 防护：window 为空时不处理
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // 1. 先设置底部导航栏为完全透明
        setNavigationBarTransparent(activity);

        // 让内容区域从底部导航栏后面开始影响，边缘到边缘显示
        WindowCompat.setDecorFitsSystemWindows(window, false);

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // 底部隐藏系统虚拟按键
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Runs whenever a visibility change reports SYSTEM_UI_FLAG_FULLSCREEN clear. The hide
        // flags are OR-ed into the current value so bits set elsewhere survive.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    public static void setContentDrawUnderNavigationBar(Activity activity) {
        // 允许内容延伸到底部导航栏后面（边缘到边缘）并设置为透明
        setContentDrawUnderNavigationBar(activity, null);
    }

    /**
     * Zeroes the view's bottom padding once on the next frame, skipping it if the view has no
     * parent by then. It zeroes it again on every insets dispatch, so padding from inset handling
     * does not stay. Left, top and right padding are kept.
     */
    public static void applyContentEdgeToEdge(View view) {
        if (view == null) return;

        // 在下一帧重置底部 padding
        view.post(() -> {
            if (view.getParent() == null) return; // 未 attach 不处理

            // 保留 left/top/right，底部 padding 置 0
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    0
            );
            view.requestLayout();
        });

        // This listener replaces the view's default inset handling. It returns the insets as
        // received instead of consuming them.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    0);
            return insets;
        });
        view.requestApplyInsets();
    }

    /**
     * Follows the same order as hideNavigationBar: transparent bar, then no decor fitting. It adds
     * only the layout flags, so the bar stays visible over the content.
     */
    public static void setContentDrawUnderNavigationBar(Activity activity, View contentView) {
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        setNavigationBarTransparent(activity);
        WindowCompat.setDecorFitsSystemWindows(window, false);

        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        // contentView 的底部 padding 置 0
        if (contentView != null) {
            applyContentEdgeToEdge(contentView);
        }
    }

    /**
     * Asks for dark status-bar icons. On API 30+ the mask limits the change to the light-status
     * bit. Older versions OR the legacy flag in. This method only turns the light appearance on
     * and never clears it.
     */
    public static void setLightStatusBarBySystemApi(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (null != insetsController) {
                insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        } else {
            int windowAppearance = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(windowAppearance);
        }
    }

    /**
     * Computes brightness with 0.299/0.587/0.114 weights, scaled to 0–1, and treats anything above
     * 0.5 as light. White gives 1.0 (light) and pure red 0.299 (dark). Grey 0x808080 gives 0.502
     * (light). Alpha is ignored, so Color.TRANSPARENT, with zero RGB, counts as dark.
     */
    private static boolean isLightColor(@ColorInt int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 > 0.5;
    }

    /**
     * Keeps icon contrast in step with the colour: a light colour turns the light-navigation
     * appearance on, and any other colour turns it off. On API 30+ the mask changes only that bit.
     * On 26–29 the legacy flag is set or cleared in place.
     */
    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        window.setNavigationBarColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (null != insetsController) {
                boolean lightColor = isLightColor(color);
                insetsController.setSystemBarsAppearance(
                        lightColor ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int systemUiVisibility = decorView.getSystemUiVisibility();
                boolean lightColor = isLightColor(color);
                if (lightColor) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    /**
     * Transparent has zero RGB, so this also clears the light-navigation appearance and leaves
     * light icons.
     */
    public static void setNavigationBarTransparent(Activity activity) {
        setNavigationBarColor(activity, Color.TRANSPARENT);
    }

    public static void setNavigationBarBlack(Activity activity) {
        setNavigationBarColor(activity, Color.BLACK);
    }

    public static void setNavigationBarWhite(Activity activity) {
        setNavigationBarColor(activity, Color.WHITE);
    }
}
