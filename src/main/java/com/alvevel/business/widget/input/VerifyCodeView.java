/*
 * Contract for a code widget with send-click registration and switchable send or waiting styles.
 */
package com.alvevel.business.widget.input;

import android.view.View;

public interface VerifyCodeView {

    String getVerifyCode();

    View getView();

    void setSendStyle();

    void setWaitStyle(String text);

    void registerSendClickListener(View.OnClickListener listener);
}
