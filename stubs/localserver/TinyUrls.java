/*
 * Stand-in for the short-URL service: /base/tinyurl/add stores a long URL under a short id (the
 * same URL keeps its id) and answers {info:{original_url, encoded_url}}, the short URL being
 * https://<Host>/t/<id>; GET /t/<id> redirects to the long URL.
 */
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class TinyUrls {
    private final List<String> mUrls = new ArrayList<>();

    TinyUrls(LocalServer server) {
        server.routes.put("/base/tinyurl/add", this::add);
    }

    private JsonObject add(Request r) throws Failure {
        String url = r.str("url");
        if (url.isEmpty()) {
            throw new Failure(-1, "url 不能为空");
        }
        if (!mUrls.contains(url)) {
            mUrls.add(url);
        }
        JsonObject info = new JsonObject();
        info.addProperty("original_url", url);
        info.addProperty("encoded_url", r.baseUrl() + "/t/" + Integer.toString(mUrls.indexOf(url) + 1, 36));
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    /** GET /t/<id>: a redirect to the stored URL; false for other paths. */
    boolean redirect(Request r) throws IOException {
        if (!r.path.startsWith("/t/")) {
            return false;
        }
        int index;
        try {
            index = Integer.parseInt(r.path.substring(3), 36) - 1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= mUrls.size()) {
            LocalServer.send(r.exchange, 404, "text/plain", new byte[0]);
        } else {
            r.exchange.getResponseHeaders().set("Location", mUrls.get(index));
            LocalServer.send(r.exchange, 302, "text/plain", new byte[0]);
        }
        return true;
    }
}
