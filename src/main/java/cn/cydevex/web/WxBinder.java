/*
 * Abstract binder whose bindWx reports success, failure with a message, or auth failure; a static
 * field holds one shared instance.
 */
package cn.cydevex.web;

/**
 * 微信绑定接口
 *
 */
public abstract class WxBinder {
    public interface WxBindCallback {
        void onBindSucc();
        void onBindFail(String errMsg);
        void onAuthFail();
    }
    protected abstract void bindWx(WxBindCallback callback);

    public static WxBinder instance;
}
