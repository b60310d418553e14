/*
 * Receives push-service broadcasts through onReceive and, after init, through a local broadcast
 * receiver, and sends both into handleIntent. handleIntent skips action ids it has already seen,
 * updates the shared connected flag and posts a connection-state event. It then routes by action:
 * a client id goes to PushBinder, a heartbeat re-checks the bindings, and a push message is
 * deduplicated by message id and passed to PushRouter. The flag and both id sets are static, so
 * every receiver instance shares them.
 */
package com.alvevel.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.PushBinderManager;
import app.push.PushChannels;

import cn.cydevex.util.JuniorLauncher;
import cn.weldalor.push.client.PushManager;

import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import push.PushRouter;

/**
 * 专门接收 PushManager 发送出来的广播
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Set to true by client id, heartbeat and push actions and to false by the broken action, and
     * read through isPushConnected.
     */
    private static boolean sIsPushConnected = false;

    public enum EventType {
        kPushConnectStateChange,
    }

    // 动态接收到的队列ID
    private static final HashSet<Long> sHandledActionIDs = new HashSet<>();
    // 消息的队列ID
    private static final HashSet<Long> sHandledMsgIDs = new HashSet<>();

    /**
     * Registered by init with the local broadcast manager, and it funnels into the same handling
     * as onReceive.
     */
    private static final BroadcastReceiver sDynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("DynamicReceiver action: " + intent.getAction());
            dispatchIntent(intent);
        }
    };

    /**
     * Package-level entry that runs an intent through the same deduplicated handling as the
     * receivers.
     */
    static void dispatchIntent(Intent intent) {
        handleIntent(intent);
    }

    private static void dealMsg(long msgId, int dataType, byte[] data) {
        Logger.i("msgId: " + msgId + ", dataType: " + dataType);
        // A repeated message id is dropped: a second delivery with msgId 42 finds 42 already in
        // the set, so add returns false and the method returns.
        if (!sHandledMsgIDs.add(msgId)) {
            return;
        }
        // Only data type 2 is decoded as UTF-8 text and routed, while other types are recorded as
        // handled but not processed.
        if (dataType == 2) {
            String msg = null;
            try {
                msg = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (msg != null) {
                PushRouter.handleMessage(JuniorLauncher.getContext(), msg, msgId);
            }
        }
    }

    private static void handleIntent(Intent intent) {
        String action = intent.getAction();
        long actionId = intent.getLongExtra("aid", 0);
        // An action id delivered through both receiver paths is handled only once.
        if (!sHandledActionIDs.add(actionId)) {
            return;
        }

        if (PushManager.getActionClientId().equals(action)
                || PushManager.getActionHeartbeat().equals(action)
                || PushManager.getActionPush().equals(action)) {
            Logger.i("sIsPushConnected = true");
            sIsPushConnected = true;
        }
        if (PushManager.getActionBroken().equals(action)) {
            Logger.i("sIsPushConnected = false");
            sIsPushConnected = false;
        }

        // Posted for every new action id, even when the flag did not change, so subscribers should
        // read isPushConnected rather than assume it changed.
        EventBus.getDefault().post(new EventMessage(EventType.kPushConnectStateChange));

        Logger.i("action: " + action + ", actionId: " + actionId + ", isPushConnected: " + sIsPushConnected);
        if (PushManager.getActionClientId().equals(action)) {
            final String clientId = intent.getStringExtra("client_id");
            PushBinder.instance().setClientId(clientId);
        } else if (PushManager.getActionHeartbeat().equals(action)) {
            PushBinder.instance().checkBind();
            // The third-party binding is checked only when PushChannels reports that one exists.
            if (PushChannels.checkExistThirdPush()) {
                PushBinderManager.getInstance().checkBind();
            }
        } else if (PushManager.getActionPush().equals(action)) {
            final long msgId = intent.getLongExtra("msg_id", 0);
            // Without a dt extra the type reads as 0, so dealMsg records the id but does not route
            // the message.
            final int dataType = intent.getIntExtra("dt", 0);
            final byte[] data = intent.getByteArrayExtra("data");
            dealMsg(msgId, dataType, data);
        }
    }

    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushManager.getActionClientId());
        intentFilter.addAction(PushManager.getActionPush());
        intentFilter.addAction(PushManager.getActionBroken());
        intentFilter.addAction(PushManager.getActionHeartbeat());
        // Registers on PushManager.sApp's local broadcast manager, so these actions reach
        // sDynamicReceiver only as local broadcasts inside the app.
        LocalBroadcastManager.getInstance(PushManager.sApp).registerReceiver(sDynamicReceiver, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("StaticReceiver action: " + intent.getAction());
        handleIntent(intent);
    }

    public static boolean isPushConnected() {
        return sIsPushConnected;
    }
}
