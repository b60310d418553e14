/*
 * Records microphone audio for a web bridge into a temporary file, and on a successful stop
 * renames it to a fixed record path. startRecord creates the temp file, checks microphone
 * permission and starts a recorder from the factory; only then does it stamp the start time,
 * switch to kRecording and schedule a 20 ms polling runnable. Each poll samples amplitude while
 * recording, and calls stopRecord once the max duration has passed unless the limit is disabled.
 * stopRecord, cancel and every failure path go through release, which stops the recorder and
 * removes the polling callback. Status changes reach the listener only when the status actually
 * differs.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.weldalor.tongchuangxuetang.R;
import cn.cydevex.util.JuniorLauncher;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.RecordResult;

import com.alvevel.base.manager.AppStorageDirs;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WebRecorder implements WebBridge.VoiceRecorder {
    /**
     * Stops that come less than 500 ms after the start are rejected as too short.
     */
    private static final int kMinRecordMills = 500;
    /**
     * Default cap of 60 s; setMaxRecordMills replaces it and enableMaxRecordMills(false) lifts it.
     */
    private static final int kMaxRecordMills = 60 * 1000;
    /**
     * Polling period in milliseconds for the update runnable.
     */
    private static final int kUpdateRecordInterval = 20;
    /**
     * Number of amplitude samples averaged into one volume reading.
     */
    private static final int kCalcVolumeMaxCount = 5;

    public static final int kErrorCodeAudioTooShort = 4;
    public static final int kErrorCodeInitMediaFailed = 3;
    public static final int kErrorCodePermissionDenied = 5;
    private static final int kErrorCodeCreateFileFailed = 2;
    private static final int kErrorCodeIsRecording = 8;
    public static final int kErrorCodeNotRecording = 9;
    public static final int kErrorCodeUploadAudioFailed = 6;

    /**
     * Set only after the recorder has started; the duration, max-length and min-length checks all
     * measure from it.
     */
    private long mRecordStartTime;
    /**
     * kRecording gates polling, cancel and a second start.
     */
    private WebBridge.Status mStatus;
    private final Context mContext;
    private MediaRecorder mRecorder;
    private int mMaxRecordMills = kMaxRecordMills;
    private boolean mEnableMaxMills = true;

    /**
     * Holds at most kCalcVolumeMaxCount samples and is cleared after each average.
     */
    private final ArrayList<Integer> mAmplitudes = new ArrayList<>();
    /**
     * Created lazily on the first schedule and nulled in release, so each recording gets a new
     * Handler bound to the calling thread's looper.
     */
    private Handler mHandler;
    private WebBridge.RecordStatusListener mOnStatusChangeListener;

    public interface RecordListener {
    }

    private RecordListener recordListener;

    public WebRecorder(Context context) {
        mContext = context;
        // Runs before any listener can be set, so no listener sees this initial kIdle.
        setStatus(WebBridge.Status.kIdle);
    }
    public void setListener(RecordListener listener){
    }

    /**
     * Schedules one run of the update runnable; each run schedules the next while recording
     * continues.
     */
    private void delayUpdateRecord() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mUpdateRecordRunnable, kUpdateRecordInterval);
    }

    private final Runnable mUpdateRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling continues while the limit is off or start time plus cap is still ahead; e.g.
            // started at 10,000 with a 60,000 cap, runs before 70,000 keep polling and the first
            // run at or after 70,000 stops.
            if (!mEnableMaxMills || mRecordStartTime + mMaxRecordMills > System.currentTimeMillis()) {
                if (WebBridge.Status.kRecording == mStatus) {
                    getVoiceDB();
                    delayUpdateRecord();
                }
            } else {
                // Auto-stop takes the normal stopRecord path, so the file is renamed and status
                // becomes kRecordSucc; the returned RecordResult is dropped here.
                stopRecord();
            }
        }
    };

    /**
     * Shared failure path: tears down the recorder and polling, then drops back to kIdle.
     */
    private void handleRecordFail() {
        release();
        setStatus(WebBridge.Status.kIdle);
    }

    /**
     * Returns false if the factory yields no recorder or if setting the output, prepare or start
     * throws; a partly set-up recorder stays in mRecorder so release can free it.
     */
    private boolean initMediaRecorder(File file) {
        boolean ret = true;
        try {
            mRecorder = MediaRecorderFactory.getRecorder();
            if (mRecorder == null) {
                ret = false;
            } else {
                mRecorder.setOutputFile(file.getPath());
                mRecorder.prepare();
                mRecorder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    private void release() {
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop() throws if it is called too soon after start, so it is
                // caught to let release() and the nulling still happen.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        // Removing the runnable ends the polling loop; nulling the handler makes the next
        // recording create a fresh one.
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateRecordRunnable);
            mHandler = null;
        }
    }

    private void setStatus(WebBridge.Status status) {
        // Repeated sets of the same status are dropped, so the listener hears each transition
        // once.
        if (mStatus == status) {
            return;
        }

        mStatus = status;
        if (null != mOnStatusChangeListener) {
            mOnStatusChangeListener.onRecordStatusChange(mStatus);
        }
    }

    /**
     * Audio is written to the final path plus ".tmp"; only a successful stop moves it to
     * recordFilePath().
     */
    private String tmpFilePath() {
        return this.recordFilePath() + ".tmp";
    }

    @Override
    public void cancel() {
        // Outside kRecording this is a no-op; when recording, the temp file is deleted and nothing
        // is renamed.
        if (mStatus == WebBridge.Status.kRecording) {
            release();
            setStatus(WebBridge.Status.kIdle);
            File file = new File(tmpFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void enableMaxRecordMills(boolean enable) {
        mEnableMaxMills = enable;
    }

    @Override
    public double getDurationSecs() {
        // Measured from the last start and not frozen at stop; e.g. 2,500 ms elapsed gives 2.5.
        return (System.currentTimeMillis() - mRecordStartTime) / 1000.0;
    }

    public void getVoiceDB() {
        if (mRecorder != null) {
            if (mStatus == WebBridge.Status.kRecording) {
                int amp = this.mRecorder.getMaxAmplitude();
                mAmplitudes.add(amp);
                // getMaxAmplitude returns the peak since its previous call, so each poll adds one
                // sample and every fifth sample the five are averaged.
                if (mAmplitudes.size() >= kCalcVolumeMaxCount) {
                    double sum = 0;
                    for (int value : mAmplitudes) {
                        sum += value;
                    }
                    sum = sum / mAmplitudes.size();
                    mAmplitudes.clear();
                    // Keeps the log argument above 1 so the result is positive; e.g. an average of
                    // 1000 gives 20 * 3 = 60.
                    if (sum > 1) {
                        @SuppressWarnings("unused")
                        double db = 20 * Math.log10(sum);
                    }
                }
            }
        }
    }

    @Override
    public String recordFilePath() {
        // Fixed file name in the audio record directory, so each successful recording replaces the
        // previous one.
        return AppStorageDirs.INSTANCE.audioRecordDir(JuniorLauncher.getContext())
                + "record.amr";
    }

    /**
     * Returns null on success, otherwise a RecordResult with an error code and message.
     */
    @Override
    public RecordResult startRecord() {
        // A second start while recording is refused and leaves the running session untouched.
        if (mStatus == WebBridge.Status.kRecording) {
            return new RecordResult(kErrorCodeIsRecording, mContext.getString(R.string.web_record_is_reccrding));
        }

        File file = new File(tmpFilePath());
        try {
            // createNewFile returns false without throwing when the file already exists, so a
            // leftover temp file is reused; only an IOException fails here.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            handleRecordFail();
            return new RecordResult(kErrorCodeCreateFileFailed, mContext.getString(R.string.start_record_failed));
        }

        // This check comes after the temp file is created and does not call handleRecordFail, so a
        // denied start leaves status unchanged.
        if (!PermissionHelper.instance().checkMicPhonePermission(mContext)) {
            return new RecordResult(kErrorCodePermissionDenied, mContext.getString(R.string.record_failed));
        }

        if (!initMediaRecorder(file)) {
            handleRecordFail();
            return new RecordResult(kErrorCodeInitMediaFailed, mContext.getString(R.string.start_record_failed));
        }

        // Start time, status and polling are set only after the recorder runs, so a failed start
        // never enters kRecording.
        mRecordStartTime = System.currentTimeMillis();
        setStatus(WebBridge.Status.kRecording);
        delayUpdateRecord();

        return null;
    }

    @Override
    public void setMaxRecordMills(int maxRecordMills) {
        mMaxRecordMills = maxRecordMills;
    }

    @Override
    public RecordResult stopRecord() {
        // Stopping first finalizes the file before its length is checked and it is renamed; this
        // also runs when not recording.
        release();
        if (mStatus == WebBridge.Status.kIdle) {
            return new RecordResult(kErrorCodeNotRecording, mContext.getString(R.string.record_has_not_start));
        }

        // E.g. started at 1,000 and stopped at 1,300: 1,500 > 1,300, so this returns too short and
        // status goes back to kIdle.
        if (mRecordStartTime + kMinRecordMills > System.currentTimeMillis()) {
            handleRecordFail();
            return new RecordResult(kErrorCodeAudioTooShort, mContext.getString(R.string.record_time_too_short));
        }

        File file = new File(tmpFilePath());
        // A zero-length temp file means nothing was captured, and it is reported with the
        // permission-denied code.
        if (0 == file.length()) {
            handleRecordFail();
            return new RecordResult(kErrorCodePermissionDenied, mContext.getString(R.string.record_failed));
        }

        File newFile = new File(recordFilePath());
        // Any previous recording is deleted first so the new file takes its place.
        newFile.delete();
        if (!file.renameTo(newFile)) {
            handleRecordFail();
            return new RecordResult(kErrorCodeCreateFileFailed, mContext.getString(R.string.rename_file_failed));
        }

        // Success leaves status at kRecordSucc rather than kIdle; like startRecord, success
        // returns null.
        setStatus(WebBridge.Status.kRecordSucc);
        return null;
    }


    @Override
    public void setOnStatusChangeListener(WebBridge.RecordStatusListener listener) {
        mOnStatusChangeListener = listener;
    }
}
