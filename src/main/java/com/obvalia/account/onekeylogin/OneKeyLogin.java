/*
 * Wraps the one-key login SDK's OneKeyLoginManager in static methods over process-wide static
 * state. init stores the app id and, when the SDK reports code 1022, pre-fetches phone info. The
 * resulting code and text are cached in phoneInfoCode and phoneInfoResult, and
 * preGetPhoneInfoState records whether the pre-fetch succeeded. start reads that cache, and only
 * when the cached code is 1022 does it apply the UI configs and open the authorization page. That
 * page's callbacks, including the login token, are forwarded to an OneKeyAuthListener, so init and
 * its pre-fetch must finish before start can open anything.
 */
package com.obvalia.account.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.obvalia.log.LogFacade;

import org.json.JSONObject;

/**
 * 一键登陆
 */
public class OneKeyLogin {

    private static final String TAG = "one_key_login";

    /**
     * Set by either init overload before the SDK is initialized; getAppId hands it to
     * getPhoneNumberSuccess along with the token.
     */
    private static String appId;

    private static final String STR_RESULT = "  result  ";

    /**
     * Last code from an init failure or a pre-fetch. It starts at 0, so calling start before any
     * callback reports getPhoneInfoFail(0, null).
     */
    private static int phoneInfoCode;

    private static String phoneInfoResult;

    private static final String STR_PHONE_INFO_RESULT = " phoneInfoResult ";

    /**
     * One success value shared by the init and pre-fetch callbacks and by start.
     */
    public static int GET_PHONE_INFO_SUC = 1022;

    public static int PRE_GET_PHONE_INFO_INIT = 0;

    // 预取号成功
    public static int PRE_GET_PHONE_INFO_SUC = 1;

    // 预取号失败
    public static int PRE_GET_PHONE_INFO_FAIL = 2;

    // 预获取手机状态
    private static int preGetPhoneInfoState = PRE_GET_PHONE_INFO_INIT;

    static int getPhoneInfoCode() {
        return phoneInfoCode;
    }

    static String getAppId() {
        return appId;
    }

    static void setPhoneInfoCode(int phoneInfoCode) {
        OneKeyLogin.phoneInfoCode = phoneInfoCode;
    }

    static void setPhoneInfoResult(String phoneInfoResult) {
        OneKeyLogin.phoneInfoResult = phoneInfoResult;
    }

    static void setPreGetPhoneInfoState(int preGetPhoneInfoState) {
        OneKeyLogin.preGetPhoneInfoState = preGetPhoneInfoState;
    }

