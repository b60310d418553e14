/*
 * Stand-in for the offline-package server (/offline/project/get): it keeps the offline H5
 * projects published to it (LocalServer.publishOfflineProject: a name, a version and the zip of
 * its files) and answers a project's version and the url of its zip, served from the stored files.
 */
package localserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class OfflineProjects {
    private final Map<String, String> mVersions = new HashMap<>();
    private final Map<String, byte[]> mZips = new HashMap<>();
    private final Uploads mUploads;

    OfflineProjects(LocalServer server) {
        mUploads = server.uploads;
        server.routes.put("/offline/project/get", this::get);
    }

    void publish(String project, String ver, byte[] zip) {
        mVersions.put(project, ver);
        mZips.put(project, zip);
    }

    private JsonObject get(Request r) throws Failure {
        String project = r.str("project");
        if (!mVersions.containsKey(project)) {
            throw new Failure(-1, "离线包不存在 " + project);
        }
        JsonObject data = new JsonObject();
        data.addProperty("project", project);
        data.addProperty("ver", mVersions.get(project));
        data.addProperty("url", mUploads.store(r, mZips.get(project), "application/zip").get("url").getAsString());
        return data;
    }
}
