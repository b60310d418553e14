/*
 * Runs one file upload end to end, on the calling thread, against an UploadEngine, and reports the
 * outcome through an optional listener. upload opens the file and asks the server whether it
 * already has the file by MD5. If not, it sends small files in one request, rejects files over the
 * size limit, and otherwise either resumes block uploads from a saved record or starts a new
 * session. Each block is recorded through the UploadRecordManager before it is sent, and the
 * record is removed once the session completes. Failures go to handleException, which can restart
 * the whole file or resend the current block within retry limits before it reports an error.
 * cancel() sets a volatile flag that stops further work and silences every callback.
 */
package com.obvalia.network.largefileupload;

import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Uploader {
    /**
     * Sent to onFailure when the file exceeds the configured maximum; it carries that maximum in
     * bytes.
     */
    public static class FileTooLargeException extends Exception {
        private long mMaxFileSizeByte;

        FileTooLargeException(String msg, long maxFileSizeByte) {
            super(msg);
            this.mMaxFileSizeByte = maxFileSizeByte;
        }

        public long getMaxFileSizeByte() {
            return mMaxFileSizeByte;
        }
    }

    public interface UploadListener {
        void onSuccess(UploadResult result);

        void onFailure(Exception e);

        /**
         * During block uploads this is called with the file size and the number of bytes through
         * the end of the block just sent.
         */
        void onProgress(int totalBytes, int downloadedBytes);
    }

    private static final long kDefaultMaxFileSize = 524288000L;//max file size is 500MB by default
    private static final long kOnceUploadMaxSize = 2097152L;//when file is not larger than 2M, use uploadOnce interface
    private static final int kEntireFileRetryCount = 3;//a whole-file error restarts the file at most 3 times per upload

    private UploadRecordManager mSavedInfoManager;
    /**
     * Block-level retries are off by default and need both setBlockRetryOnFailure(true) and a
     * positive setBlockRetryCount.
     */
    private boolean mBlockRetryOnFailure = false;
    private int mBlockRetryCount = 0;
    private int mBlockCurrentRetry = 0;
    /**
     * Counts whole-file restarts in the current upload call; reset at the start of upload and
     * capped at kEntireFileRetryCount.
     */
    private int mEntireFileCurrentRetry = 0;

    private UploadEngine mEngine;
    private String mBussType;
    private long mMaxFileSize = kDefaultMaxFileSize;
    private UploadListener mListener;
    private String mFilePath;
    private UploadBlockConfig mBlockConfig;
    private UploadBlock mCurrentBlock;
    private long mFileSize;
    private RandomAccessFile mFile;
    private String mMimeType;
    /**
     * Volatile so that cancel() from another thread is seen by the uploading thread; nothing shown
     * resets it, so a canceled instance stays canceled.
     */
    private volatile boolean mCanceled = false;

    public Uploader(UploadEngine engine, UploadRecordManager recordManager) {
        mEngine = engine;
        mSavedInfoManager = recordManager;
    }

    public Uploader setMaxFileSize(long size) {
        mMaxFileSize = size;
        return this;
    }

    public Uploader setOnUploadListener(UploadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Blocks the calling thread until the upload succeeds, fails, or stops after cancel(); only
     * the retry counters are reset per call.
     */
    public void upload(String filePath, String mimeType, String bussType) {
        mFilePath = filePath;
        mMimeType = mimeType;
        mBussType = bussType;
        mBlockCurrentRetry = 0;
        mEntireFileCurrentRetry = 0;
        try {
            initFile();
            // The server-side existence check runs before any size rule, so a file the server
            // already has succeeds at once whatever its size.
            UploadResult result = checkMd5();
            if (mCanceled) {
                return;
            }
            if (result != null) {
                notifySuccess(result);
                return;
            }

            // Files of at most 2097152 bytes go in one request; engine errors here are reported
            // directly and never retried.
            if (mFileSize <= kOnceUploadMaxSize) {//文件太小，使用一次上传
                try {
                    result = mEngine.uploadOnce(mBussType, filePath, mimeType);
                    notifySuccess(result);
                } catch (UploadEngine.UploadEngineException exception) {
                    notifyError(exception);
                }
                return;
            }

            // The size limit is checked only for files above the single-request threshold.
            if (mFileSize > mMaxFileSize) {//文件太大，拒绝上传
                notifyError(new FileTooLargeException("File too large", mMaxFileSize));
                return;
            }

            if (mCanceled) {
                return;
            }

            // A saved record for this path continues its old session at the saved block; otherwise
            // a new session starts at block 0.
            boolean resume = tryResume(filePath);
            if (resume) {
                uploadBlocks();
            } else {
                freshUpload();
            }
        } catch (Exception e) {
            // Retries run here, before the finally block closes the file, so resent blocks still
            // read from the open handle.
            handleException(e);
        } finally {
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException ignored) {
                }
                mFile = null;
            }
        }
    }

    /**
     * Returns the server's result only when it reports the file exists, and null when the upload
     * must go ahead or was canceled. Files up to 4096 bytes get a full-MD5 check only; larger
     * files get a sampled MD5 first and a full MD5 only when the sample matches.
     */
    private UploadResult checkMd5() throws UploadEngine.UploadEngineException {
        UploadResult result = null;
        String md5;
        if (mFileSize <= 4096L) {//small file: check full MD5 directly
            md5 = FileUtils.MD5(mFilePath);
            result = mEngine.allCheck(md5, mBussType);
            if (mCanceled) {
                return null;
            }
        } else {//文件有一定大小，检查抽样MD5
            String sampleMd5 = FileUtils.quickMD5(mFilePath);
            if (mCanceled) {
                return null;
            }

            boolean sample = mEngine.sampleCheckMD5(sampleMd5);
            if (!sample) {
                return null;
            }
            md5 = FileUtils.MD5(mFilePath);
            result = mEngine.allCheck(md5, mBussType);
        }
        // Reached only after allCheck has run, because the sample-mismatch and cancel paths return
        // null earlier.
        if (result.exist()) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Recursive: each retry that throws comes back here, and the counters bound the depth.
     * Whole-file retries take priority, then block retries, and anything else goes to the
     * listener.
     */
    private void handleException(Exception e) {
        if (shouldRetryEntireFile(e)) {
            mEntireFileCurrentRetry++;
            try {
                freshUpload();
            } catch (Exception exception) {
                handleException(exception);
            }
        } else if (shouldRetryBlock(e)) {
            mBlockCurrentRetry++;
            try {
                uploadBlocks();
            } catch (Exception exception) {
                handleException(exception);
            }
        } else {
            if (e == null) {
                e = new Exception("upload error");
            }
            notifyError(e);
        }
    }

    /**
     * Needs an EntireFileException marked retryable, fewer than 3 restarts so far in this upload,
     * and no cancel.
     */
    private boolean shouldRetryEntireFile(Exception e) {
        if (mCanceled) {
            return false;
        }
        if (mEntireFileCurrentRetry >= kEntireFileRetryCount) {
            return false;
        }
        if (e instanceof UploadEngine.EntireFileException) {
            return ((UploadEngine.EntireFileException) e).getRetryable();
        } else {
            return false;
        }
    }

    private boolean shouldRetryBlock(Exception e) {
        if (mCanceled) {
            return false;
        }
        if (!mBlockRetryOnFailure) {
            return false;
        }
        if (mBlockCurrentRetry >= mBlockRetryCount) {
            return false;
        }

        // Keeps a whole-file failure from being handled as a block retry, so the two kinds of
        // retry never overlap.
        if (shouldRetryEntireFile(e)) {
            return false;
        }
        if (e instanceof UploadEngine.BlockUploadException) {
            return ((UploadEngine.BlockUploadException) e).getRetryable();
        }
        return false;
    }

    public Uploader setBlockRetryOnFailure(boolean blockRetryOnFailure) {
        mBlockRetryOnFailure = blockRetryOnFailure;
        return this;
    }

    public Uploader setBlockRetryCount(int blockRetryCount) {
        mBlockRetryCount = blockRetryCount;
        return this;
    }

    public void cancel() {
        mCanceled = true;
    }

    private void notifyError(Exception e) {
        Logger.d("notifyError: " + e.getMessage());
        if (mListener != null && !mCanceled) {
            mListener.onFailure(e);
        }
    }

    private void notifySuccess(UploadResult result) {
        Logger.d("notifySuccess: " + result.getUri());
        if (mListener != null && !mCanceled) {
            mListener.onSuccess(result);
        }
    }

    private void notifyProgress(int total, int progress) {
        Logger.d(
                "notifyProgress total: " + mFileSize + " progress: " + progress);
        if (mListener != null && !mCanceled) {
            mListener.onProgress(total, progress);
        }
    }


    private void initFile() throws IOException {
        mFile = new RandomAccessFile(mFilePath, "r");
        mFileSize = mFile.length();

        Logger.d("initFile:" + mFilePath + "filesize: " + mFileSize);
    }

    private boolean tryResume(String uri) {
        Logger.d("tryResume:" + uri);
        UploadRecordManager.UploadRecord unit = mSavedInfoManager.getResumeUnitBy(uri);
        if (unit == null) {
            return false;
        }

        long uploadId = unit.uploadId;
        int bsize = unit.bsize;
        mBlockConfig = new UploadBlockConfig(uploadId, bsize);
        mCurrentBlock = getBlockAtIndex(unit.index);
        Logger.d("resumed:" + uri);
        return true;
    }


    /**
     * The last block takes the whole remainder instead of leaving a short final block. For a file
     * of 2500000 bytes with block size 1000000, index 0 has 2500000 bytes left, at least 2000000,
     * so it gets 1000000; index 1 has 1500000 left, so it gets 1500000 and ends the file.
     */
    private int blockSizeAtIndex(int index) {
        int defaultBS = mBlockConfig.getBlockSize();
        int currentRestBlockSize = (int) (mFileSize - defaultBS * index);
        if (currentRestBlockSize >= defaultBS * 2) {
            return defaultBS;
        } else {
            return currentRestBlockSize;
        }
    }

    /**
     * Saved before each block is sent, so a later resume resends the block whose result is not yet
     * known.
     */
    private void saveCurrentBlockForResume() {
        Logger.d("saveCurrentBlockForResume:" + mCurrentBlock.getIndex() + " size: " + mCurrentBlock
                .getBlockSize());
        UploadRecordManager.UploadRecord record = new UploadRecordManager.UploadRecord();
        record.bsize = mBlockConfig.getBlockSize();
        record.index = mCurrentBlock.getIndex();
        record.uploadId = mBlockConfig.getUploadId();
        record.path = mFilePath;
        mSavedInfoManager.addUnit(record);
    }

    /**
     * Drops any saved record for this path and opens a new server session, so a whole-file retry
     * always starts again at block 0 with a new upload id.
     */
    private void freshUpload() throws UploadEngine.UploadEngineException {
        Logger.d("freshUpload: remove unit--> " + mFilePath);
        mSavedInfoManager.removeUnitBy(mFilePath);
        initConfig();
        uploadBlocks();
    }

    private void initConfig() throws UploadEngine.UploadEngineException {
        // The int cast fits the file sizes that reach this call, since files above mMaxFileSize
        // are rejected first.
        mBlockConfig = mEngine.initBlock((int) mFileSize);
        mCurrentBlock = getBlockAtIndex(0);
    }

    private UploadBlock getBlockAtIndex(int index) {
        int blockSize = blockSizeAtIndex(index);
        Logger.d(
                "getBlockAtIndex: " + index + "size: " + blockSize + "total:" + mFileSize);
        return new UploadBlock(mFilePath, index, blockSize);
    }


    /**
     * Uploads the current block and then recurses for the next one, so stack depth grows with the
     * number of blocks. After the last block it completes the session, removes the saved record
     * and reports success.
     */
    private void uploadBlocks() throws UploadEngine.UploadEngineException {
        saveCurrentBlockForResume();
        if (mCanceled) {
            return;
        }
        Logger.d("uploadBlock:" + mCurrentBlock.getIndex() + " size: " + mCurrentBlock
                .getBlockSize());
        mEngine.uploadBlock(mBlockConfig, mCurrentBlock, mFile);

        // Reports bytes through the end of this block; for block 1 of 1000000-byte blocks with
        // 1500000 bytes in it, that is 1000000 + 1500000 = 2500000.
        notifyProgress((int) mFileSize,
                mCurrentBlock.getIndex() * mBlockConfig.getBlockSize() + mCurrentBlock
                        .getBlockSize());
        if (!hasMoreBlocks()) {
            Logger.d("upload finished");
            UploadResult result = mEngine.uploadFinish(mBlockConfig.getUploadId(), mMimeType, mBussType);
            mSavedInfoManager.removeUnitBy(mFilePath);
            notifySuccess(result);
        } else {
            int nextIndex = mCurrentBlock.getIndex() + 1;
            mCurrentBlock = getBlockAtIndex(nextIndex);
            uploadBlocks();
        }
    }

    /**
     * The end offset uses the same index-times-block-size rule as the engine's seek; for the
     * 2500000-byte example, block 1 ends at 2500000, which is not less than the file size, so no
     * blocks remain.
     */
    private boolean hasMoreBlocks() {
        int index = mCurrentBlock.getIndex();
        long thisEnd = mBlockConfig.getBlockSize() * index + mCurrentBlock.getBlockSize();
        return thisEnd < mFileSize;
    }

}
