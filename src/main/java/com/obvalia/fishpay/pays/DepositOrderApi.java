/*
 * Places deposit orders and polls the server for an order's payment status. checkOrder packs the
 * order id and pay method into a request body and hands it to innerCheckOrder. innerCheckOrder
 * sends that body, and while the server answers without s_code 1 it resends the same body every 2
 * seconds from a new thread. Once the retry limit is reached it reports through PayResultCallback.
 * order builds the request that creates an order but does not start it; its response becomes an
 * OrderResult for the OrderCallback.
 */
package com.obvalia.fishpay.pays;

import com.obvalia.fishpay.PayResultCallback;
import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositOrderApi {
    private static final String PATH_CHECK_ORDER = "/order/checkdepositorder";
    private static final String PATH_ORDER = "/order/requiredepositorder";
    /**
     * Limit compared against the attempt number. Attempts 1 and 2 may each schedule one more, so a
     * status that never reaches 1 costs three checks and about 4 seconds of waiting.
     */
    private static int sRetriesNum = 2;

    public static void checkOrder(int payMethod, long orderId, PayResultCallback callback) {
        JSONObject input = new JSONObject();
        try {
            input.put("order_id", orderId);
            input.put("pay_method", payMethod);
        } catch (JSONException e) {
        }

        // The first check counts as attempt 1, the number that innerCheckOrder compares with
        // sRetriesNum.
        innerCheckOrder(input, 1, callback);
    }

    private static void innerCheckOrder(JSONObject input, final int times, final PayResultCallback callback) {
        ContextHolder holder = new ContextHolder(PATH_CHECK_ORDER, null, input, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

                // A retry happens only when a response arrived but its status is not 1. A failed
                // request goes straight to onFailed.
                if (task.m_result._succ) {
                    int s_code = task.m_result._data.optInt("s_code");
                    String message = task.m_result._data.optString("message");
                    if (s_code == 1) {
                        callback.onSucceed(null);
                    } else {
                        // 未成功时间隔2秒重试
                        if (times <= sRetriesNum) {
                            // The result arrives on the main thread, so the 2 second wait before
                            // the next check runs on a worker thread instead of blocking it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        innerCheckOrder(input, times + 1, callback);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }).start();
                        } else {
                            callback.onFailed(task.m_result._errorCode, message);
                        }
                    }

                } else {
                    callback.onFailed(task.m_result._errorCode, task.m_result.errMsg());
                }
            }
        });

        holder.execute();
    }

    /**
     * Returns the holder without executing it, so nothing is sent until the caller calls execute,
     * as PayRequest.request does. Keeping the holder lets the caller cancel it.
     */
    public static ContextHolder order(JSONObject input, OrderCallback callback) {
        ContextHolder holder = new ContextHolder(PATH_ORDER, null, input, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // With no callback the response is dropped.
                if (callback == null) {
                    return;
                }

                if (task.m_result._succ) {

                    OrderResult result = new OrderResult(task.m_result._data);
                    callback.onSucceed(result);

                } else {
                    callback.onFailed(task.m_result._errorCode, task.m_result.errMsg());
                }
            }
        });

        return holder;
    }
}
