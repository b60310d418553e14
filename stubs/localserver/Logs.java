/*
 * Stand-in for the log server and the backup-host list: /report/log/config answers the log
 * config with no overrides (each log type keeps the app's own strategy) and the caller's IP as
 * clientip;
 * /report/log/data and /report/realtime/log/data (gzipped JSON {logtype, data:[records], header})
 * append each record as a line to <logtype>.log in a folder (target/localserver/logs, or the
 * system property localserver.logs); /appconfig/resource/reserve/domain/list answers no host
 * list, as this one server has no backup hosts.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class Logs {
    private final File mDir = new File(System.getProperty("localserver.logs", "target/localserver/logs"));

    Logs(LocalServer server) {
        mDir.mkdirs();
        server.routes.put("/report/log/config", this::config);
        server.routes.put("/report/log/data", this::store);
        server.routes.put("/report/realtime/log/data", this::store);
        server.routes.put("/appconfig/resource/reserve/domain/list", this::domains);
    }

    /** {ent:{items:[], clientip}}. */
    private JsonObject config(Request r) {
        JsonObject ent = new JsonObject();
        ent.add("items", new JsonArray());
        ent.addProperty("clientip", r.exchange.getRemoteAddress().getAddress().getHostAddress());
        return wrap(ent);
    }

    private JsonObject store(Request r) throws Failure {
        if (!r.body.has("data") || !r.body.get("data").isJsonArray()) {
            throw new Failure(-1, "缺少 data");
        }
        StringBuilder lines = new StringBuilder();
        for (JsonElement record : r.body.getAsJsonArray("data")) {
            lines.append(record).append('\n');
        }
        try {
            Files.write(new File(mDir, r.number("logtype") + ".log").toPath(),
                    lines.toString().getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return wrap(new JsonObject());
    }

    /** {ent:{items:[]}}. */
    private JsonObject domains(Request r) {
        JsonObject ent = new JsonObject();
        ent.add("items", new JsonArray());
        return wrap(ent);
    }

    private static JsonObject wrap(JsonObject ent) {
        JsonObject data = new JsonObject();
        data.add("ent", ent);
        return data;
    }
}
