/*
 * Drives Uploader with HttpUploadEngine against a LocalServer whose answer method plays the upload
 * service. samplecheck says the file is new. blockinit opens an upload with an id and a 1 MiB
 * block size. blockdata stores each block's data by index. blockcomplete joins the blocks in index
 * order and returns their MD5. Each test writes a text file of at least two and a half blocks
 * before it runs. The failure tests override the engine to throw on every block, so the retry
 * limits can be counted. The asserts come right after upload returns.
 */
package com.obvalia.network.largefileupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.LocalServer;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {
    /**
     * 1 << 20 = 1048576 bytes.
     */
    private static final int BLOCK = 1 << 20;

    /** The upload server: block uploads by id, each block by index; "path uploadid block" of each block sent. */
    private final Map<Long, TreeMap<Integer, String>> uploads = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    /**
     * One-element array so the server thread can set it; it holds the joined content of the last
     * completed upload.
     */
    private final String[] stored = new String[1];
    /**
     * Starts at 1, so the first blockinit of a test gives upload id 1.
     */
    private long nextId = 1;
    private LocalServer server;
    private File file;
    private String content;
    private final List<Object> outcome = new ArrayList<>();
    /**
     * Records the raw result or exception and ignores progress; the failure tests use it.
     */
    private final Uploader.UploadListener outcomeRecorder = new Uploader.UploadListener() {
        @Override
        public void onSuccess(UploadResult result) {
            outcome.add(result);
        }

        @Override
        public void onFailure(Exception e) {
            outcome.add(e);
        }

        @Override
        public void onProgress(int totalBytes, int downloadedBytes) {
        }
    };

    /**
     * Synchronized because it runs on the server's thread and changes the maps the test reads.
     */
    private synchronized String answer(String[] request) {
        try {
            String path = request[0];
            JSONObject data = new JSONObject();
            if (path.equals("/upload/samplecheck")) {
                data.put("issame", false);
            } else if (path.equals("/upload/blockinit")) {
                // A TreeMap keeps the blocks sorted by index, so the join at completion puts them
                // in order.
                uploads.put(nextId, new TreeMap<>());
                data.put("uploadid", nextId++).put("bsize", BLOCK);
            } else if (path.equals("/upload/blockdata")) {
                Map<String, String> form = form(request[1]);
                // Null for an id never opened or already completed, such as 99 in the resume test.
                TreeMap<Integer, String> blocks = uploads.get(Long.parseLong(form.get("uploadid")));
                sent.add(form.get("uploadid") + " " + form.get("block"));
                if (blocks == null) {
                    // The resume test shows that the uploader then starts a new upload.
                    return "{\"ret\":-2,\"msg\":\"unknown upload id\"}";
                }
                blocks.put(Integer.parseInt(form.get("block")), form.get("data"));
                data.put("size", form.get("data").length());
            } else if (path.equals("/upload/blockcomplete")) {
                // Removed, so the id is unknown afterwards; the values come out in index order.
                stored[0] = String.join("", uploads.remove(new JSONObject(request[1]).getLong("uploadid")).values());
                // %032x pads to 32 hex digits, keeping the leading zeros that BigInteger drops.
                String md5 = String.format("%032x", new BigInteger(1,
                        MessageDigest.getInstance("MD5").digest(stored[0].getBytes(StandardCharsets.UTF_8))));
                data.put("exist", true).put("uri", "/files/" + md5).put("md5", md5);
            } else {
                return "{\"ret\":-1,\"msg\":\"no such path\"}";
            }
            return new JSONObject().put("ret", 1).put("data", data).toString();
        } catch (Exception e) {
            // Any error here becomes a ret -1 answer, so nothing is thrown on the server thread.
            return "{\"ret\":-1,\"msg\":\"" + e + "\"}";
        }
    }

    /** A multipart body's fields by name. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        // The first line of the body is the boundary, and splitting on it gives one part per
        // field.
        for (String part : body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n"))))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // The empty leading part and the closing part have no header break, so head > 0 leaves
            // them out.
            if (head > 0 && name.find()) {
                // Takes the value after the blank line and drops the trailing CRLF; for example, a
                // block field "...name=\"block\"\r\n\r\n1\r\n" gives block -> "1".
                fields.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return fields;
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(this::answer);
        StringBuilder text = new StringBuilder();
        // Appends "0\n1\n2\n..." until at least 2.5 MiB; it is all ASCII, so content.length()
        // equals the file's byte size.
        for (int i = 0; text.length() < 2 * BLOCK + BLOCK / 2; i++) {
            text.append(i).append('\n');
        }
        content = text.toString();
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "podcast.mp4");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void upload(UploadRecordManager records) {
        new Uploader(new HttpUploadEngine(server.url(), HttpEngine.getInstance()) {
        }, records).setOnUploadListener(new Uploader.UploadListener() {
            @Override
            public void onSuccess(UploadResult result) {
                outcome.add(result.getMD5());
            }

            @Override
            public void onFailure(Exception e) {
                outcome.add(e);
            }

            @Override
            public void onProgress(int totalBytes, int downloadedBytes) {
                // Progress is kept as "done/total" next to the result.
                outcome.add(downloadedBytes + "/" + totalBytes);
            }
        }).upload(file.getPath(), "video/mp4", "rendavel_live_upvideo");
    }

    @Test
    public void aLargeFileGoesUpInBlocksAndArrivesWhole() throws Exception {
        UploadRecordManager records = new UploadRecordManager(RuntimeEnvironment.getApplication());
        upload(records);

        int size = content.length();
        // Two progress entries, then the lowercase MD5 of the file.
        assertEquals(List.of(BLOCK + "/" + size, size + "/" + size, FileUtils.MD5(file.getPath()).toLowerCase()), outcome);
        assertEquals(List.of("1 0", "1 1"), sent);
        assertEquals(content, stored[0]);
        // A finished upload leaves no saved record to resume from.
        assertNull(records.getResumeUnitBy(file.getPath()));
    }

    @Test
    public void aSavedUploadResumesAtItsBlockAndStartsAnewWhenTheServerNoLongerKnowsIt() throws Exception {
        UploadRecordManager records = new UploadRecordManager(RuntimeEnvironment.getApplication());
        // A saved record says upload 99 stopped before block index 1.
        UploadRecordManager.UploadRecord record = new UploadRecordManager.UploadRecord();
        record.path = file.getPath();
        record.uploadId = 99;
        record.bsize = BLOCK;
        record.index = 1;
        records.addUnit(record);

        upload(records);

        // The upload resumes by sending block 1 of 99; the server does not know 99, so it starts
        // anew with id 1 from block 0.
        assertEquals(List.of("99 1", "1 0", "1 1"), sent);
        assertEquals(content, stored[0]);
        assertEquals(FileUtils.MD5(file.getPath()).toLowerCase(), outcome.get(outcome.size() - 1));
        assertNull(records.getResumeUnitBy(file.getPath()));
    }

    @Test
    public void aBlockThatKeepsFailingIsRetriedUpToTheLimitThenReported() {
        UploadRecordManager records = new UploadRecordManager(RuntimeEnvironment.getApplication());
        List<Integer> tries = new ArrayList<>();
        new Uploader(new HttpUploadEngine(server.url(), HttpEngine.getInstance()) {
            @Override
            void uploadBlock(UploadBlockConfig config, UploadBlock block, RandomAccessFile file)
                    throws UploadEngineException {
                tries.add(block.getIndex());
                // Every try fails with a retryable block error.
                UploadEngineException e = new BlockUploadException(3, "block refused");
                e.setRetryable(true);
                throw e;
            }
        }, records).setBlockRetryOnFailure(true).setBlockRetryCount(2)
                .setOnUploadListener(outcomeRecorder).upload(file.getPath(), "video/mp4", "rendavel_live_upvideo");

        // One try plus two retries, all of block 0, since the first block never succeeds.
        assertEquals(List.of(0, 0, 0), tries);
        assertEquals(1, outcome.size());
        assertTrue(outcome.get(0) instanceof UploadEngine.BlockUploadException);
    }

    @Test
    public void aFileTheServerKeepsRefusingWholeIsStartedAnewUpToTheLimitThenReported() {
        UploadRecordManager records = new UploadRecordManager(RuntimeEnvironment.getApplication());
        List<Long> tries = new ArrayList<>();
        new Uploader(new HttpUploadEngine(server.url(), HttpEngine.getInstance()) {
            @Override
            UploadBlockConfig initBlock(int fileSize) {
                // Each init returns id tries + 1, so each whole-file attempt has its own id: 1, 2,
                // 3, 4.
                return new UploadBlockConfig(tries.size() + 1, BLOCK);
            }

            @Override
            void uploadBlock(UploadBlockConfig config, UploadBlock block, RandomAccessFile file)
                    throws UploadEngineException {
                tries.add(config.getUploadId());
                // A retryable whole-file error makes the uploader start the upload over with a new
                // init.
                UploadEngineException e = new EntireFileException(3, "checksum error");
                e.setRetryable(true);
                throw e;
            }
        }, records).setOnUploadListener(outcomeRecorder).upload(file.getPath(), "video/mp4", "rendavel_live_upvideo");

        // No retry count is set here, so the four attempts come from Uploader itself.
        assertEquals(List.of(1L, 2L, 3L, 4L), tries);
        assertEquals(1, outcome.size());
        assertTrue(outcome.get(0) instanceof UploadEngine.EntireFileException);
    }
}
