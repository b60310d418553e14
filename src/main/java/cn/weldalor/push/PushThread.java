/*
 * Keeps one long-lived connection to a push server on its own thread and turns what arrives into
 * local broadcasts. Each pass of run() backs off, resolves an install id and a Route, connects
 * over TLS or plain TCP, sends SYN, then blocks in readData, which splits the byte stream into
 * length-prefixed Talk frames for handleData. mStatus starts at END, so nothing connects until
 * startPush sets PUSHING; stopPush, close, checkHeartbeat and several frame types end a session by
 * closing mSocket, after which run() loops. write is synchronized because acks, SYN and heartbeats
 * can come from different threads.
 */
package cn.weldalor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.weldalor.push.client.PushManager;
import cn.weldalor.push.service.NetworkUtils;
import cn.weldalor.push.service.PushLogger;

import com.obvalia.log.LogManager;
import com.obvalia.log.NetStatsCallback;
import com.obvalia.network.AsyncWorker;
import com.obvalia.network.EndPointManager;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Route;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

import jalsalix.Push;

public class PushThread extends Thread {
    /**
     * Upper bound in milliseconds on the exponential back-off sleep in run().
     */
    private final static long MAX_RETRY_INTERVAL = 120 * 1000;
    /**
     * If no frame has arrived within this many milliseconds after a heartbeat was sent,
     * checkHeartbeat closes the socket.
     */
    private final static long HEARTBEAT_RESP_TIMEOUT = 60 * 1000;
    static final int END = 2;

    private static final String STR_INSTALL_ID_NEW = ".install_id_new";
    /**
     * JSON keys of the install-id file: "0" holds the check code from genCode and "1" holds the id
     * itself.
     */
    private static final String KEY_CODE = "0";
    private static final String KEY_INSTALL_ID = "1";
    /**
     * Static but reassigned by every constructor, so the most recently built instance decides
     * which logger all instances use.
     */
    private static NetStatsCallback socketConnectListener;

    Context mContext;

    public Socket mSocket;
    OutputStream mOutputStream;
    InputStream mInputStream;

    private String mInstallId;
    String mClientId;
    /**
     * Cleared on REROUTE, on a failed connect, or when a session ends before SYNACK; a null route
     * makes the next pass resolve a new one.
     */
    volatile Route mRoute = null;
    File mMsgIdDir;
    static final int PUSHING = 1;

    /**
     * Set by SYNACK and cleared at the end of each session. checkHeartbeat sends nothing while it
     * is false.
     */
    public volatile boolean mIsPushReady;

    final AtomicInteger mStatus = new AtomicInteger(END);
    private volatile boolean mClosed;

    /**
     * Both are elapsedRealtime stamps: receive is updated for every parsed frame, send for every
     * heartbeat triggered by checkHeartbeat.
     */
    private long mLastReceivePushRealtime;
    private long mLastSendHeartbeatRealtime;
    /**
     * Drives the back-off. It rises once per loop pass and drops to 0 on startPush, business data
     * or a heartbeat reply.
     */
    private int mRetryCount;
    private Handler mHandler;

    public PushThread(Context context) {
        mContext = context;
        // One empty marker file per delivered message id lives here, so duplicate deliveries are
        // not broadcast twice.
        mMsgIdDir = new File(PathManager.instance().dataDir() + "msg_id");
        if (!mMsgIdDir.exists()) {
            mMsgIdDir.mkdir();
        }
        socketConnectListener = LogManager.getNetStatsLogger();
    }

