package com.obvalia.network.largefileupload;

import java.io.RandomAccessFile;

/**
 * The steps of a resumable upload, each one request to the upload server: check the MD5, one
 * request for a small file, or init, blocks and finish for a large one. Uploader runs them in
 * order; a step that fails throws one of the exceptions below.
 */
public abstract class UploadEngine {

    /** A failed step: the code tells where (2 local, 3 server); retryable says whether to try again. */
    public static class UploadEngineException extends Exception {
        private boolean mRetryable;

        UploadEngineException(int code, String message) {
            super(message + " (" + code + ")");
        }

        public void setRetryable(boolean retryable) {
            mRetryable = retryable;
        }

        public boolean getRetryable() {
            return mRetryable;
        }
    }

    /** The whole file is to be sent again under a new upload id. */
    public static class EntireFileException extends UploadEngineException {
        public EntireFileException(int code, String message) {
            super(code, message);
        }
    }

    /** Nothing to try again. */
    public static class FatalUploadException extends UploadEngineException {
        public FatalUploadException(int code, String message) {
            super(code, message);
        }
    }

    /** The current block is to be sent again. */
    public static class BlockUploadException extends UploadEngineException {
        public BlockUploadException(int code, String message) {
            super(code, message);
        }
    }

    /** The server's record of a file with this MD5; exist() when it already holds it. */
    abstract UploadResult allCheck(String md5, String bussType) throws UploadEngineException;

    /** Starts a block upload of fileSize bytes: its upload id and block size. */
    abstract UploadBlockConfig initBlock(int fileSize) throws UploadEngineException;

    abstract void uploadBlock(UploadBlockConfig config, UploadBlock block, RandomAccessFile file)
            throws UploadEngineException;

    /** Joins the blocks sent under uploadId into the file. */
    abstract UploadResult uploadFinish(long uploadId, String mimeType, String bussType)
            throws UploadEngineException;

    /** Whether the server has seen a file with this sampled MD5. */
    abstract boolean sampleCheckMD5(String sampleMd5) throws UploadEngineException;

    abstract UploadResult uploadOnce(String bussType, String filePath) throws UploadEngineException;

    abstract UploadResult uploadOnce(String bussType, String filePath, String contentType)
            throws UploadEngineException;
}
