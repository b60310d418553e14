package cn.cydevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.obvalia.utils.DeviceUtils;

import java.io.File;

/**
 * The UI kit's device facts: those of {@link DeviceUtils}, plus screen, status bar and soft
 * keyboard helpers.
 */
public class DeviceUtil extends DeviceUtils {

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The full width of the display, system bars included. */
    public static int getExactScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** The full height of the display, system bars included. */
    public static int getExactScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /** True when the screen's shorter side is 600 dp or more. */
    public static boolean isBigScreenInDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
    }

    /** Hands the APK file to the system installer, through the FileProvider of the given authority. */
    public static void openApk(Context context, String authority, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean isBuildVersionCompatibleWith(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** True when the window reports a display cutout. */
    public static boolean hasNotchInScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view, Context context) {
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
