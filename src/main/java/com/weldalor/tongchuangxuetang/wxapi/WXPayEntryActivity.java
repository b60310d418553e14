package com.weldalor.tongchuangxuetang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvevel.base.pay.model.WeiXinPayEvent;
import com.alvevel.base.pay.operator.PayHelper;
import com.obvalia.data.SocialConfig;
import com.obvalia.fishpay.PayManager;
import com.obvalia.utils.EventMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay result entry: WeChat opens <app id>.wxapi.WXPayEntryActivity with the result of a
 * pay request. A request that PayHelper sent itself (extData kPay_HUIBEN_PAY) is answered to the
 * page's pay handler as EventMessage(WeiXinPayEvent.kWeiXinPayReturn); a payment made through
 * PayManager gets its response there.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SocialConfig.getWeiXinAppID());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (PayHelper.kPay_HUIBEN_PAY.equals(((PayResp) resp).extData)) {
                EventMessage<WeiXinPayEvent> message = new EventMessage<>(WeiXinPayEvent.kWeiXinPayReturn);
                message.setData(resp);
                EventBus.getDefault().post(message);
            } else {
                PayManager.instance().handleWXResp(resp);
            }
        }
        finish();
    }
}
