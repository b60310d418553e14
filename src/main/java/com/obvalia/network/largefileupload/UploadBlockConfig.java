/*
 * Holds the server-issued upload id and the standard block size for a block upload session.
 * fromJson reads the keys "uploadid" and "bsize" and returns null when it gets a null object or
 * when either key is missing or mistyped.
 */
package com.obvalia.network.largefileupload;

import com.obvalia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlockConfig {
    private long mUploadId;
    private int mBlockSize;

    public UploadBlockConfig(long uploadId, int blockSize) {
        mUploadId = uploadId;
        mBlockSize = blockSize;
    }

    public static UploadBlockConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            long uploadId = json.getLong("uploadid");
            int blockSize = json.getInt("bsize");
            return new UploadBlockConfig(uploadId, blockSize);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return null;
        }

    }

    public int getBlockSize() {
        return mBlockSize;
    }

    public long getUploadId() {
        return mUploadId;
    }
}
