package cn.weldalor.push.client;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.LongSparseArray;

import cn.weldalor.push.interfaces.PushCommand;
import cn.weldalor.push.interfaces.TalkParcelable;
import cn.weldalor.push.service.PushLogger;
import cn.weldalor.push.service.PushService;

import org.json.JSONObject;

import jalsalix.Push;

/**
 * Use PushManager to start and stop the push service.
 */
public enum  PushManager implements ServiceConnection {
    /**
     * The only instance. It is also the ServiceConnection passed to bindService and unbindService,
     * so binding and unbinding must use this same object.
     */
    INSTANCE;

    public static Application sApp;
    public static String sAppId;                 // set in init()
    public static String sAppVer;                // set in init()
    private static long sActionId;

    private static String sActionStart;
    private static String sActionStop;
    public static String sLogTag;         // set in init():  the log tag "xc_push_" + <last part of app's package name>
    public static String sRouteUrl;       // set in init()
    public static String sInstallIdUrl;    // set in init(), always ends with "/"
    public static boolean sLogToFile;

    public static final String kActionSuffixPush = ".push.push";
    public static final String kActionSuffixStart = ".push.start";
    public static final String kActionSuffixStop = ".push.stop";
    public static final String kActionSuffixClientId = ".push.client_id";
    public static final String kActionSuffixBroken = ".push.broken";
    public static final String kActionSuffixHeartbeat = ".push.heartbeat";

    private static String sActionPush;
    private static String sActionClientId;
    private static String sActionBroken;
    private static String sActionHeartbeat;

    private static SharedPreferences sSp;

    public static final String SP_FILE = "push";
    public static final String SP_KEY_STATUS = "status";

    public static final String PARAM_ACTION_TD = "aid";
    public static final String PARAM_DATA_TYPE = "dt";
    public static final String PARAM_MSG_ID = "msg_id";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_DATA = "data";

    public static final int kDataTypeNotifyMessage = 2;

    @SuppressLint("NewApi")
    public static String findCallbackParamByMsgId(long msgId) {
        // Returns an empty string, not null, for a message id that was never saved.
        return sCallbackParamMapping.get(msgId, "");
    }

    @SuppressLint("NewApi")
    private static LongSparseArray<String> sCallbackParamMapping = new LongSparseArray<>();

    /**
     * Null until the service connects. Every call through it can throw RemoteException.
     */
    PushCommand mPushCommand = null;

    private static int sNotifyId;
    private static Notification sNotification;

    public static long getActionId() {
        // Each call returns a value above the previous one and at least the current time in
        // milliseconds. Example: a previous value of 5000 with a clock of 4000 gives 5001; a clock
        // of 9000 gives 9000.
        return sActionId = Math.max(sActionId + 1, System.currentTimeMillis());
    }

    public static boolean getStatusFromSp() {
        // Returns false before init(). Once the preferences exist, a status never written counts
        // as true, so the first init() starts the service.
        if (null == sSp) return false;
        return sSp.getBoolean(SP_KEY_STATUS, true);
    }

    /**
     * Init a context. Starts the push service if the saved status allows it.
     * @param app The application.
     * @param appId 应用id
     * @param appVersion 版本号
     * @param routeUrl 路由地址
     * @param installIdUrl 注册的url
     */
    public static void init(Application app, String appId, String appVersion, String routeUrl, String installIdUrl) {
        sApp = app;
        sAppId = appId;
        sAppVer = appVersion;
        sRouteUrl = routeUrl;
        // Normalised to end with a slash, so "api/id" becomes "api/id/".
        if (!installIdUrl.endsWith("/")) {
            installIdUrl += "/";
        }
        sInstallIdUrl = installIdUrl;

        String appPkg = app.getPackageName();
        int lastDot = appPkg.lastIndexOf('.');
        // The tag is "xc_push_" plus the last package segment: "a.b.foo" gives "xc_push_foo", and
        // a name without a dot is used whole.
        if (lastDot > 0) {
            sLogTag = "xc_push_" + appPkg.substring(lastDot + 1);
        } else {
            sLogTag = "xc_push_" + appPkg;
        }

        PushLogger.v("appId: " + appId + ", appVer: " + appVersion);

        // Actions are prefixed with the package name, e.g. "a.b.foo.push.start", so two apps using
        // this code get different action strings.
        sActionStart = appPkg + kActionSuffixStart;
        sActionStop = appPkg + kActionSuffixStop;
        sActionClientId = appPkg + kActionSuffixClientId;
        sActionBroken = appPkg + kActionSuffixBroken;
        sActionHeartbeat = appPkg + kActionSuffixHeartbeat;
        sActionPush = appPkg + kActionSuffixPush;

        // This must be set before the status check below and before start(), since both read it.
        // Otherwise the service is never started.
        sSp = app.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        if (getStatusFromSp()) {
            boolean ret = INSTANCE.start();
            PushLogger.v("start ret: "+ret);
        }

    }

