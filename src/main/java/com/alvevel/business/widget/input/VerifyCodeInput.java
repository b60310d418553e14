package com.alvevel.business.widget.input;

import android.view.View;

/**
 * Declares a widget that exposes its view and code, takes a send click listener, and switches send
 * or wait styles.
 */
public interface VerifyCodeInput {
    View getView();

    String getVerifyCode();

    void registerSendClickListener(View.OnClickListener listener);

    void setSendStyle();

    void setWaitStyle(String title);
}
