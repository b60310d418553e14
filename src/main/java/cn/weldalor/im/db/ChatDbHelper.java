package cn.weldalor.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each user's chat database, "chat_<uid>.db", with one message table per chat kind (the names
 * ChatType.getMsgTableName gives). The same database object is handed out for a user, so a
 * transaction begun on it covers ChatMessageDb's writes.
 */
public class ChatDbHelper extends SQLiteOpenHelper {
    static final String[] kTables = {"single_chat_msg", "group_chat_msg", "invalid_chat_msg"};
    private static final Map<Long, ChatDbHelper> sHelpers = new HashMap<>();

    private ChatDbHelper(Context context, long uid) {
        super(context.getApplicationContext(), "chat_" + uid + ".db", null, 1);
    }

    public static synchronized SQLiteDatabase getDB(Context context, long uid) {
        ChatDbHelper helper = sHelpers.get(uid);
        if (helper == null) {
            helper = new ChatDbHelper(context, uid);
            sHelpers.put(uid, helper);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : kTables) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " server_id INTEGER, chat_id INTEGER, time INTEGER, data TEXT)");
            db.execSQL("CREATE INDEX " + table + "_chat ON " + table + " (chat_id, time)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
