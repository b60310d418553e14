package com.obvalia.utils.dialog;

/**
 * A dialog the app shows; its listeners are CommonDialog's.
 */
public interface AppDialog extends CommonDialog {
    void dismiss();

    interface BuildChildListener extends OnBuildChildViewListener {
    }

    interface DismissListener extends OnDialogDismissListener {
    }
}
