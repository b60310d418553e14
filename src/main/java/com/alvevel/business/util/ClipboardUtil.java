/*
 * Puts plain text on the system clipboard and confirms with a short toast.
 */
package com.alvevel.business.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obvalia.utils.toast.ToastManager;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtil {
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or null text, nothing is copied and no toast shows.
        if (clipboard == null || text == null) {
            return;
        }
        // "text" is the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastManager.showLENGTH_SHORT("已复制");
    }
}
