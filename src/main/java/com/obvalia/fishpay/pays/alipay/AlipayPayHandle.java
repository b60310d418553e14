/*
 * Runs an Alipay payment for one order string and reports its outcome. pay calls the Alipay SDK's
 * PayTask.payV2, which returns only when the payment finishes, so it blocks its thread. The
 * returned map is parsed into AlipayResult, and its memo becomes the error message. checkSucceed
 * and getErrorCode read that parsed result, so pay must have run first.
 */
package com.obvalia.fishpay.pays.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvalia.fishpay.pays.PayHandle;

import java.util.Map;

class AlipayPayHandle implements PayHandle {
    private Activity activity;
    private String orderInfo;
    private int errorCode = 0;
    private String errorMessage = "";
    private AlipayResult payResult;

    public AlipayPayHandle(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public boolean checkSucceed() {
        // Success only when the status string equals 9000; any other status, or none, is a
        // failure.
        return TextUtils.equals(payResult.getResultStatus(), "9000");
    }

    @Override
    public int getErrorCode() {
        // The status string is the error code, e.g. "1234" gives 1234. A missing or non-numeric
        // status returns 3 and replaces the memo in errorMessage with the parse exception's
        // message.
        try {
            return Integer.parseInt(payResult.getResultStatus());
        } catch (Exception e) {
            errorMessage = e.getMessage();
            return 3;// 未定义为其他错误
        }
    }

    @Override
    public void pay() {
        PayTask alipay = new PayTask(activity);
        // orderInfo is the para_str of the placed order, passed to the SDK unchanged.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        payResult = new AlipayResult(result);
        errorMessage = payResult.getMemo();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }


    /**
     * 支付返回结果
     */
    public static class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;
        private String extendInfo;

        /**
         * A null map leaves every field null. Keys other than the four known ones are ignored, and
         * each known key keeps its map value.
         */
        public AlipayResult(Map<String, String> map) {
            if (map == null) {
                return;
            }
            for (String key : map.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    this.resultStatus = map.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    this.result = map.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    this.memo = map.get(key);
                } else if (TextUtils.equals(key, "extendInfo")) {
                    this.extendInfo = map.get(key);
                }
            }

        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

    }
}
