/*
 * Stand-in for the app's push gateway and its route service, which can't be had, kept in memory:
 * - the route service: GET /route/route?installid=... answers {heart, ip, port, connect:"bare"},
 *   the plain TCP push port of this server on this machine; POST /route/installid/:<package> gives
 *   a new install id. Both answer unwrapped JSON, as the push client reads them.
 * - the push port speaks the app's long connection (cn.weldalor.push.PushThread): each frame is a
 *   varint32 length, a protobuf Talk (jalsalix.Push) and one 0 byte. SYN gets SYNACK with the
 *   client id of the SYN's install id (one per install), HEART gets HEART, a business message
 *   stays pending until the client ACKs it and goes again when the client connects anew.
 * - the API server's push calls: /push/bind and /push/unbind keep or drop a client id for the
 *   token's user; /push/send queues a business message for a user ("uid") or a client
 *   ("clientid"): "data" its text, "dt" its data type (2, text, by default), "msgid" to send a
 *   message id again; it answers {msgid}.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jalsalix.Push.Talk;
import jalsalix.Push.Talk.ProType;
import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

public class Pushes {
    static final int HEART_SECONDS = 30;

    private final Accounts mAccounts;
    private final ServerSocket mPort;
    private final Map<String, String> mClientIds = new HashMap<>();
    /** The user of each bound client id, the last bound last. */
    private final Map<String, Long> mBindings = new LinkedHashMap<>();
    private final Map<String, OutputStream> mConnections = new HashMap<>();
    /** Each client's business messages that it has not ACKed yet, by message id. */
    private final Map<String, Map<Long, Talk>> mPending = new HashMap<>();
    private final Map<Long, Integer> mAcks = new HashMap<>();
    private final Map<String, Integer> mHearts = new HashMap<>();
    private long mNextMsgId = System.currentTimeMillis();

    Pushes(LocalServer server) throws IOException {
        mAccounts = server.accounts;
        mPort = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "push-port");
        accept.setDaemon(true);
        accept.start();
        server.routes.put("/push/bind", this::bind);
        server.routes.put("/push/unbind", this::unbind);
        server.routes.put("/push/send", r -> {
            long msgId = send(r.number("uid"), r.str("clientid"), r.str("data"),
                    r.body.has("dt") ? (int) r.number("dt") : 2, r.number("msgid"));
            JsonObject data = new JsonObject();
            data.addProperty("msgid", msgId);
            return data;
        });
    }

    /** The route service's calls. */
    void route(Request r) throws IOException {
        JsonObject reply = new JsonObject();
        String query = String.valueOf(r.exchange.getRequestURI().getQuery());
        if (r.path.equals("/route/route") && query.matches("(.*&)?installid=[^&]+.*")) {
            reply.addProperty("heart", String.valueOf(HEART_SECONDS));
            reply.addProperty("ip", mPort.getInetAddress().getHostAddress());
            reply.addProperty("port", String.valueOf(mPort.getLocalPort()));
            reply.addProperty("connect", "bare");
        } else if (r.path.startsWith("/route/installid/:") && "POST".equals(r.exchange.getRequestMethod())) {
            reply.addProperty("installid", UUID.randomUUID().toString().replace("-", ""));
        } else {
            LocalServer.send(r.exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("[localserver] " + r.path + " -> " + reply);
        LocalServer.send(r.exchange, 200, "application/json; charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject bind(Request r) throws Failure {
        long mid = mAccounts.authed(r).mid;
        String clientId = r.str("clientid");
        if (clientId.isEmpty()) {
            throw new Failure(-1, "clientid 不能为空");
        }
        synchronized (this) {
            mBindings.remove(clientId);
            mBindings.put(clientId, mid);
        }
        return new JsonObject();
    }

    private JsonObject unbind(Request r) throws Failure {
        long mid = mAccounts.authed(r).mid;
        synchronized (this) {
            mBindings.remove(r.str("clientid"), mid);
        }
        return new JsonObject();
    }

    /**
     * Queues a business message for the clients bound to the user (uid), or for one client, and
     * sends it to those connected; its message id, a new one unless msgId is given.
     */
    public synchronized long send(long uid, String clientId, String text, int dataType, long msgId)
            throws Failure {
        List<String> to = new ArrayList<>();
        if (!clientId.isEmpty()) {
            to.add(clientId);
        } else {
            mBindings.forEach((id, user) -> {
                if (user == uid) {
                    to.add(id);
                }
            });
        }
        if (to.isEmpty()) {
            throw new Failure(-1, "没有可推送的客户端");
        }
        long id = msgId != 0 ? msgId : mNextMsgId++;
        Talk talk = Talk.newBuilder().setType(ProType.BUSSINESS).setMsgid(id).setDatatype(dataType)
                .setBussdata(ByteString.copyFromUtf8(text)).build();
        for (String client : to) {
            mPending.computeIfAbsent(client, c -> new LinkedHashMap<>()).put(id, talk);
            OutputStream out = mConnections.get(client);
            if (out != null) {
                write(out, talk);
            }
        }
        return id;
    }

    /** The client id last bound to the user, or null. */
    public synchronized String clientIdOf(long uid) {
        String found = null;
        for (Map.Entry<String, Long> binding : mBindings.entrySet()) {
            if (binding.getValue() == uid) {
                found = binding.getKey();
            }
        }
        return found;
    }

    /** How often the message id was ACKed. */
    public synchronized int acks(long msgId) {
        return mAcks.getOrDefault(msgId, 0);
    }

    /** How many heartbeats the client sent. */
    public synchronized int hearts(String clientId) {
        return mHearts.getOrDefault(clientId, 0);
    }

    public synchronized boolean isConnected(String clientId) {
        return mConnections.containsKey(clientId);
    }

    void stop() {
        try {
            mPort.close();
        } catch (IOException e) {
            // closed already
        }
    }

    private void accept() {
        while (!mPort.isClosed()) {
            try {
                Socket socket = mPort.accept();
                Thread connection = new Thread(() -> serve(socket), "push-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client's connection: reads its frames until it closes or sends a malformed one. */
    private void serve(Socket socket) {
        String clientId = null;
        OutputStream out = null;
        try {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            int first;
            while ((first = in.read()) >= 0) {
                byte[] bytes = new byte[CodedInputStream.readRawVarint32(first, in)];
                new DataInputStream(in).readFully(bytes);
                if (in.read() != 0) {
                    break;
                }
                Talk talk = Talk.parseFrom(bytes);
                synchronized (this) {
                    if (talk.getType() == ProType.SYN) {
                        if (talk.getInstallid().isEmpty()) {
                            write(out, Talk.newBuilder().setType(ProType.ERR).build());
                            break;
                        }
                        clientId = mClientIds.computeIfAbsent(talk.getInstallid(),
                                installId -> UUID.randomUUID().toString().replace("-", ""));
                        mConnections.put(clientId, out);
                        write(out, Talk.newBuilder().setType(ProType.SYNACK).setClientid(clientId).build());
                        for (Talk pending : mPending.getOrDefault(clientId, new HashMap<>()).values()) {
                            write(out, pending);
                        }
                    } else if (talk.getType() == ProType.HEART && clientId != null) {
                        mHearts.merge(clientId, 1, Integer::sum);
                        write(out, Talk.newBuilder().setType(ProType.HEART).build());
                    } else if (talk.getType() == ProType.ACK && clientId != null) {
                        mPending.getOrDefault(clientId, new HashMap<>()).remove(talk.getAckmsgid());
                        mAcks.merge(talk.getAckmsgid(), 1, Integer::sum);
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (this) {
                if (clientId != null) {
                    mConnections.remove(clientId, out);
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** One frame: the Talk's length as a varint32, the Talk, and a 0 byte. */
    private static void write(OutputStream out, Talk talk) {
        try {
            talk.writeDelimitedTo(out);
            out.write(0);
            out.flush();
        } catch (IOException e) {
            // the connection's reader sees it closed
        }
    }
}
