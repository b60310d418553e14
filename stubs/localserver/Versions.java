/*
 * Stand-in for the app-version server (/appconfig/version_check): it keeps the latest release
 * published to it (LocalServer.publishRelease, or at start the settings localserver.release.ver,
 * .detail, .link and .action) and offers it to an app whose version ("ver") is older.
 */
package localserver;

import com.google.gson.JsonObject;

import localserver.LocalServer.Request;

class Versions {
    /** ver, detail, link, action; null until a release is published. */
    private JsonObject mRelease;

    Versions(LocalServer server) {
        String ver = System.getProperty("localserver.release.ver");
        if (ver != null) {
            publish(ver, System.getProperty("localserver.release.detail", ""),
                    System.getProperty("localserver.release.link", ""),
                    System.getProperty("localserver.release.action", "alert"));
        }
        server.routes.put("/appconfig/version_check", this::check);
    }

    void publish(String ver, String detail, String link, String action) {
        mRelease = new JsonObject();
        mRelease.addProperty("ver", ver);
        mRelease.addProperty("detail", detail);
        mRelease.addProperty("link", link);
        mRelease.addProperty("action", action);
    }

    private JsonObject check(Request r) {
        boolean update = mRelease != null && compare(mRelease.get("ver").getAsString(), r.str("ver")) > 0;
        JsonObject data = update ? mRelease.deepCopy() : new JsonObject();
        data.addProperty("update", update);
        return data;
    }

    /** Dotted versions compared part by part as numbers; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
