/*
 * Records voice while a button is held, writing to a ".tmp" file that is renamed to a fixed
 * "record.amr" in the app's voice directory on success. On ACTION_DOWN, `onTouch` checks
 * microphone permission and creates the temp file, then starts a MediaRecorder and a 20 ms polling
 * loop. ACTION_MOVE toggles a wait-cancel state when the finger is more than 50dp above the view,
 * and release or cancel either finishes or discards the recording. The loop samples amplitude,
 * averages every five samples into one of ten volume images, and finishes once 60 s pass while the
 * limit is enabled. `setStatus` funnels every state change into `updateViewsByStatus`.
 */
package com.alvevel.business.widget.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.ActivityUtils;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.data.EventReporter;
import com.obvalia.utils.Logger;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 按住录音
 */
public class VoiceRecordPressAndHoldView extends FrameLayout implements View.OnTouchListener {
    /**
     * Default minimum; `incomingparameters` can replace it per instance through `mMinRecordMills`.
     */
    private final static int kMinRecordMills = 1000;//最短录音时长
    /**
     * Cap checked by the polling loop only while `mEnableMaxMills` is true.
     */
    private final static int kMaxRecordMills = 60000;//最长录音时常
    /**
     * At 20 ms per sample, five samples refresh the volume image about every 100 ms.
     */
    private final static int kCalcVolumeMaxCount = 5;//volume平均取值的个数（几个求平均值）
    private final static int kUpdateRecordInterval = 20;
    /**
     * Upward drag distance, in dp above the view's top edge, beyond which releasing cancels.
     */
    private static final int kMoveUpShowCancelDp = 50;
    //录音振幅
    private final ArrayList<Integer> mAmplitudes = new ArrayList<>();
    //音量图
    private final int[] mVolumeResId = new int[]{0, DrawableIds.voice_record_volume0, DrawableIds.voice_record_volume1,
            DrawableIds.voice_record_volume2, DrawableIds.voice_record_volume3, DrawableIds.voice_record_volume4, DrawableIds.voice_record_volume5,
            DrawableIds.voice_record_volume6, DrawableIds.voice_record_volume7, DrawableIds.voice_record_volume8,
            DrawableIds.voice_record_volume9};
    private ImageView ivRecordCancelFlag;
    private ImageView ivRecordVolume;
    private OnStatusChangeListener mOnStatusChangeListener;
    private Status mStatus;
    private TextView tvRecordingTips;
    private Context mContext;
    private View vgRecording;
    //录音多少秒（单位s）
    private int mDurationSecs;
    //是否启动最长录音1分钟限制
    private boolean mEnableMaxMills = true;
    private Handler mHandler;
    private MediaRecorder mRecorder;
    private long mRecordStartTime;
    private final Runnable mUpdateRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // The time limit is tested first. For example, with a start at 10000 and now 70000,
            // 10000+60000 <= 70000 finishes the recording as if released.
            if (mEnableMaxMills && (mRecordStartTime + kMaxRecordMills <= System.currentTimeMillis())) {
                handleRecordFinish();
            } else {
                // The loop re-posts only in these two states, so any other state ends it.
                if (Status.kRecording == mStatus || Status.kRecordWaitCancel == mStatus) {
                    // A failed amplitude read is caught so one bad sample does not stop polling.
                    try {
                        mAmplitudes.add(mRecorder.getMaxAmplitude());
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    if (mAmplitudes.size() >= kCalcVolumeMaxCount) {
                        updateVolumeView();
                    }
                    delayUpdateRecord();
                }
            }
        }
    };
    private int mMinRecordMills = kMinRecordMills;

    private int mRecordTimeTooShort = StringRes.record_time_too_short;

    /**
     * 构造
     *
     * @param context Context
     */
    public VoiceRecordPressAndHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * `release` nulls the handler, so each recording gets a fresh one on the calling thread's
     * looper.
     */
    private void delayUpdateRecord() {
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mUpdateRecordRunnable, kUpdateRecordInterval);
    }

    /**
     * 录音失败, 停止录音
     *
     * @param msg String
     */
    private void handleRecordFail(String msg) {
        // Passing through kRecordingFailed to kIdle leaves the overlay hidden and releases the
        // recorder and loop.
        ToastManager.showLENGTH_SHORT(msg);
        setStatus(Status.kRecordingFailed);
        release();
        setStatus(Status.kIdle);
    }

    /**
     * 录音完成
     */
    private void handleRecordFinish() {
        // Stops and releases the recorder before checking the file, so it is no longer being
        // written.
        release();
        //时间太短
        if (mRecordStartTime + mMinRecordMills > System.currentTimeMillis()) {
            handleRecordFail(mContext.getString(mRecordTimeTooShort));
            return;
        }
        //录音失败
        File tmpFile = new File(tmpFilePath());
        // An empty temp file means nothing was captured.
        if (0 == tmpFile.length()) {
            handleRecordFail(mContext.getString(StringRes.record_failed));
            return;
        }

        File recordFile = new File(recordFilePath());
        // Removes the previous recording so the rename targets a free path.
        recordFile.delete();
        //重命名
        if (!tmpFile.renameTo(recordFile)) {
            handleRecordFail(mContext.getString(StringRes.rename_file_failed));
            return;
        }

        // Truncates to whole seconds, e.g. 2999 ms gives 2.
        mDurationSecs = (int) ((System.currentTimeMillis() - mRecordStartTime) / 1000);
        // kRecordSucc is not a case in `updateViewsByStatus`, so the overlay hides.
        setStatus(Status.kRecordSucc);
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(LayoutRes.view_voice_record_hold, this);
        vgRecording = findViewById(IdRes.vgRecording);
        ivRecordVolume = (ImageView) findViewById(IdRes.ivRecordVolume);
        ivRecordCancelFlag = (ImageView) findViewById(IdRes.ivRecordCancelFlag);
        tvRecordingTips = (TextView) findViewById(IdRes.tvRecordingTips);
        // The first status change hides the overlay, because `mStatus` starts as null.
        setStatus(Status.kIdle);
    }

    /**
     * 初始化MediaRecorder
     *
     * @param outputFile 输出的文件
     * @return true : 初始化成功; false: 初始化失败
     */
    private boolean initMediaRecorder(File outputFile) {
        try {
            MediaRecorder recorderForVoice = MediaRecorderFactory.getRecorder(false, false);
            mRecorder = recorderForVoice;
            // A null recorder from the factory reports failure without touching the file.
            if (recorderForVoice == null) {
                return false;
            }
            //设置录制文件的地址
            mRecorder.setOutputFile(outputFile.getPath());
            //准备录制
            mRecorder.prepare();
            //开始录制
            mRecorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void release() {
        if (mRecorder != null) {
            try {
                // `stop()` can throw, for instance when stopped right after starting; it is caught
                // so release still runs.
                mRecorder.stop();
            } catch (Exception e){
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        if (null != mHandler) {
            // Dropping pending polls keeps the runnable from touching a released recorder.
            mHandler.removeCallbacks(mUpdateRecordRunnable);
            mHandler = null;
        }
    }


    // 设置状态信息
    private void setStatus(Status status) {
        // Repeating the same status is a no-op, so ACTION_MOVE events within one zone do not
        // redraw.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        updateViewsByStatus();
    }

    private boolean startRecord() {
        // Without the permission, a dialog is shown and the permission is requested when it is
        // dismissed. Returning false leaves the gesture unconsumed. The context must resolve to a
        // FragmentActivity for the casts.
        if (!PermissionHelper.instance().checkMicPhonePermission(this.getContext())) {
            OvalButtonPictureDlg.showPermissionDlg((FragmentActivity)ActivityUtils.getActivityFromContext(this.getContext()), DrawableIds.dlg_permission_second_record,
                    new DialogListenerAdapter() {
                        @Override
                        public void onDialogDismiss() {
                            super.onDialogDismiss();
                            PermissionHelper.instance()
                                    .requestMicPhonePermission((FragmentActivity) ActivityUtils.getActivityFromContext(VoiceRecordPressAndHoldView.this.getContext()), new PermissionHelper.SinglePermissionListener() {
                                        @Override
                                        public void permissionRequestResult(boolean hasPermission) {
                                            if (!hasPermission) {
                                                ToastManager.showLENGTH_SHORT(StringRes.record_audio_permission_tip_content);
                                            }
                                        }
                                    });
                        }
                    });
            return false;
        }

        File tmpFile = new File(tmpFilePath());
        Logger.i("tmpFile: " + tmpFile.getPath());
        //检查文件
        try {
            // An existing file is not an error here; only an IOException aborts, with the cause
            // appended to the toast.
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            handleRecordFail(mContext.getString(StringRes.start_record_failed) + ": " + e.getLocalizedMessage());
            EventReporter.reportEvent(mContext, "record", e.getClass().getName());
            return false;
        }

        if (!initMediaRecorder(tmpFile)) {
            handleRecordFail(mContext.getString(StringRes.start_record_failed));
            EventReporter.reportEvent(mContext, "record", "initMediaRecorder failed");
            return false;
        }

        // The clock starts only after the recorder has started, so the minimum and maximum are
        // measured from real capture.
        mRecordStartTime = System.currentTimeMillis();
        setStatus(Status.kRecording);
        delayUpdateRecord();
        return true;
    }

    private String tmpFilePath() {
        return recordFilePath() + ".tmp";
    }

    private void updateViewsByStatus() {
        // Everything is hidden first; only kRecording and kRecordWaitCancel make the view visible
        // again.
        setVisibility(GONE);
        vgRecording.setVisibility(GONE);
        ivRecordCancelFlag.setVisibility(GONE);

        switch (mStatus) {
            case kRecording:
                setVisibility(VISIBLE);
                vgRecording.setVisibility(VISIBLE);
                tvRecordingTips.setText(mContext.getString(StringRes.record_view_slide_up_to_cancel));
                tvRecordingTips.setBackgroundDrawable(null);
                break;
            case kRecordWaitCancel:
                setVisibility(VISIBLE);
                ivRecordCancelFlag.setVisibility(VISIBLE);
                tvRecordingTips.setText(mContext.getString(StringRes.record_view_release_to_cancel));
                tvRecordingTips.setBackgroundDrawable(mContext.getResources().getDrawable(DrawableIds.bg_red));
                break;
            default:
                break;
        }
    }

    /**
     * 更新音量图标
     */
    private void updateVolumeView() {
        int sum = 0;
        for (Integer amplitude : mAmplitudes) {
            sum += amplitude;
        }

        // Integer average; the loop calls this only after at least five samples, so the size is
        // never zero there.
        int value = sum / mAmplitudes.size();
        mAmplitudes.clear();

        //声音振幅转换为最大10份
        int maxAmplitudeNumber = (int) Math.pow(32768, 0.4);
        // The 0.4 power is truncated, then scaled to tenths of 64. For example, 1000^0.4 ≈ 15.8 →
        // 15*10/64 = 2, and 32767 gives 63*10/64 = 9.
        int idx = (int) Math.pow(value, 0.4) * 10 / maxAmplitudeNumber;
        // Clamping keeps the index within 0 to 10 for any amplitude value.
        idx = Math.max(0, idx);
        idx = Math.min(idx, mVolumeResId.length - 1);
        int volumeResId = mVolumeResId[idx];
        ivRecordVolume.setImageBitmap(0 < volumeResId ? AppComponentHolder.getAppComponent().getPictureManager().getResBitmap(mContext, volumeResId) : null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the recorder and loop on detach but leaves `mStatus` unchanged.
        release();
    }

    /**
     * 处理TouchEvent
     *
     * @param v     View
     * @param event MotionEvent
     * @return true : 处理成功 ; false: 处理失败
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                // kRecordingStart keeps the overlay hidden. The return value of `startRecord`
                // decides whether this listener keeps receiving the gesture's later events.
                setStatus(Status.kRecordingStart);
                return startRecord();
            case MotionEvent.ACTION_MOVE:
                // `getY` is relative to the touched view, so positions above it are negative and
                // are negated to dp. For example, 60dp above the view gives 60 > 50, which means
                // wait-cancel.
                float flagY = -DeviceUtil.pxToDp(event.getY(), mContext);

                // Moves are ignored unless recording actually started.
                if (Status.kRecording != mStatus && Status.kRecordWaitCancel != mStatus) {
                    return false;
                }

                if (flagY > kMoveUpShowCancelDp) {
                    setStatus(Status.kRecordWaitCancel);
                } else {
                    setStatus(Status.kRecording);
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
            // ACTION_CANCEL is handled like release: kRecording saves the clip, while
            // kRecordWaitCancel discards it through the failure path.
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (Status.kRecording == mStatus) {
                    handleRecordFinish();
                } else if (Status.kRecordWaitCancel == mStatus) {
                    handleRecordFail(null);
                }
                return false;
        }

        return false;
    }

    /**
     * 录音文件路径
     *
     * @return String
     */
    public String recordFilePath() {
        // Fixed file name, so each successful recording replaces the previous one.
        return AppComponentHolder.getAppComponent().getPathManager().voiceDir() + "record.amr";
    }

    /**
     * 是否启用录音时长为1分钟限制<br>
     * <br>
     * PS: 默认值为 true
     *
     * @param enable boolean
     */
    public void enableMaxRecordMills(boolean enable) {
        mEnableMaxMills = enable;
    }

    /**
     * 录音多少秒
     *
     * @return 单位: s
     */
    public int getDurationSecs() {
        return mDurationSecs;
    }

    /**
     * Overrides the minimum duration in ms and the string resource shown when a recording is too
     * short.
     */
    public void incomingparameters(int mills, int recordTimeTooShort){
        mMinRecordMills = mills;
        mRecordTimeTooShort = recordTimeTooShort;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
    }

    /**
     * <p>
     * 录音状态定义
     * </p>
     */
    public enum Status {
        /**
         * Only kRecording and kRecordWaitCancel show the overlay; all other states leave it
         * hidden.
         */
        kIdle,//初始状态
        kRecording,//正在录音
        kRecordWaitCancel, //等待取消录音
        kRecordSucc,//录音成功
        kRecordingFailed,
        kRecordingStart, //录音开始
    }

    public interface OnStatusChangeListener {

    }
}
