/*
 * Callback interface with three button handlers that receive the dialog, and two show and dismiss
 * hooks that take no arguments.
 */
package com.alvevel.business.widget.standdlg;

public interface DialogListener {
    void positiveClick(BaseStandardDlg dialog);
    void negativeClick(BaseStandardDlg dialog);
    void closeImageClick(BaseStandardDlg dialog);

    void onDialogDismiss();
    void onDialogShow();
}