    /**
     * 销毁授权页面
     */
    public static void finishAuthActivity() {
        // Closes the authorization page opened through start.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 预取号，获取一次手机信息
     */
    public static void getPhoneInfo() {
        // Pre-fetch with no callback; the result lands only in the cached code, text and state.
        getPhoneInfo(null);
    }

    /**
     * 初始化，成功后预取号
     */
    public static void init(Context context, String appId) {
        // A null context or empty app id returns silently and leaves appId and the cache
        // unchanged, so start reports the previous or default failure.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        OneKeyLogin.appId = appId;

        OneKeyLoginManager.getInstance().init(context, OneKeyLogin.appId, new InitListener() {
            @Override
            public void getInitStatus(final int code, final String result) {
                // Init success is tested against the same 1022 value used for the pre-fetch.
                if (code == GET_PHONE_INFO_SUC) {
                    // 调用预取号接口
                    getPhoneInfo();

                    LogFacade.d(TAG, "  initSuccess code  " + code + STR_RESULT
                            + result);
                } else {

                    // On init failure the init code and text are cached in place of a pre-fetch
                    // result, so start reports them through getPhoneInfoFail. preGetPhoneInfoState
                    // is not changed here.
                    setPhoneInfoCode(code);
                    setPhoneInfoResult(result);

                    LogFacade.d(TAG, "  initFail  code  " + code + STR_RESULT + result);

                }
            }
        });
    }

    /**
     * Callbacks for one start() run: the pre-fetch check, whether the page opened, the token
     * result, the checkbox state and the page close.
     */
    public interface OneKeyAuthListener {
        void getPhoneInfoFail(int code, String result);

        void getPhoneInfoSuccess(int code, String result);

        void getOpenLoginAuthStatusFail(int code, String result);

        void getOpenLoginAuthStatusSuccess(int code, String result);

        void getPhoneNumberFail(String result);

        void getPhoneNumberSuccess(String appId, String token);

        void isOnKeyLoginCheckBoxSelected(boolean isSelected);

        /**
         * @param result OneKeyLoginListener 返回的数据
         */
        void finishAuthActivity(int code, String result);
    }

    /**
     * Registers two SDK listeners for the page: one reports whether it opened, with code 1000
     * treated as opened, and one reports the login result. An action listener for the checkbox is
     * then set.
     */
    private static void openAuthActivity(final OneKeyAuthListener listener) {

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(final int code, final String result) {
                if (code == 1000) {
                    listener.getOpenLoginAuthStatusSuccess(code, result);

                    LogFacade.d(TAG, "  getOpenLoginAuthStatusSuccess code  " + code + STR_RESULT
                            + result);
                } else {
                    listener.getOpenLoginAuthStatusFail(code, result);

                    LogFacade.d(TAG, "  getOpenLoginAuthStatusFail code  " + code + STR_RESULT
                            + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(final int code, final String result) {

                // Code 1000 is the success branch here too. The token is read from the JSON
                // result, and a missing or empty token is reported as a failure.
                if (code == 1000) {
                    // result 中含有 token，不写入日志
                    LogFacade.d(TAG, "  getOneKeyLoginStatusSuccess code  " + code);

                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            listener.getPhoneNumberSuccess(getAppId(), token);
                        } else {
                            listener.getPhoneNumberFail(" result param is empty " + result);
                        }

                    } catch (Exception e) {
                        // Any exception, including a JSONException from a malformed result, is
                        // reported through getPhoneNumberFail.
                        listener.getPhoneNumberFail(e.toString());

                        e.printStackTrace();
                    }

                } else if (code == 1011) {
                    // Code 1011 is not reported as a failure; the raw result is forwarded to
                    // finishAuthActivity.
                    LogFacade.d(TAG, "  finishAuthActivity  ");
                    listener.finishAuthActivity(code, result);
                } else {
                    // Every other code becomes a failure message holding the code and the raw
                    // result, and this branch also logs the result.
                    listener.getPhoneNumberFail("code " + code + " result " + result);
                    LogFacade.d(TAG, "  getOneKeyLoginStatusFail code  " + code + STR_RESULT
                            + result);
                }
            }
        });

        // Set after openLoginAuth on each page open, so action callbacks go to this call's
        // listener.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(final int action, final int state, final String data) {
                // action 3：勾选框状态变化，state 1 为已勾选
                if (action == 3) {
                    listener.isOnKeyLoginCheckBoxSelected(state == 1);
                }
            }
        });
    }

    public static void start(final OneKeyAuthListener oneKeyAuthListener, ShanYanUIConfig portraitUiConfig,
                             ShanYanUIConfig landScapeUiConfig) {
        // All three arguments are required; if any is null, start returns without any callback.
        if (oneKeyAuthListener == null || portraitUiConfig == null || landScapeUiConfig == null) {
            return;
        }

        // The decision rests only on the cached code, and no new pre-fetch is made. For example,
        // if init failed with code 5, the listener gets getPhoneInfoFail(5, text) and no page
        // opens.
        if (phoneInfoCode == GET_PHONE_INFO_SUC) {
            oneKeyAuthListener.getPhoneInfoSuccess(phoneInfoCode, phoneInfoResult);
            // The themes are set before openAuthActivity, so the page opens with these portrait
            // and landscape configs.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(portraitUiConfig, landScapeUiConfig);
            openAuthActivity(oneKeyAuthListener);
            LogFacade.d(TAG, "  getPhoneInfoSuccess phoneInfoCode  " + phoneInfoCode
                    + STR_PHONE_INFO_RESULT + phoneInfoResult);

        } else {
            oneKeyAuthListener.getPhoneInfoFail(phoneInfoCode, phoneInfoResult);
            LogFacade.d(TAG, "  getPhoneInfoFail  phoneInfoCode  " + phoneInfoCode
                    + STR_PHONE_INFO_RESULT + phoneInfoResult);
        }
    }

    /**
     * 预取号
     *
     * @param listener 回调结果，code 为 1022 表示成功
     */
    public static void getPhoneInfo(final PhoneInfoListener listener) {
        // The start time is captured so the callback can report the pre-fetch duration in
        // milliseconds under the "Login_Page" event.
        final long start = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(final int code, final String result) {
                LogFacade.reportEvent("Login_Page", "flash_time:" + (System.currentTimeMillis() - start));
                // The result is cached before the listener is notified, so the listener and later
                // start calls see the same code.
                setPhoneInfoCode(code);
                setPhoneInfoResult(result);
                // For example, code 1022 sets the state to PRE_GET_PHONE_INFO_SUC (1) and any
                // other code sets PRE_GET_PHONE_INFO_FAIL (2).
                if (getPhoneInfoCode() == GET_PHONE_INFO_SUC) {
                    setPreGetPhoneInfoState(PRE_GET_PHONE_INFO_SUC);
                } else {
                    setPreGetPhoneInfoState(PRE_GET_PHONE_INFO_FAIL);
                }

                if (listener != null) {
                    listener.getPhoneInfo(code, result);
                }
            }
        });
    }

    public interface PhoneInfoListener {
        void getPhoneInfo(int code, String result);
    }


    /**
     * 初始化，成功后预取号
     *
     * @param listener 预取号或初始化失败的结果回调
     */
    public static void init(Context context, final String appId, final PhoneInfoListener listener) {
        // Same guard as the other overload; on this early return the listener is never called.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        OneKeyLogin.appId = appId;

        OneKeyLoginManager.getInstance().init(context, OneKeyLogin.appId, new InitListener() {
            @Override
            public void getInitStatus(final int code, final String result) {
                // On success the listener is passed to the pre-fetch, so it hears the pre-fetch
                // result; on init failure it hears the init code instead.
                if (code == GET_PHONE_INFO_SUC) {
                    // 调用预取号接口
                    getPhoneInfo(listener);

                    LogFacade.d(TAG, "  initSuccess code  " + code + STR_RESULT
                            + result);
                } else {

                    setPhoneInfoCode(code);
                    setPhoneInfoResult(result);

                    listener.getPhoneInfo(code, result);
                    LogFacade.d(TAG, "  initFail  code  " + code + STR_RESULT + result);

                }
            }
        });
    }

    /**
     * 获取预取号状态
     */
    public static int getPreGetPhoneInfoState() {
        // Stays PRE_GET_PHONE_INFO_INIT (0) until a pre-fetch callback runs, since an init failure
        // does not change it.
        return preGetPhoneInfoState;
    }

}
