/*
 * Records microphone audio with a MediaRecorder into a temporary file next to the final record
 * path, and on a successful stop renames it into place. startRecord creates the temp file, checks
 * mic permission, starts the recorder, stamps the start time, switches status to recording and
 * starts a 20 ms polling loop. Each poll either stops the recording once the optional time limit
 * has passed or samples the amplitude, averaging every five samples into a decibel value for the
 * RecordDbListener. Failures release the recorder and handler, fall back to idle and return a
 * RecordResult with an error code, while success returns null.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.obvalia.utils.AppContext2;
import cn.cydevex.web.RecordResult;
import cn.cydevex.web.WebBridge;

import com.alvevel.base.R;
import com.alvevel.base.manager.StorageDirs;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.utils.permission.PermissionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音
 */
public class AudioRecorder implements WebBridge.VoiceRecorder {
    /**
     * Number of amplitude samples averaged into one dB report; at the 20 ms poll interval this
     * gives roughly one report every 100 ms.
     */
    private static final int kCalcVolumeMaxCount = 5; // 计算当前声音时的最大采样次数
    private static final int kUpdateRecordInterval = 20; // 20毫秒更新一次录音状态，获取当前音量
    private static final int kErrorCodeCreateFileFailed = 2;
    public static final int kErrorCodeInitMediaFailed = 3;
    public static final int kErrorCodeAudioTooShort = 4;
    public static final int kErrorCodePermissionDenied = 5;
    public static final int kErrorCodeUploadAudioFailed = 6;
    private static final int kErrorCodeIsRecording = 8;
    public static final int kErrorCodeNotRecording = 9;

    private final Context mContext;
    private MediaRecorder mRecorder;

    /**
     * Time limit for a recording, enforced by the polling runnable only while mEnableMaxMills is
     * true.
     */
    private int mMaxRecordMills = 60 * 1000;
    private boolean mEnableMaxMills = true;
    /**
     * stopRecord rejects anything shorter than this with kErrorCodeAudioTooShort.
     */
    private static final int kMinRecordMills = 500;
    private static final int kMaxRecordMills = 60 * 1000;
    private long mRecordStartTime;

    /**
     * Raw amplitudes collected between dB reports; cleared each time five have been averaged.
     */
    private final ArrayList<Integer> mAmplitudes = new ArrayList<>();

    private Handler mHandler;

    private WebBridge.Status mStatus;
    private WebBridge.RecordStatusListener mOnStatusChangeListener;
    private RecordDbListener recordListener;

    /**
     * Polling loop: it reschedules itself only while recording, and stopRecord calls release(),
     * which removes the pending callback and ends the loop.
     */
    private final Runnable mUpdateRecordRunnable = new Runnable() {

        @Override
        public void run() {
            // The time check runs first, so with the limit on, recording started at t=0 with a
            // 60000 ms limit is stopped by the first poll at or after t=60000.
            if (mEnableMaxMills && mRecordStartTime + mMaxRecordMills <= System.currentTimeMillis()) {
                AudioRecorder.this.stopRecord();
            } else if (WebBridge.Status.kRecording == mStatus) {
                getVoiceDB();
                delayUpdateRecord();
            }
        }
    };

    public AudioRecorder(Context context) {
        mContext = context;
        setStatus(WebBridge.Status.kIdle);
    }

