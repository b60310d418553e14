/*
 * Writes the given display cutout mode into a window's layout parameters, nothing more.
 */
package cn.cydevex.webview;

import android.view.WindowManager;

/**
 * Helper 类，手机的刘海屏相关的
 */
public abstract class DisplayCutoutHelper {

    /**
     * 设置刘海屏显示模式
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }

}
