/*
 * Posts a new personal sign with the current token. On success it merges the response into
 * AccountManager through parseAccountInfo and saves it before telling the listener, which is
 * cleared after the first report.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifySignTask implements HttpTask.TaskListener {
    private static final int Err_Contains_Sensitive = 2;

    public interface SignModifiedListener {
        /** errCode 2: the sign contains sensitive words. */
        void onSignModified(boolean success, int errCode, String errMsg);
    }

    public ModifySignTask(String signText, SignModifiedListener listener) {
        mSign = signText;
        this.listener = listener;
    }

    @Override
    public void onTaskFinish(HttpTask finishedTask) {
        HttpEngine.Result result = finishedTask.m_result;
        if (result._succ) {
            changeAccountData(result._data);
            saveAccountData();
        }
        if (listener != null) {
            // The server error code is passed even on success, while errMsg is read only on
            // failure, so a success reports a null message.
            listener.onSignModified(result._succ, result._errorCode, result._succ ? null : result.errMsg());
        }
        listener = null;
    }

    public void cancel() {
        task.cancel();
    }

    public void execute() {
        JSONObject post = new JSONObject();
        try {
            post.put("token", AccountManager.instance().getToken());
            post.put("sign", mSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(
                AccountUrlSuffix.kModifySign.value(), post, this);
    }

    private void changeAccountData(JSONObject result) {
        // The whole response goes to parseAccountInfo, so member fields change only if it contains
        // member_info, and absent top-level keys keep their current values.
        AccountManager.instance().parseAccountInfo(result);
    }

    private void saveAccountData() {
       AccountManager.instance().saveToPreference();
    }

    private SignModifiedListener listener;
    private HttpTask task;
    private String mSign;
}
