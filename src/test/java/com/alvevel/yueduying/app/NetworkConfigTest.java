/*
 * Checks the headers that the app's network setup adds to each request of the shared HttpEngine. A
 * JDK HttpServer on a free local port records the h-src and app-ver headers of the request it gets
 * and answers with a success body; the test then compares them with the app type and the app's
 * version name.
 */
package com.alvevel.yueduying.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import approle.UserRoleHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NetworkConfig, which AppContext runs at start: what every request of the engine carries.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {

    @Test
    public void everyRequestCarriesTheAppTypeAndVersion() throws Exception {
        Map<String, String> got = new HashMap<>();
        // Port 0 takes a free port, read back from getAddress() for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got.put("h-src", exchange.getRequestHeaders().getFirst("h-src"));
            got.put("app-ver", exchange.getRequestHeaders().getFirst("app-ver"));
            // A body the engine treats as success, so _succ confirms the request made the full
            // round trip.
            byte[] answer = "{\"ret\":1,\"code\":0,\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            HttpEngine.Result result = HttpEngine.getInstance().httpPost(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/once/noauth", new JSONObject());
            assertTrue(result._succ);
        } finally {
            server.stop(0);
        }
        // Headers are checked after the server stops, once its handler has recorded them.
        assertEquals(String.valueOf(UserRoleHelper.sAppType), got.get("h-src"));
        assertEquals(AppUtils.getAppVersionName(RuntimeEnvironment.getApplication()), got.get("app-ver"));
    }
}
