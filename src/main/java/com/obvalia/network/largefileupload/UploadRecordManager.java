package com.obvalia.network.largefileupload;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a block upload stands, one record a file path, kept in preferences so that an upload cut
 * off (or the app closed) goes on from its block under the same upload id.
 */
public class UploadRecordManager {

    public static class UploadRecord {
        public long uploadId;
        public int bsize;
        public int index;
        public String path;
    }

    private final SharedPreferences mPrefs;

    public UploadRecordManager(Context context) {
        mPrefs = context.getSharedPreferences("upload_records", Context.MODE_PRIVATE);
    }

    /** The record of the path, or null. */
    public UploadRecord getResumeUnitBy(String path) {
        String saved = mPrefs.getString(path, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            UploadRecord record = new UploadRecord();
            record.path = path;
            record.uploadId = json.getLong("uploadid");
            record.bsize = json.getInt("bsize");
            record.index = json.getInt("index");
            return record;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps the record, in place of the path's earlier one. */
    public void addUnit(UploadRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("uploadid", record.uploadId);
            json.put("bsize", record.bsize);
            json.put("index", record.index);
        } catch (JSONException e) {
            return;
        }
        mPrefs.edit().putString(record.path, json.toString()).apply();
    }

    public void removeUnitBy(String path) {
        mPrefs.edit().remove(path).apply();
    }
}
