package com.obvalia.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/** A server on this machine for the tests: it keeps each request and answers with one body, or one computed from the request. */
public class LocalServer {
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private final HttpsServer server;

    public LocalServer(String answer) throws Exception {
        this(0, request -> answer);
    }

    public LocalServer(Function<String[], String> answer) throws Exception {
        this(0, answer);
    }

    /**
     * Answers each request {path, body} on the port (a free one for 0) with what answer makes of
     * it, over the TLS of stubs/localserver. Start it once Robolectric has put in its TLS provider.
     */
    public LocalServer(int port, Function<String[], String> answer) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(localserver.LocalServer.sslContext()));
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String[] request = {exchange.getRequestURI().getPath(), body};
            requests.add(request);
            byte[] out = answer.apply(request).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** The body of the next request to path that contains text, or null after 10 s; the main looper runs meanwhile. */
    public String next(String path, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            String[] request = requests.poll(100, TimeUnit.MILLISECONDS);
            if (request != null && request[0].equals(path) && request[1].contains(text)) {
                return request[1];
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
