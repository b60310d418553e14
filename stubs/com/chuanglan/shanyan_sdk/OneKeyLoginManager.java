/*
 * Stand-in for the carrier one-key login SDK (not served, and no carrier network here): a plain
 * sign-in stand-in that lets the app's code run. Init, the phone number pre-fetch and the
 * authorization page all answer with a failure code, so the app falls back to the SMS code login.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final int NOT_AVAILABLE = 1023;
    private static final String NO_CARRIER = "{\"innerDesc\":\"no carrier one-key login here\"}";
    private static final OneKeyLoginManager sInstance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(NOT_AVAILABLE, NO_CARRIER);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(NOT_AVAILABLE, NO_CARRIER);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void openLoginAuth(boolean finishAfterLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NO_CARRIER);
    }

    public void setActionListener(ActionListener listener) {
    }

    public void finishAuthActivity() {
    }

    /** The agreement box of the authorization page, which the stand-in never shows. */
    public void setCheckBoxValue(boolean checked) {
    }

    public void performLoginClick() {
    }
}