    public void checkHeartbeat(boolean force) {
        long curRealtime = SystemClock.elapsedRealtime();
        PushLogger.info("MessageThread.checkHeartbeat, sendRealtime: " + mLastSendHeartbeatRealtime
                + ", recvRealtime: " + mLastReceivePushRealtime + ", curRealtime: " + curRealtime);

        // Only when the last heartbeat is newer than the last received frame, meaning a reply is
        // still awaited. Example: sent at 100000 with nothing received since, and now 161000: diff
        // 61000 > 60000, so the socket closes and readData ends.
        if (mLastSendHeartbeatRealtime > mLastReceivePushRealtime) {
            long diff = curRealtime - mLastSendHeartbeatRealtime;
            if (diff > HEARTBEAT_RESP_TIMEOUT) {
                //没有收到过心跳回应
                PushLogger.info("MessageThread.checkHeartbeat, time=%d, kHeartbeatRespTimeout=%d",
                        diff, HEARTBEAT_RESP_TIMEOUT);
                NetworkUtils.closeSocket(mSocket);
                return;
            }
        }

        Route route = mRoute;
        if (!mIsPushReady || route == null) {
            return;
        }

        // Sends when forced, or once 60% of the route interval has passed since the last send.
        // Example: with an interval of 300000, the next heartbeat goes at last send + 180000.
        if (force
                || (mLastSendHeartbeatRealtime + route.mHeartbeatInterval * 0.6 <= curRealtime)) {
            PushLogger.info("MessageThread.checkHeartbeat, send heartbeat");
            mLastSendHeartbeatRealtime = curRealtime;
            sendHeartbeat();
        }
    }

    public void close() {
        // mClosed stops the outer loop after the current pass; stopPush closes the socket so a
        // blocked read returns.
        mClosed = true;
        stopPush();
    }

    void handleData(Push.Talk talk) throws IOException {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PushManager.sApp);
        switch (talk.getType()) {
            case ERR:
                PushLogger.info("MessageThread send begin. GOT ERROR,talk=%s", talk.toString());
                NetworkUtils.closeSocket(mSocket);
                break;
            case BUSSINESS:
                // Business data proves the link works, so the back-off resets.
                mRetryCount = 0;
                //收到了业务数据,发送ACK给服务器
                long msgId = talk.getMsgid();
                Push.Talk ack = Push.Talk.newBuilder()
                        .setType(Push.Talk.ProType.ACK)
                        .setAckmsgid(msgId)
                        .setDatatype(talk.getDatatype())
                        .build();
                // The ack goes out before the duplicate check, so a message the server resends is
                // still acknowledged even though it is not broadcast again.
                write(ack);

                //防止重传消息发生，通过下面的机制处理
                File file = new File(mMsgIdDir, Long.toString(msgId));
                if (!file.exists()) {
                    //去掉附加数据，仅透传protoBuff中的消息
                    byte[] data = talk.getBussdata().toByteArray();
                    // A ziptype of 1 marks a gzip payload, which is fully inflated before
                    // broadcasting. A gzip error escapes to readData's per-frame catch.
                    if (talk.getZiptype() == 1) {
                        GZIPInputStream gzipInputStream = new GZIPInputStream(
                                new ByteArrayInputStream(data));
                        data = readGzipStream(gzipInputStream);
                    }

                    //向UI发消息
                    Intent intent = new Intent(PushManager.getActionPush()).
                            putExtra("aid", PushManager.getActionId()).
                            putExtra("data", data).
                            putExtra("dt", talk.getDatatype()).
                            putExtra("msg_id", talk.getMsgid());

                    broadcastManager.sendBroadcast(intent);

                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                    }

                    // The marker directory is trimmed with 50 as the limit, so only recent message
                    // ids are remembered.
                    NetworkUtils.deleteExceededFiles(mMsgIdDir, 50);
                }
                break;
            case HEART:
                mRetryCount = 0;
                sendBroadcastHeartbeat();
                break;
            case SYNACK:
                // The handshake is complete, which also means run() keeps this route after the
                // session ends.
                mIsPushReady = true;
                mClientId = talk.getClientid();
                PushLogger.info("MessageThread clientId:" + mClientId);
                Log.i("push", "clientID: " + mClientId);
                Intent intent = new Intent(PushManager.getActionClientId()).
                        putExtra("aid", PushManager.getActionId()).
                        putExtra("client_id", mClientId);

