package com.obvalia.network.largefileupload;

import com.obvalia.network.AsyncWorker;

/**
 * An Uploader that works on a worker thread: startUpload returns at once, the listener hears the
 * progress and the result, and cancel() stops it.
 */
public class LargeFileUploadTask extends Uploader {

    public LargeFileUploadTask(UploadEngine engine, UploadRecordManager recordManager, UploadListener listener) {
        super(engine, recordManager);
        setOnUploadListener(listener);
    }

    /** Uploads the file with fileKey as its content type, for the business type bussType. */
    public void startUpload(final String filePath, final String fileKey, final String bussType) {
        AsyncWorker.getExecuterService().execute(() -> upload(filePath, fileKey, bussType));
    }
}
