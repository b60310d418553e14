package com.obvalia.utils.dialog;

import android.view.View;

/**
 * A button of the default dialog layout was pressed; the dialog closes after the call.
 */
public interface OnButtonClickListener {
    void onClick(AppDialog dialog, View button);
}
