/*
 * Reads and writes message rows in the signed-in user's database, looked up on each call from
 * AccountManager's current user id. Callers pass the table name. Each row stores a server id, chat
 * id, time and the message JSON as text. The paging query returns a chat's messages newest first
 * and uses a page's oldest time as the cursor for the next page. It pulls in every row sharing
 * that time, so no time group is split across pages.
 */
package cn.weldalor.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvalia.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's stored chat messages: one row a message, with its server id, chat id,
 * time and JSON.
 */
public class ChatMessageDb {

    public static class ChatMessageRecord {
        public final long id;
        public final JSONObject data;

        ChatMessageRecord(long id, JSONObject data) {
            this.id = id;
            this.data = data;
        }
    }

    /** A page of a chat's messages, newest first. */
    public static class ChatMessagePage {
        private final List<ChatMessageRecord> mMessages;
        private final boolean mHasMore;
        private final long mLastMessageTime;

        ChatMessagePage(List<ChatMessageRecord> messages, boolean hasMore, long lastMessageTime) {
            mMessages = messages;
            mHasMore = hasMore;
            mLastMessageTime = lastMessageTime;
        }

        public boolean hasMore() {
            return mHasMore;
        }

        /** The oldest time on the page: the cursor for the next page. */
        public long lastMessageTime() {
            return mLastMessageTime;
        }

        public List<ChatMessageRecord> getMessages() {
            return mMessages;
        }
    }

    private static SQLiteDatabase db(Context context) {
        return ChatDbHelper.getDB(context, AccountManager.instance().getUserId());
    }

    public static boolean hasEntryWithServerId(Context context, String table, long serverId) {
        // The table name is concatenated into the SQL while the server id is bound. The result is
        // true when at least one row has that id.
        try (Cursor cursor = db(context).rawQuery("SELECT _id FROM " + table + " WHERE server_id = ?",
                new String[]{String.valueOf(serverId)})) {
            return cursor.moveToFirst();
        }
    }

    public static void remove(Context context, String table, long dbId) {
        db(context).delete(table, "_id = ?", new String[]{String.valueOf(dbId)});
    }

    public static void replace(Context context, String table, long dbId, long serverId, long chatId,
                               long time, JSONObject data) {
        ContentValues values = values(serverId, chatId, time, data);
        // With _id among the values, SQLite's REPLACE overwrites the row with that id, or inserts
        // one with it when none exists.
        values.put("_id", dbId);
        db(context).replace(table, null, values);
    }

    /** The new row's id. */
    public static long insert(Context context, String table, long serverId, long chatId, long time,
                              JSONObject data) {
        return db(context).insert(table, null, values(serverId, chatId, time, data));
    }

    /**
     * Up to limit messages of the chat older than maxTime (0: the newest), and any more that share
     * the oldest time on the page, newest first.
     */
    public static ChatMessagePage queryPageByChatIdOrderByTimeDesc(Context context, String table,
                                                                  long chatId, long maxTime, int limit) {
        List<ChatMessageRecord> records = new ArrayList<>();
        boolean hasMore = false;
        long lastTime = maxTime;
        long boundaryTime = 0;
        long lastReadId = 0;
        // A maxTime of 0 switches off the time bound through the CAST test. Ordering ties by _id
        // keeps the order stable. One row beyond limit is fetched so that its presence shows more
        // exist.
        try (Cursor cursor = db(context).rawQuery("SELECT _id, time, data FROM " + table
                        + " WHERE chat_id = ? AND (CAST(? AS INTEGER) = 0 OR time < ?) ORDER BY time DESC, _id DESC LIMIT ?",
                new String[]{String.valueOf(chatId), String.valueOf(maxTime), String.valueOf(maxTime),
                        String.valueOf(limit + 1)})) {
            while (cursor.moveToNext()) {
                // The extra row is not returned. Its time is kept to see whether the page ends
                // inside a run of equal times.
                if (records.size() == limit) {
                    hasMore = true;
                    boundaryTime = cursor.getLong(1);
                    break;
                }
                lastReadId = cursor.getLong(0);
                try {
                    records.add(new ChatMessageRecord(cursor.getLong(0), new JSONObject(cursor.getString(2))));
                    // lastTime moves only for rows that parsed, so it stays at maxTime when none
                    // did.
                    lastTime = cursor.getLong(1);
                } catch (JSONException e) {
                    // a row that doesn't parse is left out
                }
            }
        }
        // Example with limit 2 and times 9, 7, 7, 7, 5. The page reads 9 and the first 7, and the
        // extra row is also 7. So the two remaining 7s, with lower _id than lastReadId, are
        // appended. The next page, asked with maxTime 7, then starts at 5.
        if (hasMore && boundaryTime == lastTime) {
            try (Cursor ties = db(context).rawQuery("SELECT _id, data FROM " + table
                            + " WHERE chat_id = ? AND time = ? AND _id < ? ORDER BY _id DESC",
                    new String[]{String.valueOf(chatId), String.valueOf(lastTime), String.valueOf(lastReadId)})) {
                while (ties.moveToNext()) {
                    try {
                        records.add(new ChatMessageRecord(ties.getLong(0), new JSONObject(ties.getString(1))));
                    } catch (JSONException e) {
                        // a row that doesn't parse is left out
                    }
                }
            }
            // After ties are added the extra row no longer tells whether older rows exist, so
            // hasMore is recomputed from any row strictly older than lastTime.
            try (Cursor older = db(context).rawQuery("SELECT 1 FROM " + table
                            + " WHERE chat_id = ? AND time < ? LIMIT 1",
                    new String[]{String.valueOf(chatId), String.valueOf(lastTime)})) {
                hasMore = older.moveToFirst();
            }
        }
        return new ChatMessagePage(records, hasMore, lastTime);
    }

    private static ContentValues values(long serverId, long chatId, long time, JSONObject data) {
        ContentValues values = new ContentValues();
        values.put("server_id", serverId);
        values.put("chat_id", chatId);
        values.put("time", time);
        values.put("data", data.toString());
        return values;
    }
}
