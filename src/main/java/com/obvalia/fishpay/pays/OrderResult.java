/*
 * Holds the fields of a placed order as returned by the order request. DepositOrderApi.order
 * builds one from the response data, and a PayRequest subclass reads the field its payment SDK
 * needs, such as para_str for Alipay.
 */
package com.obvalia.fishpay.pays;

import org.json.JSONObject;

public class OrderResult {

    /**
     * 客户端支付串
     */
    public String para_str;
    /**
     * 客户段无需支付
     */
    public String direct_pay_para_str;
    /**
     * 订单号
     */
    public long order_id;
    public String mweb_url;
    public String prepay_id;
    public String code_url;
    public String paratring;
    public String appid;
    public String order_id_str;
    public String pay_order_string;

    public OrderResult() {
    }

    /**
     * Each absent key gets a default: an empty string for text and 0 for order_id, so this
     * constructor leaves no field null.
     */
    public OrderResult(JSONObject data) {
        para_str = data.optString("para_str", "");
        direct_pay_para_str = data.optString("direct_pay_para_str", "");
        order_id = data.optLong("order_id", 0);

        mweb_url = data.optString("mweb_url", "");
        prepay_id = data.optString("prepay_id", "");
        code_url = data.optString("code_url", "");
        paratring = data.optString("paratring", "");
        appid = data.optString("appid", "");
        order_id_str = data.optString("order_id_str", "");
        pay_order_string = data.optString("pay_order_string", "");
    }
}
