/*
 * Starts Alipay or WeChat payments through PayHelper and turns every outcome into one success or
 * failure call on the web bridge's PayListener. Results arrive four ways: Alipay result strings
 * through mHandler, WeChat responses and PaySuccessEvent through EventBus, and PayHelper's sheet
 * and result callbacks. All of them end in notifyPaySucc or notifyPayFail, which also dismiss the
 * progress HUD. The constructor registers with EventBus, so release must be called to unregister.
 */
package com.alvevel.base.pay.operator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.JuniorLauncher;
import cn.cydevex.web.WebBridge;

import com.alvevel.base.pay.model.WeiXinPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.data.SocialConfig;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;
import com.obvalia.utils.EventMessage;

import event.PaySuccessEvent;
import payorder.PayOrderSheet;
import payment.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOperator implements PayHelper.PayResultListener, PayHelper.SheetStatusListener, WebBridge.PayProvider {

    private final Activity mActivity;
    /**
     * Set through setPayListener; while it is null, most outcomes only dismiss the HUD.
     */
    private WebBridge.PayListener mPayListener;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(JuniorLauncher.getContext(), SocialConfig.getWeiXinAppID());

    /**
     * Stored from successful sheet callbacks so its order id can be passed to onPaySucc.
     */
    private PayOrderSheet mPayOrderSheet;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // msg.obj must be the raw result String handed back for message code 1.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Success is posted on EventBus instead of being reported directly.
                        // onMessageEvent then calls notifyPaySucc, and so does every other
                        // registered instance.
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else {

                        String hud = "";
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            hud = DeviceUtil.isLanguageChinese() ? "支付结果确认中" : "Confirming";

                        } else {
                            // 其他值判断为支付失败
                            hud = DeviceUtil.isLanguageChinese() ? "支付失败" : "Failed";

                        }
                        // Both the pending "8000" status and every other non-success status are
                        // reported as failures that ask for a sheet refresh.
                        notifyPayFail(true, hud);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Detects Alipay by its package name; any lookup exception counts as not installed.
     */
    public static boolean isAlipayInstalled() {
        PackageManager packageManager = AppContext2.getContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public PayOperator(Activity activity) {
        mActivity = activity;
        // The guard avoids the exception EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void notifyPayFail(boolean needRefreshPaySheet, String message) {
        if (mPayListener != null) {
            mPayListener.onPayFail(needRefreshPaySheet, message);
        }
        // The HUD is dismissed whether or not a listener is set.
        XCProgressHUD.dismiss(mActivity);
    }

    private void notifyPaySucc() {
        if (mPayListener != null) {
            // The order id is null when no sheet has been stored.
            mPayListener.onPaySucc(mPayOrderSheet != null ? mPayOrderSheet.getOrderIdStr() : null);
        }

        XCProgressHUD.dismiss(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Other event types are ignored.
        if (WeiXinPayEvent.kWeiXinPayReturn == event.getEventType()) {
            BaseResp resp = (BaseResp) event.getData();
            if (resp == null) {
                return;
            }
            String message = "";
            // Codes outside this list leave the message empty; for example, errCode -6 still
            // fails, but with "".
            if (resp.errCode == 0) {
                notifyPaySucc();
            } else if (resp.errCode == -4) {
                message = DeviceUtil.isLanguageChinese() ? "认证被否决" : "Authentication failed";
            } else if (resp.errCode == -1) {
                message = DeviceUtil.isLanguageChinese() ? "一般错误" : "General errors";
            } else if (resp.errCode == -3) {
                message = DeviceUtil.isLanguageChinese() ? "发送失败" : "Unable to send";
            } else if (resp.errCode == -5) {
                message = DeviceUtil.isLanguageChinese() ? "不支持错误" : "Unsupport error";
            } else if (resp.errCode == -2) {
                message = DeviceUtil.isLanguageChinese() ? "用户取消" : "User canceled";
            }

            // With no listener, a WeChat failure does nothing, not even dismiss the HUD.
            if (resp.errCode != 0 && mPayListener != null) {
                notifyPayFail(true, message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
        notifyPaySucc();
    }

    @Override
    public void onResult(PayOrderSheet sheet, boolean isSuccess, String message) {
        if (isSuccess) {
            // The sheet is stored before notifying so its order id reaches onPaySucc.
            mPayOrderSheet = sheet;
            notifyPaySucc();
        } else {
            notifyPayFail(false, message);
        }
    }

    @Override
    public void onSheetStatusFailed(String message, boolean isPayFailed) {
        // notifyPayFail dismisses the HUD again.
        XCProgressHUD.dismiss(mActivity);
        notifyPayFail(true, message);
    }

    @Override
    public void onSheetStatusSuccess(boolean isPayed, String message, boolean needConfirm) {
        if (isPayed) {
            notifyPaySucc();
        } else {
            notifyPayFail(true, message);
        }
    }

    /**
     * payType 1 is Alipay and 2 is WeChat. For package channels starting with "bubugao_", Alipay
     * also requires the app to be installed. Any other type fails without a sheet refresh.
     */
    public void pay(int payType, int channel, int goodsType, int count, String uuid, String extra) {
        if (payType == 1) {
            if (AppState.getAppHelper().packageChannel().startsWith("bubugao_")) {
                boolean isInstalled = isAlipayInstalled();
                if (isInstalled) {
                    PayHelper.getSheetAliPay(mActivity, 1, uuid, goodsType, count, channel, extra, mHandler, this);
                } else {
                    notifyPayFail(false, "请安装支付宝app");
                }
            } else {
                PayHelper.getSheetAliPay(mActivity, 1, uuid, goodsType, count, channel, extra, mHandler, this);
            }
        } else if (payType == 2) {
            // WeChat results come back through EventBus, not a handler; this overload passes no
            // config id.
            PayHelper.getSheetWeiXin(mActivity, 2, uuid, goodsType, count, channel, extra, msgApi, null, this);
        } else {
            notifyPayFail(false, "不支持的支付类型");
        }
    }

    @Override
    public void payMiddleGroundFinish(PayOrderSheet sheet, boolean isSuccess, String message) {
        // A null sheet counts as a failure even when isSuccess is true.
        if (sheet == null || !isSuccess) {
            notifyPayFail(false, message);
        } else {
            mPayOrderSheet = sheet;
            notifyPaySucc();
        }
    }

    /**
     * Call this when done, otherwise EventBus keeps this object, and through it the Activity,
     * reachable.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void pay(final int payType, int channel, int goodsType, int count, String uuid, String extra, String payConfigID) {
        if (payType == 1) {
            if (AppState.getAppHelper().packageChannel().startsWith("bubugao_")) {
                boolean isInstalled = isAlipayInstalled();
                if (isInstalled) {
                    PayHelper.getSheetAliPay(mActivity, 1, uuid, goodsType, count, channel, extra, mHandler, payConfigID, this);
                } else {
                    notifyPayFail(false, "请安装支付宝app");
                }
            } else {
                PayHelper.getSheetAliPay(mActivity, 1, uuid, goodsType, count, channel, extra, mHandler, payConfigID, this);
            }
        } else if (payType == 2) {
            PayHelper.getSheetWeiXin(mActivity, 2, uuid, goodsType, count, channel, extra, msgApi, payConfigID, this);
        } else {
            notifyPayFail(false, "不支持的支付类型");
        }
    }

    @Override
    public void setPayListener(WebBridge.PayListener listener) {
        // Replaces any earlier listener; null stops listener notifications.
        mPayListener = listener;
    }
}
