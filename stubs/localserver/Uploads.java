/*
 * Stand-in for the upload server: files posted to /upload/* (once, file, photo, avatar, oncepic,
 * onceaudio, ...) and those sent through the block protocol (allcheck, samplecheck, blockinit,
 * blockdata, blockcomplete) are stored under their MD5 in a folder (target/localserver/files, or
 * the system property localserver.files) and answered with their uri, url and md5;
 * GET /files/<md5> serves them back.
 */
package localserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Part;
import localserver.LocalServer.Request;

class Uploads {

    static final int BLOCK_SIZE = 512 * 1024;

    /** A block upload under way: its announced size and the blocks received by index. */
    static class Pending {
        long size;
        final Map<Integer, byte[]> blocks = new HashMap<>();
    }

    private final File mDir = new File(System.getProperty("localserver.files", "target/localserver/files"));
    private final Map<String, String> mTypes = new HashMap<>();
    private final Set<String> mSamples = new HashSet<>();
    private final Map<Long, Pending> mPending = new HashMap<>();
    private long mNextUploadId = 1;

    Uploads(LocalServer server) {
        mDir.mkdirs();
        server.routes.put("/upload/allcheck", this::allCheck);
        server.routes.put("/upload/samplecheck", this::sampleCheck);
        server.routes.put("/upload/blockinit", this::blockInit);
        server.routes.put("/upload/blockdata", this::blockData);
        server.routes.put("/upload/blockcomplete", this::blockComplete);
    }

    /** Any other /upload/ path: the part "data" (else the first file part) is stored. */
    JsonObject uploadOnce(Request r) throws Failure {
        Part part = r.parts.get("data");
        for (Part each : r.parts.values()) {
            if (part == null && each.fileName != null) {
                part = each;
            }
        }
        if (part == null) {
            throw new Failure(-1, "缺少文件");
        }
        return store(r, part.bytes, part.contentType);
    }

    /** Stores the bytes under their MD5; answers exist, uri, url, md5, ori_md5, size, origin{uri, url, md5}. */
    JsonObject store(Request r, byte[] bytes, String contentType) {
        String md5 = LocalServer.md5(bytes);
        try {
            Files.write(new File(mDir, md5).toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mTypes.put(md5, contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType);
        return stored(r, md5);
    }

    private JsonObject stored(Request r, String md5) {
        JsonObject origin = new JsonObject();
        origin.addProperty("uri", "/files/" + md5);
        origin.addProperty("url", r.baseUrl() + "/files/" + md5);
        origin.addProperty("md5", md5);
        JsonObject data = origin.deepCopy();
        data.addProperty("exist", true);
        data.addProperty("ori_md5", md5);
        data.addProperty("size", new File(mDir, md5).length());
        data.add("origin", origin);
        return data;
    }

    private boolean has(String md5) {
        return md5.matches("[0-9a-f]{32}") && new File(mDir, md5).isFile();
    }

    /** md5, busstype → the stored file's answer, or exist false. */
    private JsonObject allCheck(Request r) {
        if (has(r.str("md5").toLowerCase())) {
            return stored(r, r.str("md5").toLowerCase());
        }
        JsonObject data = new JsonObject();
        data.addProperty("exist", false);
        return data;
    }

    /** sample → issame: whether this sampled MD5 was checked before. */
    private JsonObject sampleCheck(Request r) throws Failure {
        if (r.str("sample").isEmpty()) {
            throw new Failure(-1, "缺少参数 sample");
        }
        JsonObject data = new JsonObject();
        data.addProperty("issame", !mSamples.add(r.str("sample")));
        return data;
    }

    /** size → uploadid, bsize. */
    private JsonObject blockInit(Request r) throws Failure {
        if (r.number("size") <= 0) {
            throw new Failure(-1, "文件大小无效");
        }
        Pending pending = new Pending();
        pending.size = r.number("size");
        long uploadId = mNextUploadId++;
        mPending.put(uploadId, pending);
        JsonObject data = new JsonObject();
        data.addProperty("uploadid", uploadId);
        data.addProperty("bsize", BLOCK_SIZE);
        return data;
    }

    /** uploadid, block + part "data" → size; an unknown upload id answers -2. */
    private JsonObject blockData(Request r) throws Failure {
        Pending pending = mPending.get(r.number("uploadid"));
        if (pending == null) {
            throw new Failure(-2, "上传id无效");
        }
        Part part = r.parts.get("data");
        if (part == null) {
            throw new Failure(-1, "缺少分块数据");
        }
        pending.blocks.put((int) r.number("block"), part.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("size", part.bytes.length);
        return data;
    }

    /** uploadid, conttype, busstype → the blocks joined in order and stored; -2 unknown id, -3 a block missing. */
    private JsonObject blockComplete(Request r) throws Failure {
        Pending pending = mPending.remove(r.number("uploadid"));
        if (pending == null) {
            throw new Failure(-2, "上传id无效");
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; pending.blocks.containsKey(i); i++) {
            whole.writeBytes(pending.blocks.get(i));
        }
        if (whole.size() != pending.size) {
            throw new Failure(-3, "缺少分块");
        }
        return store(r, whole.toByteArray(), r.str("conttype"));
    }

    /** GET /files/<md5> → the stored bytes with the type they were sent with. */
    void serveFile(Request r) throws IOException {
        String md5 = r.path.replaceFirst("^/files/", "");
        if (!r.path.startsWith("/files/") || !has(md5)) {
            LocalServer.send(r.exchange, 404, "text/plain", new byte[0]);
            return;
        }
        LocalServer.send(r.exchange, 200, mTypes.getOrDefault(md5, "application/octet-stream"),
                Files.readAllBytes(new File(mDir, md5).toPath()));
    }
}
