/*
 * Records one block of a file by path, block index and byte size, and converts it to and from JSON
 * with the keys "path", "index" and "blockSize". A missing or mistyped key makes fromJson log the
 * error and return null, and toJson also returns null on a JSON error, so callers of either must
 * handle null.
 */
package com.obvalia.network.largefileupload;

import com.obvalia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlock {
    private int mIndex;
    private int mBlockSize;
    private String mPath;

    public UploadBlock(String path, int index, int size) {
        mPath = path;
        mIndex = index;
        mBlockSize = size;
    }

    public static UploadBlock fromJson(JSONObject json) {
        try {
            String path = json.getString("path");
            int index = json.getInt("index");
            int blockSize = json.getInt("blockSize");
            return new UploadBlock(path, index, blockSize);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", mPath);
            json.put("index", mIndex);
            json.put("blockSize", mBlockSize);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return null;
        }
        return json;
    }

    public int getBlockSize() {
        return mBlockSize;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getPath() {
        return mPath;
    }
}
