/*
 * Implements every DialogListener method as an empty no-op, so a caller subclasses it and
 * overrides only the callbacks it needs; DialogManager and DialogRequest hold listeners as this
 * type.
 */
package com.alvevel.business.widget.standdlg;

public abstract class DialogListenerAdapter implements DialogListener{
    @Override
    public void positiveClick(BaseStandardDlg dialog) {

    }

    @Override
    public void negativeClick(BaseStandardDlg dialog) {

    }

    @Override
    public void closeImageClick(BaseStandardDlg dialog) {

    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onDialogShow() {

    }
}
