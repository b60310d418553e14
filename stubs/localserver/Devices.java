/*
 * Stand-in for the statistics server's device report (/stat/report_device_info): it keeps the
 * latest report of each device, by the device's android_id, and answers an empty object.
 */
package localserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class Devices {
    private final Map<String, JsonObject> mReports = new HashMap<>();

    Devices(LocalServer server) {
        server.routes.put("/stat/report_device_info", this::report);
    }

    private JsonObject report(Request r) throws Failure {
        if (!r.body.has("device") || !r.body.get("device").isJsonObject()) {
            throw new Failure(-1, "缺少 device");
        }
        JsonObject device = r.body.getAsJsonObject("device");
        String id = device.has("android_id") ? device.get("android_id").getAsString() : "";
        mReports.put(id, r.body);
        return new JsonObject();
    }

    JsonObject latest(String androidId) {
        return mReports.get(androidId);
    }
}
