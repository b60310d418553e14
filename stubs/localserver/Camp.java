/*
 * Stand-in for the camp content server: picture books, course chapters and news with their audio,
 * read from a catalogue (stubs/localserver/camp.json, or the system property localserver.camp;
 * urls starting with "/" are answered under the caller's address; GET /media/<name> serves the
 * files of stubs/localserver/media, a silent minute of audio and a cover), and each user's state
 * kept in memory: collects, picture-book and news study records, chapter progress and news levels.
 * What a user submits is what the lists and details answer back. No one has paid here: paid news
 * is answered with is_accessible false, so the app's trial-listen limit applies. Each call needs
 * the caller's token.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class Camp {
    private static final String BASE = "/honglu/parentuniversity";
    private static final String[] URL_KEYS = {"cover", "origin_url", "explain_url", "audio_url",
            "audio_cover", "reminder_audio", "original_audio", "explanation_audio"};

    private final JsonObject mCatalogue;
    private final Accounts mAccounts;
    /** user → "type:id" of each collected item. */
    private final Map<Long, Set<String>> mCollects = new HashMap<>();
    /** "user:book" → the picture-book study record. */
    private final Map<String, JsonObject> mBookRecords = new HashMap<>();
    /** "user:news" → level → the news study record. */
    private final Map<String, Map<Integer, JsonObject>> mNewsRecords = new HashMap<>();
    /** "user:course:chapter" → the chapter's last progress. */
    final Map<String, JsonObject> chapterRecords = new HashMap<>();
    /** "user:group" → the news level the user chose. */
    final Map<String, Integer> newsLevels = new HashMap<>();

    Camp(LocalServer server) {
        mAccounts = server.accounts;
        try {
            mCatalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("localserver.camp", "stubs/localserver/camp.json"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, LocalServer.Handler> routes = server.routes;
        routes.put(BASE + "/book/detail", this::bookDetail);
        routes.put(BASE + "/book/study/record/list", this::bookRecords);
        routes.put(BASE + "/book/study/record/submit", this::submitBookRecord);
        routes.put(BASE + "/news/user/collect/add", r -> collect(r, true));
        routes.put(BASE + "/news/user/collect/delete", r -> collect(r, false));
        routes.put(BASE + "/news/audio/playlist", this::playlist);
        routes.put(BASE + "/news/record/list", this::newsRecords);
        routes.put(BASE + "/news/record/submit", this::submitNewsRecord);
        routes.put(BASE + "/news/user/level/update", this::updateLevel);
        routes.put(BASE + "/chapter/detail", this::chapterDetail);
        routes.put(BASE + "/study-record/submit", this::submitChapterRecord);
    }

    /** GET /media/<name> → that file of the media folder. */
    void serveMedia(Request r) throws IOException {
        Path file = Paths.get(System.getProperty("localserver.media", "stubs/localserver/media"),
                r.path.substring("/media/".length()).replace("/", ""));
        if (!Files.isRegularFile(file)) {
            LocalServer.send(r.exchange, 404, "text/plain", new byte[0]);
            return;
        }
        LocalServer.send(r.exchange, 200, file.toString().endsWith(".png") ? "image/png" : "audio/mp4",
                Files.readAllBytes(file));
    }

    /** The catalogue entry of that kind whose key fields have the request's values. */
    private JsonObject find(Request r, String kind, String... keys) throws Failure {
        for (JsonElement each : mCatalogue.getAsJsonArray(kind)) {
            JsonObject item = each.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < keys.length; i += 2) {
                match &= item.get(keys[i]).getAsLong() == r.number(keys[i + 1]);
            }
            if (match) {
                return withUrls(r, item.deepCopy());
            }
        }
        throw new Failure(-1, "内容不存在");
    }

    /** Urls given from the server's root are answered under the address the call reached. */
    private static JsonObject withUrls(Request r, JsonObject item) {
        for (String key : URL_KEYS) {
            if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                item.addProperty(key, r.baseUrl() + item.get(key).getAsString());
            }
        }
        if (item.has("audio_list")) {
            for (JsonElement audio : item.getAsJsonArray("audio_list")) {
                withUrls(r, audio.getAsJsonObject());
            }
        }
        return item;
    }

    private static JsonObject ent(JsonElement value) {
        JsonObject data = new JsonObject();
        data.add("ent", value);
        return data;
    }

    private Set<String> collects(Request r) throws Failure {
        return mCollects.computeIfAbsent(mAccounts.authed(r).mid, k -> new HashSet<>());
    }

    /** id → the book, is_collected 1 when the user collected it. */
    private JsonObject bookDetail(Request r) throws Failure {
        JsonObject book = find(r, "books", "id", "id");
        book.addProperty("is_collected", collects(r).contains("book:" + r.number("id")) ? 1 : 0);
        return book;
    }

    /** type, news_id (add) or news_ids (delete) → the user's collects change. */
    private JsonObject collect(Request r, boolean add) throws Failure {
        Set<String> collects = collects(r);
        String type = r.str("type");
        if (add) {
            collects.add(type + ":" + r.number("news_id"));
        } else {
            for (JsonElement id : r.body.getAsJsonArray("news_ids")) {
                collects.remove(type + ":" + id.getAsLong());
            }
        }
        return new JsonObject();
    }

    /** series_id, book_id → the user's record of the book, as a list of one, or empty. */
    private JsonObject bookRecords(Request r) throws Failure {
        JsonArray list = new JsonArray();
        JsonObject record = mBookRecords.get(mAccounts.authed(r).mid + ":" + r.number("book_id"));
        if (record != null) {
            list.add(record);
        }
        return ent(list);
    }

    /**
     * series_id, book_id, duration (s listened since the last report), audio_type original with
     * origin_last_time/origin_progress, or explain with explain_last_time/explain_progress.
     */
    private JsonObject submitBookRecord(Request r) throws Failure {
        JsonObject record = mBookRecords.computeIfAbsent(mAccounts.authed(r).mid + ":" + r.number("book_id"), k -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("series_id", r.number("series_id"));
            fresh.addProperty("book_id", r.number("book_id"));
            fresh.addProperty("duration", 0);
            for (String key : new String[]{"origin_progress", "origin_last_time", "explain_progress", "explain_last_time"}) {
                fresh.addProperty(key, 0);
            }
            return fresh;
        });
        String prefix = "original".equals(r.str("audio_type")) ? "origin" : "explain";
        record.addProperty(prefix + "_last_time", r.number(prefix + "_last_time"));
        record.addProperty(prefix + "_progress", r.number(prefix + "_progress"));
        record.addProperty("audio_type", r.str("audio_type"));
        record.addProperty("duration", record.get("duration").getAsLong() + r.number("duration"));
        return new JsonObject();
    }

    /**
     * news_id, next, scene → the news (next false) or the one after it in the catalogue (next
     * true); is_accessible is false for paid news.
     */
    private JsonObject playlist(Request r) throws Failure {
        mAccounts.authed(r);
        JsonArray news = mCatalogue.getAsJsonArray("news");
        for (int i = 0; i < news.size(); i++) {
            if (news.get(i).getAsJsonObject().get("news_id").getAsLong() == r.number("news_id")) {
                int index = "true".equals(r.str("next")) ? i + 1 : i;
                if (index >= news.size()) {
                    throw new Failure(-1, "没有更多新闻");
                }
                JsonObject item = withUrls(r, news.get(index).getAsJsonObject().deepCopy());
                item.addProperty("is_accessible", !item.remove("paid").getAsBoolean());
                return item;
            }
        }
        throw new Failure(-1, "内容不存在");
    }

    private Map<Integer, JsonObject> newsRecords(Request r, long news) throws Failure {
        return mNewsRecords.computeIfAbsent(mAccounts.authed(r).mid + ":" + news, k -> new HashMap<>());
    }

    /** group_id, news_id, adaptation_id, type → the user's records of the news, one a level. */
    private JsonObject newsRecords(Request r) throws Failure {
        JsonArray list = new JsonArray();
        newsRecords(r, r.number("news_id")).values().forEach(list::add);
        return ent(list);
    }

    /**
     * news_id, level, audio_type, with last_video_time (original) or explain_audio_last_time
     * (explanation) in percent.
     */
    private JsonObject submitNewsRecord(Request r) throws Failure {
        JsonObject record = newsRecords(r, r.number("news_id")).computeIfAbsent((int) r.number("level"), level -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("level", level);
            fresh.addProperty("last_video_time", 0);
            fresh.addProperty("explain_audio_last_time", 0);
            return fresh;
        });
        String key = "explanation".equals(r.str("audio_type")) ? "explain_audio_last_time" : "last_video_time";
        record.addProperty(key, r.number(key));
        return new JsonObject();
    }

    /** level_id, group_id → kept as the user's level in the group. */
    private JsonObject updateLevel(Request r) throws Failure {
        newsLevels.put(mAccounts.authed(r).mid + ":" + r.number("group_id"), (int) r.number("level_id"));
        return new JsonObject();
    }

    /** course_id, id → the chapter's audio. */
    private JsonObject chapterDetail(Request r) throws Failure {
        mAccounts.authed(r);
        return find(r, "chapters", "course_id", "course_id", "id", "id");
    }

    /** course_id, chapter_id, progress (percent), last_video_time → kept as the chapter's progress. */
    private JsonObject submitChapterRecord(Request r) throws Failure {
        JsonObject record = new JsonObject();
        record.addProperty("progress", r.number("progress"));
        record.addProperty("last_video_time", r.number("last_video_time"));
        chapterRecords.put(mAccounts.authed(r).mid + ":" + r.number("course_id") + ":" + r.number("chapter_id"), record);
        return new JsonObject();
    }
}
