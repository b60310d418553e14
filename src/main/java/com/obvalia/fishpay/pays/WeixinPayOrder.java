package com.obvalia.fishpay.pays;

/**
 * A ready WeChat pay order, filled by Gson from the page's pay_order_string (the keys the order
 * server signs).
 */
public class WeixinPayOrder {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagvalue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appid;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getPackageValue() {
        return packagvalue;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
