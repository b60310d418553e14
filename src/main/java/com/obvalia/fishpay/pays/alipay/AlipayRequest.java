/*
 * Alipay version of PayRequest: newRequest fills in order defaults, the inherited request places
 * the order, and pay hands the returned para_str to an AlipayPayHandle and runs it at once.
 */
package com.obvalia.fishpay.pays.alipay;

import android.app.Activity;

import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayHandle;
import com.obvalia.fishpay.pays.PayOrderParams;
import com.obvalia.fishpay.pays.PayRequest;

/**
 * @desc 支付宝下单
 */
public class AlipayRequest extends PayRequest {
    private Activity activity;
    private PayOrderParams input;

    private AlipayRequest(Activity activity, PayOrderParams input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * 创建下单对象
     *
     * @return AlipayRequest
     */
    public static AlipayRequest newRequest(Activity activity, PayOrderParams orderInput) {
        // Defaults pay_method to 1 only when the caller left it unset, and always overwrites ip.
        // Both changes are made on the caller's own PayOrderParams object.
        if (orderInput.pay_method == -1) {
            orderInput.pay_method = 1;
        }

        orderInput.ip = "1.1.1.1";
        return new AlipayRequest(activity, orderInput);
    }

    @Override
    public PayHandle pay(OrderResult orderResult) {
        AlipayPayHandle handle = new AlipayPayHandle(activity, orderResult.para_str);
        // The handle is returned after its pay completes, so its result can be checked straight
        // away; this call blocks as long as the payment does.
        handle.pay();
        return handle;
    }

    @Override
    public PayOrderParams body() {
        return input;
    }
}
