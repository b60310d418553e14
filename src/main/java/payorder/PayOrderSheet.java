package payorder;

import org.json.JSONObject;

/**
 * A deposit order as the order server answers it (/order/requiredepositorder): its id and the
 * string the pay app is handed (an Alipay order string, a WeChat pay JSON, or a QR code's image
 * url for the QR methods).
 */
public class PayOrderSheet {
    private static long sLastOrderId;

    private long mOrderId;
    private String mOrderIdStr;
    private String mRequestString;

    public void parse(JSONObject data) {
        mOrderId = data.optLong("order_id");
        mOrderIdStr = data.optString("order_id_str");
        mRequestString = data.optString("para_str");
    }

    public long getOrderId() {
        return mOrderId;
    }

    public String getOrderIdStr() {
        return mOrderIdStr;
    }

    public String getRequestString() {
        return mRequestString;
    }

    public void setmOrderId(long orderId) {
        mOrderId = orderId;
    }

    public void setOrderIdStr(String orderIdStr) {
        mOrderIdStr = orderIdStr;
    }

    public void setmRequestString(String requestString) {
        mRequestString = requestString;
    }

    public static void saveLastOrderId(long orderId) {
        sLastOrderId = orderId;
    }

    public static long getLastOrderId() {
        return sLastOrderId;
    }
}
