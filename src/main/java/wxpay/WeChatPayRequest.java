/*
 * WeChat payment request. newRequest fills defaults into the order parameters, and body returns
 * them. pay starts a WeChatPay with the returned order string, which blocks while it waits for the
 * response. handleIntent and handleBaseResp forward callbacks to the current pay object and do
 * nothing before pay has been called.
 */
package wxpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayHandle;
import com.obvalia.fishpay.pays.PayOrderParams;
import com.obvalia.fishpay.pays.PayRequest;

public class WeChatPayRequest extends PayRequest {

    private PayOrderParams input;
    private Context context;
    private WeChatPay pay;
    private String appId;


    private WeChatPayRequest(Context context, String appId, PayOrderParams input) {
        this.context = context;
        this.appId = appId;
        this.input = input;
    }

    public static WeChatPayRequest newRequest(Context context,String app_id, PayOrderParams input) {
        // Uses method 2 when the caller passed -1. The input object is changed in place, so the
        // caller also sees this default and the fixed ip.
        if (input.pay_method == -1){
            /*
            * 默认支付方式
            * */
            input.pay_method = 2;
        }

        /*
        * ip 写死
        * */
        input.ip = "1.1.1.1";
        return new WeChatPayRequest(context,app_id, input);
    }

    @Override
    public PayOrderParams body() {
        return input;
    }

    public PayOrderParams getInput() {
        return input;
    }

    public void handleBaseResp(BaseResp resp) {
        if (pay != null) {
            pay.handleBaseResp(resp);
        }
    }

    public void handleIntent(Intent intent) {
        if (pay != null) {
            pay.handleIntent(intent);
        }
    }

    @Override
    public PayHandle pay(OrderResult orderJson) {
        // Each call replaces the previous pay object, so later callbacks reach only the newest
        // one.
        pay = new WeChatPay(context, appId, orderJson.pay_order_string);
        pay.pay();
        return pay;
    }

    public void setInput(PayOrderParams input) {
        this.input = input;
    }
}
