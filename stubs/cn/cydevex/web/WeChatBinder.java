/*
 * Stand-in for the WeChat account binding (cn.cydevex.web.WxBinder, which the page command
 * weixin.bind calls; a sign-in service, not rebuilt here): WeChat's authorisation never succeeds,
 * so every bind answers that it failed.
 */
package cn.cydevex.web;

public class WeChatBinder extends WxBinder {
    @Override
    protected void bindWx(WxBindCallback callback) {
        callback.onAuthFail();
    }
}