    @SuppressLint("NewApi")
    public static void saveCallbackParam(JSONObject pushJsonObject){
        // A missing "msgid" gives 0 and a missing "call_back_param" gives "", so such a message is
        // stored under id 0. A later message with the same id replaces the earlier value.
        long msgId = pushJsonObject.optLong("msgid");
        String callbackParam = pushJsonObject.optString("call_back_param");
        sCallbackParamMapping.put(msgId, callbackParam);
    }

    public static void startForeground(int notifyId, Notification notification) {
        // Id 0 or a null notification means there is nothing to show, so such calls are ignored.
        if (notifyId == 0 || notification == null) return;

        PushLogger.v("startForeground, notifyId: "+notifyId);

        // Kept so that onServiceConnected can apply it once the service binds. If not yet bound,
        // only this is stored.
        sNotifyId = notifyId;
        sNotification = notification;
        PushCommand pushCommand = INSTANCE.mPushCommand;
        if (pushCommand != null) {
            try {
                pushCommand.startForeground(notifyId, notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stopForeground() {
        // There is nothing to stop when no notification is stored.
        if (sNotifyId == 0) return;

        // Cleared first so that a later reconnection does not promote the service again.
        sNotifyId = 0;
        sNotification = null;
        PushCommand pushCommand = INSTANCE.mPushCommand;
        if (pushCommand != null) {
            try {
                pushCommand.stopForeground(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if PushManager is inited, in other words, if `PushManager.init()` had been called.
     * @return true of false.
     */
    public static boolean isInited() {
        return sApp != null;
    }

    public boolean hasStarted() {
        // Returns false when not bound or when the remote call fails.
        if (mPushCommand == null) return false;
        try {
            return mPushCommand.hasStarted();
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mPushCommand = PushCommand.Stub.asInterface(service);
        PushLogger.v("push service connected");

        try {
            mPushCommand.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This reapplies any notification stored before the binding existed. It does nothing when
        // the stored id is 0.
        startForeground(sNotifyId, sNotification);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PushLogger.v("push service disconnected");
        mPushCommand = null;

        // Rebinds while the saved status says push is on.
        if (getStatusFromSp()) {
            if (sApp != null) {
                sApp.bindService(new Intent(sApp, PushService.class), this, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public void sendMessage(Push.Talk talk) {
        // Messages are dropped without notice when the service is not bound or not started. The
        // remote boolean result is not read.
        if (mPushCommand == null || !hasStarted()) return;

        try {
            mPushCommand.sendMessage(new TalkParcelable(talk));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start the push service or check the heartbeat if already started.
     * @return true if the push service was started or is being bound; false if it had already started or could not be started.
     */
    public boolean start() {
        PushLogger.v("try start");

        if (hasStarted()) {
            PushLogger.v("push has started");

            // check heartbeat
            try {
                mPushCommand.checkHeartbeat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return false;
        }

        // Bound but not started: restart over the existing connection. A RemoteException falls
        // through to return false.
        if (mPushCommand != null) {
            try {
                mPushCommand.start();
                return true;
            } catch (RemoteException e) {
            }
        } else {
            // The status is saved as true before binding so that the next init() starts the
            // service again. This needs init() to have run, since sSp and sApp are used here.
            sSp.edit().putBoolean(SP_KEY_STATUS, true).commit();
            return sApp.bindService(new Intent(sApp, PushService.class), this, Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    /**
     * Stop the push service.
     * @return true if push service has started and is stopped before; false if push service has not started.
     */
    public boolean stop() {
        // When not started, nothing is saved, so the stored status stays as it was.
        if (!hasStarted()) return false;

        if (mPushCommand != null) {
            try {
                mPushCommand.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        // Saved as false so that init() will not start the service on the next launch. Unbinding
        // ends this connection, so a later start() binds anew.
        sSp.edit().putBoolean(SP_KEY_STATUS, false).commit();
        sApp.unbindService(this);
        mPushCommand = null;

        return true;
    }

    public static String getActionBroken() {
        return sActionBroken;
    }

    public static String getActionClientId() {
        return sActionClientId;
    }

    public static String getActionHeartbeat() {
        return sActionHeartbeat;
    }

    public static String getActionPush() {
        return sActionPush;
    }

    public static String getActionStart() {
        return sActionStart;
    }

    public static String getActionStop() {
        return sActionStop;
    }
}
