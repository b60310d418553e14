/*
 * Stand-in for the app's own API and upload servers, which can't be had: one small local HTTPS
 * server that answers the paths the app's code names (Accounts, Uploads, Chats, Classes, Camp,
 * Versions, OfflineProjects, TinyUrls, Devices, Orders, Logs, Pushes, which also holds the push
 * gateway) in the envelope its clients parse, {"ret":1,"code":0,"msg":"","data":{...}}, where ret 1
 * is success and any other ret is a failure with ret = code (-11: the token is invalid).
 *
 * Start: mvn -q compile exec:java [-Dexec.args=PORT] (see the README), or LocalServer.start(0) in a
 * test. It serves the self-signed certificate for localhost that the build writes to
 * target/localserver.p12; runs trust it through -Djavax.net.ssl.trustStore (the pom's argLine).
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer {

    static final String KEYSTORE_PASSWORD = "localserver";

    /** A handler's answer is the envelope's data; a failure is thrown. */
    interface Handler {
        JsonObject handle(Request request) throws Failure;
    }

    /** A refused call: ret and code are both this code. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** A call: its path without the "/klian" base, its fields and its multipart parts. */
    static class Request {
        String path;
        JsonObject body = new JsonObject();
        final Map<String, Part> parts = new HashMap<>();
        HttpExchange exchange;

        String str(String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
        }

        long number(String key) {
            String value = str(key);
            return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
        }

        /**
         * The token travels as a body field (the common post headers) or as the header "token";
         * the header wins, since AuthInterceptor retries a refused call with a new one there.
         */
        String token() {
            String header = exchange.getRequestHeaders().getFirst("token");
            return header != null && !header.isEmpty() ? header : str("token");
        }

        /** The address files are fetched back from, as this call reached the server. */
        String baseUrl() {
            return "https://" + exchange.getRequestHeaders().getFirst("Host");
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final Uploads uploads = new Uploads(this);
    final Accounts accounts = new Accounts(this);
    final Chats chats = new Chats(this);
    final Versions versions = new Versions(this);
    final OfflineProjects offlineProjects = new OfflineProjects(this);
    final Pushes pushes;
    final Orders orders = new Orders(this);
    final Camp camp = new Camp(this);
    final Classes classes = new Classes(this);
    final TinyUrls tinyUrls = new TinyUrls(this);
    final Devices devices = new Devices(this);
    final Logs logs = new Logs(this);
    private final HttpsServer mServer;

    private LocalServer(int port) throws Exception {
        pushes = new Pushes(this);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** TLS with the self-signed localhost certificate that the build writes. */
    public static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("localserver.keystore", "target/localserver.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, beside which SunJSSE
        // fails to start.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static LocalServer start(int port) throws Exception {
        return new LocalServer(port);
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[localserver] listening on https://" + server.domain());
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The server domain the app is pointed at: host and port, without a scheme. */
    public String domain() {
        return "localhost:" + port();
    }

    /** The last SMS code sent to the phone, or null: no SMS can be sent from here. */
    public synchronized String smsCode(String area, String phone) {
        return accounts.smsCode(area, phone);
    }

    /** Publishes the app's latest release, which the version check offers to older versions. */
    public synchronized void publishRelease(String ver, String detail, String link, String action) {
        versions.publish(ver, detail, link, action);
    }

    /** Publishes an offline H5 project: its version and the zip of its files. */
    public synchronized void publishOfflineProject(String project, String ver, byte[] zip) {
        offlineProjects.publish(project, ver, zip);
    }

    /** The push gateway: its route service, push port and push calls. */
    public Pushes pushes() {
        return pushes;
    }

    /** The deposit orders created so far, oldest first. */
    public synchronized List<Orders.Order> orders() {
        return new ArrayList<>(orders.all());
    }

    /** Makes a class (group chat) of the owner and the members; answers its dialog id. */
    public synchronized long createClass(long owner, String name, boolean shutup, Long... members) {
        return classes.create(owner, name, shutup, members);
    }

    /** The latest device report of the device with this android_id, or null. */
    public synchronized JsonObject deviceReport(String androidId) {
        return devices.latest(androidId);
    }

    /** The progress the user last submitted for the chapter (/study-record/submit), or null. */
    public synchronized JsonObject chapterRecord(long user, long course, long chapter) {
        return camp.chapterRecords.get(user + ":" + course + ":" + chapter);
    }

    public void stop() {
        mServer.stop(0);
        pushes.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Request request = new Request();
            request.exchange = exchange;
            request.path = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            if (request.path.startsWith("/route/")) {
                pushes.route(request);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod())) {
                if (request.path.startsWith("/media/")) {
                    camp.serveMedia(request);
                    return;
                }
                synchronized (this) {
                    if (!tinyUrls.redirect(request)) {
                        uploads.serveFile(request);
                    }
                }
                return;
            }
            JsonObject reply = new JsonObject();
            Handler handler = routes.get(request.path);
            if (handler == null && request.path.startsWith("/upload/")) {
                handler = uploads::uploadOnce;
            }
            if (handler == null) {
                reply.addProperty("ret", -1);
                reply.addProperty("code", -1);
                reply.addProperty("msg", "未知接口 " + request.path);
                send(exchange, 404, "application/json; charset=utf-8",
                        reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                readBody(request);
                JsonObject data;
                synchronized (this) {
                    data = handler.handle(request);
                }
                reply.addProperty("ret", 1);
                reply.addProperty("code", 0);
                reply.addProperty("msg", "");
                reply.add("data", data);
            } catch (Failure failure) {
                reply.addProperty("ret", failure.code);
                reply.addProperty("code", failure.code);
                reply.addProperty("msg", failure.getMessage());
            }
            System.out.println("[localserver] " + request.path + " -> " + reply.get("ret"));
            send(exchange, 200, "application/json; charset=utf-8",
                    reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a JSON, form or multipart body (gzipped or not) into the request's fields. */
    private static void readBody(Request request) throws IOException, Failure {
        HttpExchange exchange = request.exchange;
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] bytes = in.readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            readMultipart(request, bytes, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    request.body.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        } else if (bytes.length > 0) {
            try {
                request.body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(-1, "请求体不是 JSON 对象");
            }
        }
    }

    /** Every part is kept as bytes; those without a file name or a non-text type are fields too. */
    private static void readMultipart(Request request, byte[] bytes, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(bytes, delimiter, headersStart);
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            for (String line : new String(bytes, headersStart, headersEnd - headersStart,
                    StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = line.replaceFirst(".*[; ]name=\"([^\"]*)\".*", "$1");
                    if (lower.contains("filename=")) {
                        part.fileName = line.replaceFirst(".*filename=\"([^\"]*)\".*", "$1");
                    }
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            request.parts.put(part.name, part);
            if (part.fileName == null
                    && (part.contentType == null || part.contentType.startsWith("text/plain"))) {
                request.body.addProperty(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
