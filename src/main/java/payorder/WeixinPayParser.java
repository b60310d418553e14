package payorder;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * Reads a WeChat pay request from the order's pay string, a JSON object with the keys the order
 * server signs: appid, partnerid, prepayid, packagvalue, noncestr, timestamp, sign.
 */
public class WeixinPayParser {
    private final PayReq mReq = new PayReq();

    public WeixinPayParser parse(String payString) {
        JSONObject json;
        try {
            json = new JSONObject(payString);
        } catch (Exception e) {
            json = new JSONObject();
        }
        mReq.appId = json.optString("appid");
        mReq.partnerId = json.optString("partnerid");
        mReq.prepayId = json.optString("prepayid");
        mReq.packageValue = json.optString("packagvalue");
        mReq.nonceStr = json.optString("noncestr");
        mReq.timeStamp = json.optString("timestamp");
        mReq.sign = json.optString("sign");
        return this;
    }

    public PayReq getReq() {
        return mReq;
    }
}