                broadcastManager.sendBroadcast(intent);
                break;
            case REROUTE:
                // The route is cleared before the socket closes, so the next pass fetches a fresh
                // route instead of reconnecting to the old one.
                mRoute = null;
                PushLogger.info("MessageThread send begin. GOT RE_ROUTE");
                NetworkUtils.closeSocket(mSocket);
                break;
            default:
                break;
        }
    }

    private Socket createSSLSocket()
            throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the TLS context use the platform's default key managers, trust
        // managers and randomness. The returned socket is unconnected; run() connects it.
        sslContext.init(null, null, null);

        SSLSocketFactory factory = sslContext.getSocketFactory();

        return factory.createSocket();
    }

    private Socket createSocket() throws Exception {
        PushLogger.info("useTLS: " + mRoute.useTLS());
        return mRoute.useTLS() ? createSSLSocket() : new Socket();
    }

    private String genCode(final String installId) {
        // The check code is the MD5 hex of a fixed prefix plus the id. Stored beside the id, it
        // lets getInstallIdFromFile reject files whose two values don't match.
        String code = "is03wq" + installId;
        return NetworkUtils.toMD5Hex(code);
    }

    private String getInstallId() throws IOException, JSONException {
        // Lookup order is the in-memory value, then the saved files, then the network; an id from
        // the network is saved only when it is non-empty. Callers skip the pass when the result is
        // empty.
        if (!TextUtils.isEmpty(mInstallId)) {
            return mInstallId;
        }

        String installId = getSavedInstallId(mContext);

        if (TextUtils.isEmpty(installId)) {
            installId = getInstallIdFromNet();
            if (!TextUtils.isEmpty(installId)) {
                saveInstallId(installId);
                PushLogger.info(hintText(installId));
            }
        }

        return installId;
    }

    private String getInstallIdFromFile(File file) {
        JSONObject jsonObject = NetworkUtils.loadFromFile(file);
        if (null == jsonObject) {
            return null;
        }

        String code = jsonObject.optString(KEY_CODE);
        String installId = jsonObject.optString(KEY_INSTALL_ID);
        if (!isValidInstallId(code, installId)) {
            return null;
        }

        return installId;
    }

    private String getInstallIdFromNet() {
        HttpEngine httpEngine = HttpEngine.getHttpEngine(AppContext2.getContext());
        try {
            HttpEngine.Result result = httpEngine.httpPost(
                    "/route/installid/:" + AppContext2.getContext().getPackageName(), null);
            JSONObject jsonObject = new JSONObject(result._respondStr);
            // optString yields "" when the key is absent, and any failure also returns "", so
            // callers see an empty id in both cases.
            return jsonObject.optString("installid");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void getRoute(int times) {
        // Waits for EndPointManager to supply an endpoint, polling every 200 ms by recursion.
        // Starting from 0 it sleeps at most 52 times, about 10.4 s; an interrupt ends the wait
        // early.
        if (EndPointManager.getCurEndPoint() == null) {
            try {
                Thread.sleep(200);
                if (EndPointManager.getCurEndPoint() == null && times <= 50) {
                    getRoute(++times);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private String getSavedInstallId(Context context) {
        File file = new File(PathManager.instance().dataDir() + PushManager.sAppId + STR_INSTALL_ID_NEW);
        String installId = getInstallIdFromFile(file);

        if (!TextUtils.isEmpty(installId)) {
            PushLogger.info(hintText(installId));
            return installId;
        }

        // The shared persistent location is read only with storage permission, and only after the
        // app data directory gave nothing valid.
        if (PermissionHelper.instance().checkStoragePermission(context)) {
            file = new File(PathManager.instance().persistentDir() + PushManager.sAppId + STR_INSTALL_ID_NEW);
            installId = getInstallIdFromFile(file);
            if (!TextUtils.isEmpty(installId)) {
                PushLogger.info(hintText(installId));
                return installId;
            }
        }

        return null;
    }

    private boolean isValidInstallId(String code, String installId) {
        // Both values must be non-empty and the code must equal genCode(installId); every other
        // case is logged and rejected.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(installId)) {
            if (code.equals(genCode(installId))) {
                return true;
            }
        }

        PushLogger.info("MessageThread get invalid install id " + installId + " from disk");
        return false;
    }

    public static byte[] readByteStream(InputStream inStream) {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayBuffer bos = new ByteArrayBuffer(1024);
        try {
            // Reads to end of stream; an IOException stops reading and returns the bytes gathered
            // so far.
            while ((len = inStream.read(buffer)) != -1) {
                bos.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    private static byte[] readGzipStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayBuffer bos = new ByteArrayBuffer(1024);
        // Unlike readByteStream, IOExceptions propagate to the caller here.
        while ((len = inStream.read(buffer)) != -1) {
            bos.append(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    private void saveInstallId(String installId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, genCode(installId));
        jsonObject.put(KEY_INSTALL_ID, installId);

        File file = new File(PathManager.instance().dataDir() + PushManager.sAppId + STR_INSTALL_ID_NEW);
        NetworkUtils.saveToFile(jsonObject, file);

        // Writes to the same two locations, under the same permission rule, that getSavedInstallId
        // reads from.
        if (PermissionHelper.instance().checkStoragePermission(mContext)) {
            file = new File(PathManager.instance().persistentDir() + PushManager.sAppId + STR_INSTALL_ID_NEW);
            NetworkUtils.saveToFile(jsonObject, file);
        }
    }

    private void sendBroadcastHeartbeat() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PushManager.sApp);
        Intent intent = new Intent(PushManager.getActionHeartbeat()).
                putExtra("aid", PushManager.getActionId());
        broadcastManager.sendBroadcast(intent);
    }

    private void sendHeartbeat() {
        // Writing on the main looper would mean network I/O on the UI thread, so the heartbeat
        // moves to the AsyncWorker executor there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AsyncWorker.getExecuterService().execute(new Runnable() {
                @Override
                public void run() {
                    Push.Talk talk = Push.Talk.newBuilder()
                            .setType(Push.Talk.ProType.HEART)
                            .build();
                    write(talk);
                }
            });
        } else {
            Push.Talk talk = Push.Talk.newBuilder()
                    .setType(Push.Talk.ProType.HEART)
                    .build();
            write(talk);
        }
    }

    private void startHeartbeat(final long delayMillis) {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Runs on the main looper. Each run clears every pending callback on mHandler before
        // re-posting itself, so only one chain survives. Example: an interval of 300000 is passed
        // in as 150000, giving one broadcast every 150000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("MessageThread.heartbeat", "heartbeat running");
                mHandler.removeCallbacksAndMessages(null);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cn.xc_common.push.heartbeat"));
                mHandler.postDelayed(this, delayMillis);
            }
        }, delayMillis);
    }

    private void stopHeartbeat() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bytes read per socket read. PALLET is the single 0 byte that ends every frame, written by
     * write and checked by readData.
     */
    static final int DATA_SIZE = 1024;
    static final byte[] PALLET = {0};

    String hintText(String installId) {
        return "MessageThread get install id " + installId + " from inner disk";
    }

    public boolean needPushing() {
        return PUSHING == mStatus.get();
    }

    void readData() throws IOException {
        // data holds received bytes not yet parsed into frames, possibly a partial frame carried
        // over between reads.
        byte[] data = new byte[0];
        final byte[] buffer = new byte[DATA_SIZE];
        while (needPushing()) {
            int count = mInputStream.read(buffer);
            PushLogger.info("MessageThread.readData read:%s", count);

            if (count < 0) {
                PushLogger.info("MessageThread.readData very break,count < 0");
                break;
            }

            data = NetworkUtils.byteMerger(data, buffer, count);
            PushLogger.info("ClientPush.readData Util.byteMerger,data.length=%d,data=%s,buffer.length=%d", data.length, data.toString(), DATA_SIZE);
            // each frame: varint length, message bytes, then a trailing 0 byte
            while (data.length > 0) {
                Pair<Long, Integer> varInt = NetworkUtils.readRawVarint64(data);
                // A negative length stops parsing until more bytes arrive.
                if (varInt.first < 0) {
                    PushLogger.info("MessageThread.readData break,varInt.first");
                    break;
                }
                // Example: a 5-byte message with a 1-byte length prefix gives totalLength 7:
                // data[0] is the prefix, data[1..5] the message, and data[6] must be 0.
                final int totalLength = varInt.first.intValue() + varInt.second + 1;
                if (data.length < totalLength) {
                    PushLogger.info("MessageThread.readData break,data.length=%d,totalLength=%d", data.length, totalLength);
                    break;
                }
                // A nonzero trailer means framing is lost, so the session is abandoned rather than
                // resynchronised.
                if (data[totalLength - 1] != 0) {
                    PushLogger.info("MessageThread.readData very break,data[%d - 1]=%d,data=%s", totalLength, data[totalLength - 1], data.toString());
                    NetworkUtils.closeSocket(mSocket);
                    return;
                }

                byte[] byteTalk = Arrays.copyOfRange(data, varInt.second,
                        (int) (varInt.first + varInt.second));
                // A parse failure propagates out of readData into run's catch and ends the
                // session. Failures inside handleData are caught per frame so one bad message does
                // not.
                Push.Talk talk = Push.Talk.parseFrom(byteTalk);
                PushLogger.info("MessageThread.readData talk=%s", talk);
                if (talk != null) {
                    mLastReceivePushRealtime = SystemClock.elapsedRealtime();
                    try {
                        handleData(talk);
                    } catch (Throwable e) {
                        PushLogger.info("MessageThread.readData throwable=%s", e.toString());
                        e.printStackTrace();
                    }
                }

                // Only the consumed frame is dropped; leftover bytes stay for the next pass of the
                // inner loop or the next read.
                data = Arrays.copyOfRange(data, totalLength, data.length);
                PushLogger.info("MessageThread.readData Arrays.copyOfRange end,totalLength=%d,data.length=%d,data=%s", totalLength, data.length, data);
            }
        }

        // Reached at end of stream or once mStatus leaves PUSHING.
        NetworkUtils.closeSocket(mSocket);
    }

    @Override
    public void run() {
        while (!mClosed) {
            if (mRetryCount > 0) {
                // Example: retry count 1 sleeps 2000 ms, 3 sleeps 8000 ms, and 7 would be 128000
                // but is capped at 120000. After startPush the count is 0, so the first pass
                // connects without sleeping, and its interrupt cuts a pending sleep short.
                long sleepTime = (long) Math.min(MAX_RETRY_INTERVAL,
                        Math.pow(2.0, mRetryCount) * 1000);
                PushLogger.info("MessageThread sleep begin:%s", sleepTime);
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    PushLogger.info("MessageThread sleep interrupted");
                }
            }
            mRetryCount++;

            // While not pushing, each pass still raises mRetryCount, so the idle loop settles at
            // 120 s sleeps until startPush interrupts it.
            if (!needPushing()) {
                PushLogger.info("MessageThread do not need push, continue");
                continue;
            }
            stopHeartbeat();

            try {
                if (mRoute == null) {
                    String installId = getInstallId();
                    if (TextUtils.isEmpty(installId)) {
                        continue;
                    }

                    PushLogger.info("MessageThread begin get route");
                    // This URL is used only if EndPointManager still has no endpoint after
                    // getRoute has waited.
                    String url = PushManager.sRouteUrl + "?";
                    url += "installid=" + installId;
                    url += "&tls=true";
                    url += "&bare=true";
                    String packageName = PushManager.sAppId;
                    url += "&app=" + packageName;
                    url += "&ts=" + System.currentTimeMillis();
                    PushLogger.info("route url: " + url);

                    getRoute(0);
                    mRoute = EndPointManager.getCurEndPoint();

                    if (null == mRoute) {
                        try {
                            String str = NetworkUtils.getStringFromUrl(mContext, url);
                            mRoute = new Route(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null == mRoute) {
                            continue;
                        }
                    }
                }
                PushLogger.info("MessageThread route:%s", mRoute);

                if (mSocket != null && mSocket.isConnected()) {
                    PushLogger.info("MessageThread origin mSocket connected,force close");
                    NetworkUtils.closeSocket(mSocket);
                }

                mSocket = createSocket();
                // Reads time out after twice the heartbeat interval, so a silent server makes
                // readData throw and the session end.
                mSocket.setSoTimeout((int) mRoute.mHeartbeatInterval * 2);
                try {
                    // Connect waits up to 20 s. A failure reports the endpoint to EndPointManager,
                    // notifies the listener and clears the route for the next pass.
                    mSocket.connect(new InetSocketAddress(mRoute.mHostIp, mRoute.mHostPort), 20000);
                    String remoteAddress = mSocket.getInetAddress().getHostAddress();
                    remoteAddress = (remoteAddress == null ? "" : remoteAddress);
                    if (null != socketConnectListener) {
                        socketConnectListener.onSocketConnectSuccess(mRoute.mConnect, mRoute.mHostIp, remoteAddress);
                    }
                } catch (Exception e) {
                    EndPointManager.exceptioinOnEndPoint(mRoute);
                    String remoteAddress = "";
                    try {
                        remoteAddress = mSocket.getInetAddress().getHostAddress();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }

                    if (null != socketConnectListener) {
                        socketConnectListener.onSocketConnectFail(mRoute.mConnect, mRoute.mHostIp, remoteAddress);
                    }
                    PushLogger.info("MessageThread.run e=%s", e.toString());
                    mRoute = null;
                    continue;
                }
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();

                String installId = getInstallId();
                if (TextUtils.isEmpty(installId)) {
                    continue;
                }

                // Opens the handshake; the server's SYNACK, handled in handleData, sets
                // mIsPushReady and carries the client id.
                write(Push.Talk.newBuilder()
                        .setType(Push.Talk.ProType.SYN)
                        .setNettype(NetworkUtils.getNetworkTypeDescription(mContext))
                        .setInstallid(installId)
                        .setAppid(PushManager.sAppId)
                        .setClientver(PushManager.sAppVer)
                        .setClienttype("android")
                        .build());

                // Heartbeat broadcasts go out at half the route interval for as long as this
                // session lasts.
                startHeartbeat((long) (mRoute.mHeartbeatInterval * 0.5));

                // Blocks here until the session ends.
                readData();
            } catch (Exception e) {
                PushLogger.info("MessageThread send begin. Exception at PushHandler(START) ");
                PushLogger.exception(e);
            }

            // A route is kept only if its session completed the handshake, so one that connects
            // but never answers SYN is re-resolved.
            if (!mIsPushReady) {
                mRoute = null;
            }
            mIsPushReady = false;

            try {
                // Tells listeners the session is over. Passes that leave early through continue do
                // not send it.
                LocalBroadcastManager.getInstance(PushManager.sApp).sendBroadcast(
                        new Intent(PushManager.getActionBroken()).putExtra("aid", PushManager
                                .getActionId()));
                PushLogger.info("MessageThread end read data");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void startPush() {
        // Resets back-off, marks the thread as wanted, and interrupts so a back-off sleep in run()
        // ends at once.
        mRetryCount = 0;
        mStatus.set(PUSHING);
        interrupt();
    }

    public void stopPush() {
        mStatus.set(END);
        // Closing the socket unblocks readData, after which run() idles because mStatus is END.
        NetworkUtils.closeSocket(mSocket);
    }

    public synchronized boolean write(Push.Talk talk) {
        PushLogger.info("MessageThread talk=%s", talk);
        try {
            byte[] data = talk.toByteArray();
            // Frame layout is a varint of the message length, the message bytes, then PALLET's
            // trailing 0 byte, which is what readData expects. An IOException returns false and
            // leaves any session teardown to the reader.
            byte[] allData = NetworkUtils.byteMerger(
                    NetworkUtils.writeUInt32Variant(data.length),
                    data);
            allData = NetworkUtils.byteMerger(allData, PALLET);
            mOutputStream.write(allData);
            mOutputStream.flush();
            PushLogger.info("MessageThread.write,dataLength=%d,all=%s,allString=%s", data.length, Arrays.toString(allData), new String(allData, StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
