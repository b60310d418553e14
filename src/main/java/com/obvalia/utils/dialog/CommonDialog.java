package com.obvalia.utils.dialog;

import android.view.View;

/**
 * The callbacks of a dialog's life and of its default layout's images.
 */
public interface CommonDialog {
    interface OnDialogDismissListener {
        void onDismiss(AppDialog dialog);
    }

    /** Called with the dialog's root view once it exists, to fill a custom layout. */
    interface OnBuildChildViewListener {
        void onBuildChildView(AppDialog dialog, View view, int layoutRes);
    }

    interface OnDialogShowListener {
        void onDialogShow(AppDialog dialog);
    }

    interface OnCloseImgClickListener {
        void onCloseImgClick(AppDialog dialog);
    }

    interface OnTopImgClickListener {
        void onTopImgClick(AppDialog dialog);
    }
}