    /**
     * The Handler is created lazily with the no-argument constructor, so it binds to the Looper of
     * the thread that first schedules a poll.
     */
    private void delayUpdateRecord() {
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mUpdateRecordRunnable, kUpdateRecordInterval);
    }

    private void handleRecordFail() {
        release();
        setStatus(WebBridge.Status.kIdle);
    }

    /**
     * Returns false when the factory yields no recorder or prepare/start throws; mRecorder may
     * then still be set, which is why callers follow a failure with handleRecordFail.
     */
    private boolean initMediaRecorder(File _file) {
        try {
            mRecorder = MediaRecorderFactory.getRecorder();
            if (null == mRecorder) {
                return false;
            }
            mRecorder.setOutputFile(_file.getPath());
            mRecorder.prepare();
            mRecorder.start();
            return true;
        } catch (Exception _e) {
            _e.printStackTrace();
            return false;
        }
    }

    /**
     * stop() can throw when the recorder never started properly; catching it lets release() and
     * the handler cleanup still run.
     */
    private void release() {
        if (null != mRecorder) {
            try {
                mRecorder.stop();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(mUpdateRecordRunnable);
            mHandler = null;
        }
    }

    /**
     * Listeners hear only real transitions, so repeated calls with the same status fire nothing.
     */
    private void setStatus(WebBridge.Status _status) {
        if (mStatus == _status) {
            return;
        }
        mStatus = _status;

        if (null != mOnStatusChangeListener) {
            mOnStatusChangeListener.onRecordStatusChange(mStatus);
        }
    }

    @Override
    public void cancel() {
        // Only an active recording is cancelled; the partial temp file is deleted so it cannot be
        // renamed later.
        if (mStatus == WebBridge.Status.kRecording) {
            release();
            setStatus(WebBridge.Status.kIdle);

            File f = new File(tmpFilePath());
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Example: five samples of 100 average to 100, reported as 20*log10(100) = 40 dB. Averages of
     * 1 or less are skipped, as they would give 0 dB or less.
     */
    public void getVoiceDB() {
        if (null != mRecorder && mStatus == WebBridge.Status.kRecording) {
            int amplitude = mRecorder.getMaxAmplitude();
            mAmplitudes.add(amplitude);
            if (mAmplitudes.size() >= kCalcVolumeMaxCount) {
                double amplitudeAll = 0;
                for (int value : mAmplitudes) {
                    amplitudeAll += value;
                }
                amplitudeAll /= mAmplitudes.size();
                mAmplitudes.clear();
                if (amplitudeAll > 1) {
                    int dBValue = (int) (20 * Math.log10(amplitudeAll));
                    if (recordListener != null) {
                        recordListener.onRecordDbUpdate(dBValue);
                    }
                }
            }

        }
    }

    @Override
    public RecordResult startRecord() {
        if (mStatus == WebBridge.Status.kRecording) {
            return new RecordResult(kErrorCodeIsRecording, mContext.getString(R.string.web_record_is_reccrding));
        }

        // createNewFile only throws on an I/O error; an already existing temp file does not fail
        // this step.
        File f = new File(tmpFilePath());
        try {
            f.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
            handleRecordFail();
            return new RecordResult(kErrorCodeCreateFileFailed, mContext.getString(R.string.start_record_failed));
        }

        // A missing mic permission returns here without changing status or touching any recorder.
        if (!PermissionManager.instance().checkMicPhonePermission(mContext)) {
            return new RecordResult(kErrorCodePermissionDenied, mContext.getString(com.alvevel.base.R.string.record_failed));
        }

        if (!initMediaRecorder(f)) {
            handleRecordFail();
            return new RecordResult(kErrorCodeInitMediaFailed, mContext.getString(R.string.start_record_failed));
        }

        // Set only after the recorder has started; it drives the minimum check, the time limit and
        // getDurationSecs.
        mRecordStartTime = System.currentTimeMillis();

        setStatus(WebBridge.Status.kRecording);
        delayUpdateRecord();
        return null;
    }

    @Override
    public RecordResult stopRecord() {
        // Releasing first stops the recorder and polling even when the call comes from the time
        // limit or when nothing is recording.
        release();
        if (mStatus == WebBridge.Status.kIdle) {
            return new RecordResult(kErrorCodeNotRecording, mContext.getString(R.string.record_has_not_start));
        }

        // Example: started at 1000 ms and stopped at 1300 ms, 1000 + 500 > 1300, so the recording
        // is discarded as too short.
        if ((mRecordStartTime + kMinRecordMills) > System.currentTimeMillis()) {
            handleRecordFail();
            return new RecordResult(kErrorCodeAudioTooShort, mContext.getString(R.string.record_time_too_short));
        }

        File tmpFile = new File(tmpFilePath());
        // An empty temp file means no audio was written; it is reported with the permission-denied
        // code.
        if (0 == tmpFile.length()) {
            handleRecordFail();
            return new RecordResult(kErrorCodePermissionDenied, mContext.getString(com.alvevel.base.R.string.record_failed));
        }

        File f = new File(recordFilePath());
        // The previous recording is removed first so the rename does not collide with an existing
        // target.
        f.delete();
        boolean result = tmpFile.renameTo(f);
        if (!result) {
            handleRecordFail();
            return new RecordResult(kErrorCodeCreateFileFailed, mContext.getString(R.string.rename_file_failed));
        }

        // kRecordSucc does not block a new startRecord, since only kRecording does.
        setStatus(WebBridge.Status.kRecordSucc);

        return null;
    }

    private String tmpFilePath() {
        return recordFilePath() + ".tmp";
    }

    @Override
    public void enableMaxRecordMills(boolean _enable) {
        mEnableMaxMills = _enable;
    }

    @Override
    public double getDurationSecs() {
        // Uses the current clock, so the value keeps growing after the recording has stopped.
        return (System.currentTimeMillis() - mRecordStartTime) / 1000.0;
    }

    @Override
    public String recordFilePath() {
        // A fixed file name, so each successful recording replaces the previous one.
        return StorageDirs.INSTANCE.audioRecordDir(AppContext2.getContext()) + "record.amr";
    }

    public void setListener(RecordDbListener listener) {
        recordListener = listener;
    }

    @Override
    public void setMaxRecordMills(int _mills) {
        mMaxRecordMills = _mills;
    }

    @Override
    public void setOnStatusChangeListener(WebBridge.RecordStatusListener listener) {
        mOnStatusChangeListener = listener;
    }

    public interface RecordDbListener {
        void onRecordDbUpdate(int voiceDB);
    }
}
