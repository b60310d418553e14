/*
 * Collects the parameters of a deposit order as public fields and turns them into the JSON body of
 * the order request. Numeric fields start at -1 and text fields at null. payOrderJson writes only
 * the fields that moved off those values, so a caller sets just what a payment channel needs, as
 * AlipayRequest does with pay_method and ip.
 */
package com.obvalia.fishpay.pays;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderParams {

    /**
     * -1 marks an unset number and keeps its key out of the request, so -1 itself can never be
     * sent as a value.
     */
    public long uid = -1;
    public long buyuid = -1;
    public long payee = -1;
    public int channel = -1;
    public int amount = -1;
    /**
     * Text fields left null are omitted; an empty string is still sent.
     */
    public String saleorder_id;
    public String appsrc;
    public int paytype = -1;
    public String paycontext;
    public String paycontextid;
    public String ip;
    public int pay_method = -1;
    /**
     * 来源
     */
    public int paysrc = -1;
    public long h_src = -1;
    public String h_lc;
    /**
     * 服务类型
     */
    public int service_type = -1;
    /**
     * 订单描述
     */
    public String subject;
    /**
     * 订单商品名称
     */
    public String productname;
    /**
     * 支付渠道长标识
     */
    public String paychanneltype;
    /**
     * 商家订单详情
     */
    public String mhtorderdetail;
    /**
     * 订单商品标记
     */
    public String mhtgoodstag;
    public String openid;
    public String extra_param;
    public String show_url;
    public String thirdad_source;

    public int cate = -1;
    public String hb_fq_num;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packagvalue;
    public String noncestr;
    public String timestamp;
    public String sign;


    /**
     * Holds the sentinel check for every int field in payOrderJson, so each field there needs one
     * line.
     */
    private void setInt(JSONObject obj, String key, int value) throws JSONException {
        if (value != -1) {
            obj.put(key, value);
        }
    }

    private void setLong(JSONObject obj, String key, long value) throws JSONException {
        if (value != -1) {
            obj.put(key, value);
        }
    }

    private void setString(JSONObject obj, String key, String value) throws JSONException {
        if (value != null) {
            obj.put(key, value);
        }
    }

    /**
     * Builds the body in a fixed order: int fields, then long fields, then strings. For example,
     * amount 100 with every other number at -1 and all strings null gives a body with only amount.
     * Returns null if a put throws, and PayRequest.request passes that result to the order request
     * as it is.
     */
    public JSONObject payOrderJson() {
        try {
            JSONObject body = new JSONObject();
            setInt(body, "amount", amount);
            setInt(body, "channel", channel);
            setInt(body, "paytype", paytype);
            setInt(body, "pay_method", pay_method);
            setInt(body, "cate", cate);
            setInt(body, "paysrc", paysrc);
            setInt(body, "service_type", service_type);
            setLong(body, "uid", uid);
            setLong(body, "buyuid", buyuid);
            setLong(body, "payee", payee);

            setLong(body, "h_src", h_src);
            setString(body, "saleorder_id", saleorder_id);
            setString(body, "appsrc", appsrc);
            setString(body, "paycontext", paycontext);
            setString(body, "paycontextid", paycontextid);
            setString(body, "ip", ip);
            setString(body, "h_lc", h_lc);
            setString(body, "thirdad_source", thirdad_source);
            setString(body, "productname", productname);
            setString(body, "paychanneltype", paychanneltype);
            setString(body, "mhtorderdetail", mhtorderdetail);
            setString(body, "mhtgoodstag", mhtgoodstag);
            setString(body, "subject", subject);
            setString(body, "openid", openid);

            setString(body, "extra_param", extra_param);
            setString(body, "show_url", show_url);
            setString(body, "hb_fq_num", hb_fq_num);

            setString(body, "appid", appid);
            setString(body, "appartneridpid", partnerid);
            setString(body, "prepayid", prepayid);
            setString(body, "packagvalue", packagvalue);
            setString(body, "noncestr", noncestr);
            setString(body, "timestamp", timestamp);
            setString(body, "sign", sign);

            return body;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
