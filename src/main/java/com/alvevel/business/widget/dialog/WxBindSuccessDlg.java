/*
 * Dialog built from the dlg_wxbind layout whose bottom button only dismisses it; it needs no
 * creation-time setup.
 */
package com.alvevel.business.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.widget.standdlg.BaseStandardDlg;

import app.config.IdRes;
import app.config.LayoutRes;

public class WxBindSuccessDlg extends BaseStandardDlg {

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes.dlg_wxbind;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initDialogView(View view) {
        TextView textView = view.findViewById(IdRes.wx_bind_bottom_button);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Background blur is turned off, and a dim amount of 0.6 on the 0 to 1 scale darkens what lies
     * behind the dialog instead.
     */
    @Override
    protected boolean needBlurBackGround() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }
}
