/*
 * Keeps the push client id registered against the current account token by posting bind and unbind
 * requests to the server. The client id arrives through setClientId and is stored in preferences.
 * A bind is tried when the id arrives, when the token changes, and from checkBind whenever no bind
 * has succeeded yet. Before logout it posts an unbind and only then reports back to the account
 * manager. Bind and unbind share one task slot, so starting either cancels the other.
 */
package com.alvevel.base.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvevel.base.utils.AccountProvider;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.business.server.ServerRequests;
import com.weldalor.push.utils.NotificationUtils;
import com.obvalia.account.Account;
import com.obvalia.account.AccountManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBinder implements Account.TokenChangedListener, Account.BeforeLogoutListener {
    private HttpTask mTask;
    /**
     * True only after a bind request finished successfully, and cleared when an unbind starts so
     * checkBind will bind again.
     */
    private boolean mBindSucc;

    private static PushBinder sBinder;

    private PushBinder() {
    }

    /**
     * Lazily created single instance used by PushReceiver and by the account listeners.
     */
    public static PushBinder instance() {
        if (sBinder == null) {
            sBinder = new PushBinder();
        }
        return sBinder;
    }

    private void tryBind() {
        final String clientID = PreferenceUtils.getString("PushBinder.ClientID");
        final String token = AccountProvider.getAccount().getToken();
        Logger.i("tryBind clientID: " + clientID + ", hasToken: " + !TextUtils.isEmpty(token));
        // Both the stored client id and a token are required; with either empty, no request is
        // sent and mBindSucc keeps its value.
        if (TextUtils.isEmpty(clientID) || TextUtils.isEmpty(token)) {
            return;
        }
        // Cancels any running bind or unbind so mTask tracks at most one request.
        cancelTask();
        JSONObject param = new JSONObject();
        try {
            param.put("token", token);
            param.put("clientid", clientID);
            // 1: notifications enabled, 2: disabled
            param.put("pushEnabled", NotificationUtils.isNotifyEnabled(AppContext2.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTask = ServerRequests.post("/push/bind", param, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                Logger.i("IM bind: onTaskFinish");
                mTask = null;
                // A failed request leaves mBindSucc false, so the next heartbeat's checkBind
                // retries the bind.
                mBindSucc = task.m_result._succ;
            }
        });
    }

    private void tryUnbind(final AccountManager.ActionFinishListener listener) {
        mBindSucc = false;
        final String clientID = PreferenceUtils.getString("PushBinder.ClientID");
        final String token = AccountProvider.getAccount().getToken();
        Logger.i("tryUnbind clientID: " + clientID + ", hasToken: " + !TextUtils.isEmpty(token));
        // With nothing to unbind, the listener is still called at once so logout is not held up.
        if (TextUtils.isEmpty(clientID) || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onActionFinished();
            }
            return;
        }
        cancelTask();
        JSONObject param = new JSONObject();
        try {
            param.put("token", token);
            param.put("clientid", clientID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTask = ServerRequests.post("/push/unbind", param, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                mTask = null;
                // The listener runs whatever the outcome, so logout goes on even when unbind
                // fails.
                if (listener != null) {
                    listener.onActionFinished();
                }
            }
        });
    }

    private void cancelTask() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @Override
    public void beforeLogout(@NonNull AccountManager.ActionFinishListener actionFinishListener) {
        tryUnbind(actionFinishListener);
    }

    /**
     * PushReceiver calls this on every heartbeat, and it sends a request only while no bind has
     * succeeded.
     */
    public void checkBind() {
        Logger.i("bindSucc: " + mBindSucc);
        if (!mBindSucc) {
            tryBind();
        }
    }

    /**
     * Must run before token changes or logout can trigger a bind or an unbind, since both arrive
     * only through these listeners.
     */
    public void init() {
        AccountProvider.getAccount().registerOnTokenChangedListener(this);
        AccountProvider.getAccount().registerBeforeLogoutListener(this);
    }

    @Override
    public void onTokenChanged() {
        tryBind();
    }

    public void setClientId(String clientId) {
        Logger.i("clientId: " + clientId);
        // An empty id is ignored, and any id stored earlier is kept.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        PreferenceUtils.putString("PushBinder.ClientID", clientId);
        tryBind();
    }
}
