/*
 * Carries out each step of a chunked file upload as an HTTP POST to the configured host plus a
 * fixed endpoint path: a full-MD5 check, a sampled-MD5 check, block-session setup, one request per
 * block, session completion, and a single-request upload for small files. Every step builds a JSON
 * params object and sends it through one of three post overloads: plain JSON, a byte array for one
 * block, or a whole file part. On success it reads the response's _data object. On failure it
 * throws an UploadEngineException subtype with code 3, and a JSON build error throws
 * FatalUploadException with code 2. A static flag, shared by all instances, makes the
 * single-request upload guess a missing content type from the file name.
 */
package com.obvalia.network.largefileupload;

import android.text.TextUtils;

import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpUploadEngine extends UploadEngine {
    /**
     * Negative codes that isEntireFileException treats as failures needing the whole file
     * restarted, as opposed to retrying one block.
     */
    private static final int ERROR_INVALID_UPLOAD_ID = -2;
    private static final int ERROR_MISS_BLOCK = -3;
    private static final int ERROR_CHECKSUM = -4;
    private HttpEngine mEngine;
    private String mHost;
    /**
     * Static, so one call to setTryFixContentType turns on content-type guessing for every
     * instance; the shown code never sets it back to false.
     */
    private static boolean tryFixContentType = false;
    /**
     * Keys for request params and for the failure record that each error branch fills with URL,
     * params, message and code.
     */
    private final String URL="url";
    private final String MD5="md5";
    private final String BUSS_TYPE="busstype";
    private final String SIZE="size";
    private final String BLOCK="block";
    private final String UPLOAD_ID="uploadid";
    private final String CONT_TYPE="conttype";
    private final String ERROR_MSG="errorMsg";
    private final String ERROR_CODE="errorCode";
    private final String PARAMS="params";
    private final String EXCEPTION_NAME="BaseUploadEngineException";


    /**
     * Returns true for the three entire-file codes and for every other code except 1000, 1001 and
     * 1002; for example, -3 gives true, 500 gives true, and 1001 gives false.
     */
    private boolean isRecoverableError(int errorCode) {
        return isEntireFileException(errorCode) ||
                errorCode != 1000 &&
                errorCode != 1001 &&
                errorCode != 1002;
    }

    /**
     * True only for -2, -3 and -4; uploadBlock uses this to choose between a whole-file restart
     * and a fatal error.
     */
    private boolean isEntireFileException(int errorCode) {
        return errorCode == ERROR_INVALID_UPLOAD_ID
                || errorCode == ERROR_MISS_BLOCK
                || errorCode == ERROR_CHECKSUM;
    }

    /**
     * Plain concatenation with no separator added; each endpoint path passed in already starts
     * with "/".
     */
    private String url(String path) {
        return mHost + path;
    }

    public HttpUploadEngine(String host, HttpEngine engine) {
        mHost = host;
        mEngine = engine;
    }

    /**
     * Asks the server whether a file with this full MD5 already exists for the business type; the
     * caller treats a result whose exist() is true as an upload that has already finished.
     */
    @Override
    UploadResult allCheck(String md5, String bussType) throws UploadEngineException {
        Logger.d("allCheckMd5: " + md5 + " bussType: " + bussType);

        // An empty or null MD5 is rejected locally, before any request is sent.
        if (md5 == null || md5.length() == 0) {
            throw new FatalUploadException(2, "Md5 cannot be empty");
        }
        UploadResult result;
        JSONObject params = new JSONObject();
        try {
            params.put(MD5, md5);
            params.put(BUSS_TYPE, bussType);
        } catch (JSONException e) {
            throw new FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result ret = post(url("/upload/allcheck"), params);
        if (ret._succ) {
            result = UploadResult.fromJson(ret._data);
            Logger.d("allCheckMd5 result uri: " + ret._data);
        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, ret.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, ret.errMsg());
                serverjson.put(ERROR_CODE, ret._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any failed response becomes an EntireFileException; this method never calls
            // setRetryable on it.
            throw new EntireFileException(3, ret.errMsg());
        }
        return result;
    }

    /**
     * Opens a block upload session for a file of the given byte size; the returned upload id and
     * block size drive every later uploadBlock and uploadFinish call.
     */
    @Override
    UploadBlockConfig initBlock(int fileSize)
            throws UploadEngineException {
        Logger.d("initBlock: "  + " size: " + fileSize);
        UploadBlockConfig blockConfig;
        JSONObject params = new JSONObject();
        try {
            params.put(SIZE, fileSize);
        } catch (JSONException e) {
            throw new FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result ret = post(url("/upload/blockinit"), params);
        if (ret._succ) {
            JSONObject retJson = ret._data;
            // optLong yields 0 when the key is missing, so a response without an upload id still
            // produces a config.
            long uploadId = retJson.optLong(UPLOAD_ID);
            int blockSize = retJson.optInt("bsize", 0);
            Logger.d(
                    "initBlock result, uploadId: " + uploadId + " blockSize:" + blockSize);
            // A missing or zero "bsize" is fatal, because every block offset and block size is
            // derived from it.
            if (blockSize == 0) {
                throw new FatalUploadException(3,
                        "blockSize is zero");
            }
            blockConfig = new UploadBlockConfig(uploadId, blockSize);
        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, ret.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, ret.errMsg());
                serverjson.put(ERROR_CODE, ret._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            throw new EntireFileException(3, ret
                    .errMsg());
        }
        return blockConfig;
    }

    /**
     * Sends one block: it reads block.getBlockSize() bytes from the block's offset in the open
     * file and posts them under part name "data", with the upload id and block index as params.
     */
    @Override
    void uploadBlock(UploadBlockConfig config, UploadBlock block, RandomAccessFile file)
            throws UploadEngineException {
        Logger.d("uploadBlock, upload id: " + config.getUploadId() + " block at: "
                + block.getIndex() + " block size:  "
                + block.getBlockSize());
        JSONObject params = new JSONObject();
        try {
            params.put(UPLOAD_ID, config.getUploadId());
            params.put(BLOCK, block.getIndex());

        } catch (JSONException e) {
            throw new FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        byte[] blockData = new byte[block.getBlockSize()];
        try {
            // The offset is the block index times the session's block size, not a sum of earlier
            // block sizes; for example, index 3 with block size 1048576 seeks to byte 3145728.
            file.seek(block.getIndex() * config.getBlockSize());
            file.read(blockData, 0, block.getBlockSize());
        } catch (IOException e) {
            throw new FatalUploadException(2, "read local file exception:" + e.getMessage());
        }

        HttpEngine.Result result = post(url("/upload/blockdata"), params, "data", blockData);
        if (result._succ) {
            JSONObject responseJson = result._data;
            int size = responseJson.optInt(SIZE);
            Logger.d("uploadBlock, upload id: " + config.getUploadId()
                    + " size: " + size);

        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, result.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, result.errMsg());
                serverjson.put(ERROR_CODE, result._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Entire-file codes become a retryable EntireFileException so the caller can restart
            // the file; every other failure here is fatal.
            if (isEntireFileException(result._errorCode)) {
                UploadEngineException exception = new EntireFileException(
                        3, result.errMsg());
                // This branch runs only for entire-file codes, and isRecoverableError returns true
                // for all of them, so the exception is always marked retryable.
                exception.setRetryable(isRecoverableError(result._errorCode));
                throw exception;
            } else {
                throw new FatalUploadException(3, result.errMsg());
            }
        }
    }

    /**
     * Closes the block session with the content type and business type and returns the server's
     * result for the assembled file; this is called after the last block has been accepted.
     */
    @Override
    UploadResult uploadFinish(long uploadId, String mimeType, String bussType)
            throws UploadEngineException {
        Logger.d("uploadFinish, upload id: " + uploadId + " mimeType: "
                + mimeType + " bussType:" + bussType);
        UploadResult result;
        JSONObject params = new JSONObject();
        try {
            params.put(UPLOAD_ID, uploadId);
            params.put(CONT_TYPE, mimeType);
            params.put(BUSS_TYPE, bussType);
        } catch (JSONException e) {
            throw new FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpEngine.Result ret = post(url("/upload/blockcomplete"), params);
        if (ret._succ) {
            JSONObject responseJson = ret._data;
            result = UploadResult.fromJson(responseJson);
            Logger.d("uploadFinish, result uri: " + result.getUri()
                    + " md5: " + result.getMD5());

        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, ret.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, ret.errMsg());
                serverjson.put(ERROR_CODE, ret._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UploadEngineException exception = new EntireFileException(3, ret.errMsg());
            // Retryable unless the code is 1000, 1001 or 1002, so most completion failures let the
            // caller restart the whole file.
            exception.setRetryable(isRecoverableError(ret._errorCode));
            throw exception;
        }
        return result;
    }

    /**
     * Sends a sampled MD5 and returns whether the server reports a matching sample; the caller
     * computes and checks the full MD5 only when this returns true.
     */
    @Override
    boolean sampleCheckMD5(String sampleMd5) throws UploadEngineException {
        Logger.d("sampleCheckMd5: " + sampleMd5);
        if (sampleMd5 == null || sampleMd5.length() == 0) {
            throw new FatalUploadException(2, "Md5 cannot be empty");
        }
        boolean isSame = false;

        JSONObject params = new JSONObject();
        try {
            params.put("sample", sampleMd5);
        } catch (JSONException e) {
            throw new FatalUploadException(2,"JsonException:" + e.getMessage());
        }
        HttpEngine.Result ret = post(url("/upload/samplecheck"), params);
        if (ret._succ) {
            JSONObject retJson = ret._data;
            // A missing "issame" key reads as false, which makes the caller skip the full-MD5
            // check and upload the file.
            isSame = retJson.optBoolean("issame", false);
            Logger.d("sampleCheckMd5 result: " + isSame);
        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, ret.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, ret.errMsg());
                serverjson.put(ERROR_CODE, ret._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failures here are fatal and not retryable, so the caller does not restart the file.
            throw new FatalUploadException(3, ret
                    .errMsg());
        }
        return isSame;
    }

    /**
     * Passes an empty content type, which lets the guessing step below run when the static flag is
     * set.
     */
    @Override
    UploadResult uploadOnce(String bussType, String filePath)
            throws UploadEngineException {
        return uploadOnce(bussType, filePath, "");
    }

    /**
     * Turns on, for all instances, filling an empty content type from the file name in uploadOnce.
     */
    public static void setTryFixContentType(){
        tryFixContentType = true;
    }
    /**
     * Uploads the whole file in one multipart request under part name "data", with the business
     * type as params, and returns the parsed result.
     */
    @Override
    UploadResult uploadOnce(String bussType, String filePath, String contentType)
            throws UploadEngineException {
        Logger.d("uploadOnce, bussType: " + bussType
                + " file: " + filePath);
        UploadResult result;

        JSONObject params = new JSONObject();
        try {
            params.put(BUSS_TYPE, bussType);
        } catch (JSONException e) {
            throw new FatalUploadException(2, "JsonException:" + e.getMessage());
        }

        // Guessing runs only when no content type was given; getContentTypeFor works from the
        // name's extension and may return null, which the next check treats as empty.
        if(TextUtils.isEmpty(contentType) && tryFixContentType){
            //FIX content type
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            contentType = fileNameMap.getContentTypeFor(filePath);
        }
        HttpEngine.FilePart part;
        // An empty or null content type makes the part without one.
        if(TextUtils.isEmpty(contentType)) {
            Logger.d(" UploadFile without contentType ");
            part = new HttpEngine.FilePart(new File(filePath),
                    "data");
        } else {
            Logger.d(" UploadFile with contentType ");
            part = new HttpEngine.FilePart(
                    new File(filePath),
                    "data", contentType);
        }
        HttpEngine.Result ret = post(url("/upload/once"), params, part);
        if (ret._succ) {
            JSONObject responseJson = ret._data;
            result = UploadResult.fromJson(responseJson);
            Logger.d("uploadOnceFinish, result:" + result.getUri());
        } else {
            JSONObject serverjson = new JSONObject();
            try {
                serverjson.put(URL, ret.mUrl);
                serverjson.put(PARAMS, params.toString());
                serverjson.put(ERROR_MSG, ret.errMsg());
                serverjson.put(ERROR_CODE, ret._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UploadEngineException exception = new EntireFileException(3, ret
                    .errMsg());
            exception.setRetryable(isRecoverableError(ret._errorCode));
            throw exception;
        }
        return result;
    }

    /**
     * Sends JSON-only requests through the engine's httpPost.
     */
    protected HttpEngine.Result post(String url, JSONObject data) {
        return mEngine.httpPost(url, data);
    }

    /**
     * Posts one block's bytes as a named part together with the JSON params.
     */
    protected HttpEngine.Result post(String url, JSONObject data, String fileName, byte[] fileData) {
        new ContextHolder(url, mEngine, data, null);
        return mEngine.uploadBlock(url, fileName, fileData, data);
    }

    /**
     * Posts a whole file part together with the JSON params.
     */
    protected HttpEngine.Result post(String url, JSONObject data, HttpEngine.FilePart filePart) {
        new ContextHolder(url, mEngine, data, null);
        return mEngine.uploadFile(url, filePart, data);
    }
}
