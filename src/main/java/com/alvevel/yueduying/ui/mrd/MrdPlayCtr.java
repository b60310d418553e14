/*
 * Drives an audio player screen by binding the play, seek, mode and timer controls of a given view
 * to the shared MrdMediaPlayHelper singleton, and mirrors the player's state back onto those
 * views. The constructor registers completion, progress and loading listeners on the helper, and
 * destroy clears them again. Progress callbacks update the seek bar and time labels, send a
 * playing report at most once a second, and submit a rounded-up percentage every five seconds.
 * When a track ends, the controller either stops for a timer, replays the track, or finds the next
 * play-list entry by id, fetches its URL through CampServerApi and starts it. Whether the UI shows
 * playing is kept in ivPlayBtn's selected flag, which the click handling reads to choose between
 * pause and start.
 */
package com.alvevel.yueduying.ui.mrd;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.server.camp.CampServerApi;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.web.VoicePlayerStatus;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.ModelMarker;
import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.model.AudioPlayBeanTop;
import com.alvevel.base.ui.model.ReportParams;
import com.alvevel.base.utils.HandlerTaskManager;
import com.alvevel.base.utils.ImageLoader2;
import com.alvevel.base.utils.TimeFormatUtils;
import com.alvevel.base.viewhelper.AnimatedClickListener;
import com.alvevel.base.widget.PlayProgressCallback;
import com.alvevel.base.widget.VoiceExoPlayer;
import com.alvevel.yueduying.manager.AnalyticsKeys;
import com.alvevel.yueduying.utils.AudioCallbackUtils;
import com.alvevel.yueduying.utils.TimeUtil;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import event.PlayStateEvent;

import java.util.List;

/**
 * One instance is tied to one activity and root view; it is both the click listener of the
 * controls and the owner of the helper callbacks.
 */
public class MrdPlayCtr extends AnimatedClickListener {

    /**
     * Views are looked up once in initView and never re-bound; the methods below use them without
     * null checks, so the layout must contain every id used there.
     */
    private ImageView ivPlayCover;
    private LottieFixView imvLoading;
    private ImageView ivPlayBtn;
    private ImageView ivPlayPre;
    private ImageView ivPlayNext;
    private SeekBar seekBar;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private ImageView ivPlayMode;
    private ConstraintLayout bgTimeMode;

    private boolean isSingleLoop = false; // 默认顺序播放
    private View rootView;
    /**
     * Only forwarded to AudioCallbackUtils.stopCallBack when a track completes; setSetTime is its
     * only writer.
     */
    private boolean isSetTime;

    private Activity activity;
    /**
     * Rotation animator of ivPlayCover, not the Lottie loading view; coverAnim ends it before
     * replacing it, so only one rotation runs at a time.
     */
    private ObjectAnimator loadingAnim;

    private List<AudioPlayBean> playList; // 播放列表，用于上一首/下一首操作
    private AudioPlayBean currentPlayVideo; // 当前播放的音频，用于上一首/下一首操作
    private OnPlayNextListener onPlayNextListener; // 播放下一首回调
    private OnTimerCompleteListener onTimerCompleteListener; // 定时完成回调
    /**
     * Key passed to HandlerTaskManager.releaseCountTimer in destroy.
     */
    private static final String TIME_COUNTDOWN_TAG = "TIME_COUNTDOWN_TAG";

    /**
     * Wall-clock timestamps of the last playing report and the last percentage submission; because
     * they start at 0, the first progress tick sends both.
     */
    private long lastCallbackTime = 0L;
    private long lastNativeCallbackTime = 0L;
    /**
     * Last clamped position and duration seen by the progress listener, kept so destroy can submit
     * a final percentage after callbacks stop.
     */
    private int destroyTotalMills;
    private int destroyCurrentMills;
    /**
     * Set just before playNextAudio on completion, and cleared when a track starts or a stop
     * branch runs; while it is true, further completions are ignored.
     */
    private boolean isPlayingNext = false; // 标记是否正在播放下一集，避免重复播放
    private long lastCompletionTime = 0L; // 上次完成回调的时间，避免短时间内重复调用

    /**
     * The view must already be inflated, because initView looks up the controls and registers the
     * helper callbacks at once.
     */
    public MrdPlayCtr(Activity activity, View view) {
        this.activity = activity;
        this.rootView = view;
        initView(view);
    }

    private void initView(View view) {
        ivPlayCover = view.findViewById(R.id.ivPlayCover);
        imvLoading = view.findViewById(R.id.imvLoading);
        // The Lottie asset is loaded and set to loop here, but it only becomes visible through
        // startLoadingAnim.
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
        ivPlayBtn = view.findViewById(R.id.ivPlayBtn);
        ivPlayPre = view.findViewById(R.id.ivPlayPre);
        ivPlayNext = view.findViewById(R.id.ivPlayNext);
        ivPlayMode = view.findViewById(R.id.ivPlayMode);
        bgTimeMode = view.findViewById(R.id.bgTimeMode);
        seekBar = view.findViewById(R.id.seekBar);
        tvTimeStart = view.findViewById(R.id.tvTimeStart);
        tvTimeEnd = view.findViewById(R.id.tvTimeEnd);
        // All five clickable controls share this instance; clickView tells them apart by view id.
        ivPlayBtn.setOnClickListener(this);
        ivPlayPre.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        bgTimeMode.setOnClickListener(this);

        // Looping below is decided by the isSingleLoop parameter the helper passes in, not by this
        // class's field of the same name.
        MrdMediaPlayHelper.getInstance().setOnCompletionListener(new MrdMediaPlayHelper.PlayCompletionListener() {
            @Override
            public void onCompletion(boolean isSingleLoop, int currentMills, int totalMills) {
                // The stop report with reason "complete" is sent before any branch, so it goes out
                // even when a timer ends playback.
                AudioCallbackUtils.stopCallBack("complete", "", isSetTime, getCurrentPlayAudio(), activity);
                // When the shared static AnalyticsKeys.TimerType is 1, completion stops playback
                // instead of advancing; resetting it to 0 afterwards means only this one
                // completion is consumed by the timer.
                if (AnalyticsKeys.TimerType==1){
                    //设定定时
                    stopPlay();
                    stopPlayUI();
                    // PlayStateEvent(true) accompanies a stop or pause, and PlayStateEvent(false)
                    // a start, as in clickView.
                    EventBus.getDefault().post(new PlayStateEvent(true));
                    AnalyticsKeys.TimerType=0;
                    if (onTimerCompleteListener != null){
                        onTimerCompleteListener.onTimerComplete();
                    }
                    return;
                }
                if (isSingleLoop) {
                    // Single loop restarts the same source from 0 instead of reloading it, so no
                    // API request is made.
                    MrdMediaPlayHelper.getInstance().seekToProgress(0);
                    MrdMediaPlayHelper.getInstance().start();
                } else {
                    // 防重复：检查时间间隔和播放状态
                    long currentTime = System.currentTimeMillis();
                    // Both guards matter: the flag blocks completions while the next track is
                    // still loading over the network, and the 500 ms window drops repeats. For
                    // example, if the flag was already cleared, a second completion 300 ms after
                    // the first is still dropped, because 300 < 500.
                    if (!isPlayingNext && (currentTime - lastCompletionTime) >= 500) { // 500ms 防抖
                        lastCompletionTime = currentTime;
                        isPlayingNext = true;
                        playNextAudio();
                    }
                }
            }
        });

        MrdMediaPlayHelper.getInstance().setPlayProgressListener(new PlayProgressCallback() {
            @Override
            public void onPlayProgress(int currentMills, int totalMills) {
                // A total of 1 ms or less is ignored entirely, so the labels, seek bar maximum and
                // reports keep their previous values, and the percentage below never divides by
                // zero.
                if (totalMills <= 1) {
                    return;
                }
                // Clamping keeps the bar and the percentage at most 100%; for example, 61000 of
                // 60000 shows 60000 and yields 100.
                if (currentMills > totalMills) {
                    currentMills = totalMills;
                }
                destroyCurrentMills = currentMills;
                destroyTotalMills = totalMills;
                tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(currentMills));
                tvTimeEnd.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(totalMills));
                // The seek bar works in milliseconds, so its progress can be passed straight to
                // seekToProgress in the touch listener.
                seekBar.setMax(totalMills);
                seekBar.setProgress(currentMills);
                long currentTime = System.currentTimeMillis();
                // Limited to one playing report per second of wall-clock time, however often the
                // helper calls back.
                if (currentTime - lastCallbackTime >= 1000) {
                    // 空值检查
                    if (getCurrentPlayAudio() != null) {
                        AudioCallbackUtils.playingCallBack(TimeUtil.millisToSeconds(currentMills),
                                TimeUtil.millisToSeconds(totalMills),
                                getCurrentPlayAudio(), activity);
                    }
                    lastCallbackTime = currentTime;
                }
                // 每5秒上报一次播放进度百分比
                currentTime = System.currentTimeMillis();
                // The percentage is rounded up: 30000 of 120000 gives 25, and 1 ms of 120000 gives
                // 1, so any started track reports at least 1. The test here is strictly greater
                // than 5000 ms.
                if (currentTime - lastNativeCallbackTime > 5000) {
                    recordSubmitData(totalMills > 0 ? (int) Math.ceil(currentMills / (double) totalMills * 100) : 0);
                    lastNativeCallbackTime = currentTime;
                }
            }}
        );

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Setting the bar to its own value changes nothing visible; the seek uses the
                // bar's millisecond position where the user released it.
                seekBar.setProgress(seekBar.getProgress());
                MrdMediaPlayHelper.getInstance().seekToProgress(seekBar.getProgress());
            }
        });


        MrdMediaPlayHelper.getInstance().setLoadingChangedListener(new VoiceExoPlayer.OnLoadingChangedListener() {
            @Override
            public void onLoadingChanged(VoicePlayerStatus status, boolean isLoading) {
                // While buffering, the cover stops rotating and the Lottie view plays. When
                // buffering ends, the button icon, its selected flag and the rotation are set from
                // the player status, and only kPlaying counts as playing.
                if (isLoading) {
                    startLoadingAnim();
                    coverAnim(false);
                    AudioCallbackUtils.bufferingCallBack(getCurrentPlayAudio(), activity);
                } else {
                    if (status == VoicePlayerStatus.kPlaying) {
                        ivPlayBtn.setImageResource(R.drawable.audio_icon_play);
                        ivPlayBtn.setSelected(true);
                        coverAnim(true);
                    } else {
                        ivPlayBtn.setImageResource(R.drawable.audio_icon_pause);
                        ivPlayBtn.setSelected(false);
                        coverAnim(false);
                    }
                    stopLoadingAnim();
                }
            }
        });
    }


    @Override
    protected void clickView(View v) {
        switch (v.getId()) {
            case R.id.ivPlayBtn:
                // The selected flag stands for playing: a selected button pauses, posts
                // PlayStateEvent(true) and sends a pause report; otherwise it starts playback and
                // posts false.
                if (ivPlayBtn.isSelected()) {
                    ivPlayBtn.setImageResource(R.drawable.audio_icon_pause);
                    coverAnim(false);
                    ivPlayBtn.setSelected(false);
                    MrdMediaPlayHelper.getInstance().pause();
                    EventBus.getDefault().post(new PlayStateEvent(true));
                    // 暂停回调
                    AudioCallbackUtils.pausedCallBack(true, getCurrentPlayAudio(), activity);
                } else {
                    ivPlayBtn.setImageResource(R.drawable.audio_icon_play);
                    coverAnim(true);
                    ivPlayBtn.setSelected(true);
                    MrdMediaPlayHelper.getInstance().start();
                    EventBus.getDefault().post(new PlayStateEvent(false));
                }
                break;
            // These two buttons do not change tracks; they call the helper's setToSlowFifteen and
            // seeKToFastFifteen, while track changes go through playNextAudio and
            // playPreviousAudio.
            case R.id.ivPlayPre:
                MrdMediaPlayHelper.getInstance().setToSlowFifteen();
                break;
            case R.id.ivPlayNext:
                MrdMediaPlayHelper.getInstance().seeKToFastFifteen();
                break;
            case R.id.ivPlayMode:
                // Toggles relative to the field; setLoopMode writes both the field and the helper
                // so they stay in step.
                setLoopMode(!isSingleLoop);
                break;
        }
    }


    /**
     * Applies the mode to this class and to the helper, then updates the icon, shows a short toast
     * and reports the new mode.
     */
    private void setLoopMode(boolean isSingleLoop) {
        this.isSingleLoop = isSingleLoop;
        MrdMediaPlayHelper.getInstance().setSingleLoop(isSingleLoop);
        ivPlayMode.setImageResource(isSingleLoop ? R.drawable.audio_icon_loop_one : R.drawable.audio_icon_loop_all);
        String tip = isSingleLoop ? "单集循环" : "顺序播放";
        ToastManager.showLENGTH_SHORT(tip);
        AudioCallbackUtils.loopTypeCallBack(isSingleLoop, activity);
    }

    /**
     * Marks the UI as playing without touching the player; callers start playback themselves, as
     * startPlayAudio does just before calling this.
     */
    public void updateUI(String cover) {
        ImageLoader2.loadRoundPic(activity, cover, ivPlayCover);
        ivPlayBtn.setSelected(true);
        ivPlayBtn.setImageResource(R.drawable.audio_icon_play);
        coverAnim(true);
    }

    /**
     * Also seeks the player to 0, not only the bar, so the next start plays from the beginning;
     * tvTimeEnd keeps its text.
     */
    public void resetProgressBar() {
        seekBar.setProgress(0);
        tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(0L));
        MrdMediaPlayHelper.getInstance().seekToProgress(0);
    }

    /**
     * Unlike the pause click, this posts no PlayStateEvent and sends no pause report.
     */
    public void pauseAudio() {
        MrdMediaPlayHelper.getInstance().pause();
        ivPlayBtn.setImageResource(R.drawable.audio_icon_pause);
        ivPlayBtn.setSelected(false);
        coverAnim(false);
    }

    public void setSetTime(boolean setTime) {
        isSetTime = setTime;
    }

    /**
     * Acts only when the player's state differs from the request, so repeated calls do nothing; it
     * posts no events either.
     */
    public void onPauseOrPlay(boolean isPause) {
        if (isPause) {
            if (MrdMediaPlayHelper.getInstance().isPlaying()) {
                ivPlayBtn.setImageResource(R.drawable.audio_icon_pause);
                ivPlayBtn.setSelected(false);
                coverAnim(false);
                MrdMediaPlayHelper.getInstance().pause();
            }
        } else {
            if (!MrdMediaPlayHelper.getInstance().isPlaying()) {
                ivPlayBtn.setImageResource(R.drawable.audio_icon_play);
                coverAnim(true);
                ivPlayBtn.setSelected(true);
                MrdMediaPlayHelper.getInstance().start();
            }
        }
    }

    public void destroy() {
        // The final percentage uses the last values stored by the progress listener: 45000 of
        // 60000 submits 75, and with no progress seen yet it submits 0. Listeners are cleared
        // afterwards, but the player itself is not paused here.
        int speed = destroyTotalMills > 0 ? (int) Math.ceil(destroyCurrentMills / (double) destroyTotalMills * 100) : 0;
        recordSubmitData(speed);
        coverAnim(false);
        HandlerTaskManager.INSTANCE.releaseCountTimer(TIME_COUNTDOWN_TAG);
        MrdMediaPlayHelper.getInstance().setOnCompletionListener(null);
        MrdMediaPlayHelper.getInstance().setPlayProgressListener(null);
        MrdMediaPlayHelper.getInstance().setLoadingChangedListener(null);

    }

    public boolean isPlayingAudio() {
        // Reads the helper's state, not the button's selected flag.
        return MrdMediaPlayHelper.getInstance().isPlaying();
    }

    /**
     * A bean without a URL ends the sequence and clears isPlayingNext. Otherwise the listener
     * hears about the bean before playback begins, and the flag is cleared only after play and
     * updateUI return.
     */
    private void startPlayAudio(AudioPlayBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            return;
        }
        // 通知外部当前播放的音频
        if (onPlayNextListener != null) {
            onPlayNextListener.onPlayNext(bean);
        }
        MrdMediaPlayHelper.getInstance().play(bean.getUrl(), true);
        updateUI(bean.getCover());
        isPlayingNext = false; // 播放开始，重置标记
    }

    public void resetSpeed() {
        // Speed 1f is the normal rate; getCurrentSpeed then returns "1.0".
        MrdMediaPlayHelper.getInstance().setSpeed(1f);
    }

    private void startLoadingAnim() {
        // This is the Lottie loading indicator only; the cover rotation is handled separately by
        // coverAnim.
        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    private void stopLoadingAnim() {
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
    }

    public void coverAnim(boolean start) {
        // end() jumps the running animator to its final 360° value, which looks the same as 0°, so
        // stopping leaves the cover upright. Starting builds a new animator each time: one full
        // turn per 10000 ms, repeated forever at a constant speed.
        if (!start) {
            if (loadingAnim != null) {
                loadingAnim.end();
            }
        } else {
            if (loadingAnim != null) {
                loadingAnim.end();
            }
            loadingAnim = ObjectAnimator.ofFloat(ivPlayCover, "rotation", 0f, 360f);
            loadingAnim.setDuration(10000);
            loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnim.setInterpolator(new LinearInterpolator());
            loadingAnim.start();
        }
    }


    public void setOnTimerCompleteListener(OnTimerCompleteListener listener) {
        this.onTimerCompleteListener = listener;
    }


    /**
     * 播放下一首
     */
    public void playNextAudio() {
        // All four stop cases here (no list, current item not in the list, a null neighbour, or
        // already at the last item) pause playback, reset the bar and post PlayStateEvent(true),
        // so sequential play ends at the end of the list.
        if (playList == null || playList.isEmpty()) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
            return;
        }

        // The position is found by id on each call, so the list may be replaced through
        // setPlayList between calls as long as the ids still match.
        int currentIndex = findCurrentAudioIndex();

        if (currentIndex == -1) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
            return;
        }

        // 播放下一首
        if (currentIndex < playList.size() - 1) {
            AudioPlayBean nextAudio = playList.get(currentIndex + 1);
            if (nextAudio == null) {
                isPlayingNext = false; // 播放结束，重置标记
                stopPlay();
                stopPlayUI();
                EventBus.getDefault().post(new PlayStateEvent(true));
                return;
            }
            // currentPlayVideo switches before the request finishes, so reports during loading
            // already refer to the next item, and it stays on that item even if the request fails.
            currentPlayVideo = nextAudio; // 更新当前播放音频

            // 需要调用API获取音频数据并播放
            loadAudioDataAndPlay(nextAudio);

        } else {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
        }
    }

    /**
     * 播放上一首
     */
    public void playPreviousAudio() {
        // Same stop handling as playNextAudio for a missing list, an unknown current item or a
        // null neighbour.
        if (playList == null || playList.isEmpty()) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
            return;
        }

        int currentIndex = findCurrentAudioIndex();

        if (currentIndex == -1) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
            return;
        }
        // At the first item it returns without any change: playback continues and no event is
        // posted.
        if (currentIndex <= 0) {
            return;
        }
        AudioPlayBean preAudio = playList.get(currentIndex - 1);
        if (preAudio == null) {
            isPlayingNext = false; // 播放结束，重置标记
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
            return;
        }
        currentPlayVideo = preAudio; // 更新当前播放音频
        // 需要调用API获取音频数据并播放
        loadAudioDataAndPlay(preAudio);
    }


    /**
     * 设置播放列表
     *
     * @param playList 播放列表
     */
    public void setPlayList(List<AudioPlayBean> playList) {
        // The list is stored by reference, so later changes made by the caller are seen by next
        // and previous.
        this.playList = playList;
    }

    /**
     * 设置当前播放的音频信息
     *
     * @param playingAudio 当前播放的音频信息
     */
    public void setCurrentPlayingAudio(JsonMap playingAudio) {
        // Missing keys fall back to "" or 0; an empty id makes findCurrentAudioIndex return -1, so
        // next and previous then stop playback.
        if (playingAudio == null) return;

        // 将JsonMap转换为AudioPlayBean
        currentPlayVideo = new AudioPlayBean();
        currentPlayVideo.setId(playingAudio.getString("id", ""));
        currentPlayVideo.setUrl(playingAudio.getString("url", ""));
        currentPlayVideo.setTitle(playingAudio.getString("title", ""));
        currentPlayVideo.setCover(playingAudio.getString("cover", ""));
        currentPlayVideo.setDuration(playingAudio.getInt("duration", 0));
        // 获取ReportParams对象
        Object reportParamsObj = playingAudio.get("reportParams");
        // reportParams is optional; when it is absent, the bean's report params stay unset.
        if (reportParamsObj != null) {
            ReportParams reportParams = ReportParams.fromObject(reportParamsObj);
            currentPlayVideo.setReportParams(reportParams);
        }
    }

    /**
     * 设置播放下一首的回调
     *
     * @param listener 播放下一首回调
     */
    public void setOnPlayNextListener(OnPlayNextListener listener) {
        // Called from startPlayAudio before each new URL is played.
        this.onPlayNextListener = listener;
    }


    /**
     * 查找当前音频在播放列表中的索引
     *
     * @return 当前音频索引，未找到返回-1
     */
    private int findCurrentAudioIndex() {
        if (currentPlayVideo == null || TextUtils.isEmpty(currentPlayVideo.getId())) {
            return -1;
        }

        if (playList == null || playList.isEmpty()) {
            return -1;
        }

        // Returns the first match, so with duplicate ids the earlier entry wins; null entries are
        // skipped.
        String currentId = currentPlayVideo.getId();
        // 通过ID匹配查找当前音频索引
        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean audio = playList.get(i);
            if (audio != null && currentId.equals(audio.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从音频ID中提取专辑ID和音频ID，并请求音频数据后播放
     *
     * @param audioBean 音频Bean对象
     */
    private void loadAudioDataAndPlay(AudioPlayBean audioBean) {
        // 从id字符串格式为：专辑id-音频id  中，提取专辑id和音频id
        String id = audioBean.getId();

        // The id must be two integers joined by one hyphen; for example, "12-345" gives topicId 12
        // and audioId 345. A non-numeric part such as "a-5" or "-5" ends in the
        // NumberFormatException branch.
        if (!TextUtils.isEmpty(id) && id.contains("-")) {
            try {
                String[] split = id.split("-");
                if (split.length == 2) {
                    int topicId = Integer.parseInt(split[0].trim());
                    int audioId = Integer.parseInt(split[1].trim());

                    // 请求音频数据
                    CampServerApi.INSTANCE.getVideoData(topicId, audioId, new HttpCallback.SimpleHttpCallback<AudioPlayBeanTop>() {
                        @Override
                        public void onFailure(@Nullable Integer code, @Nullable String msg, @Nullable Throwable throwable) {
                            // 请求失败，停止播放
                            Log.e("MrdPlayCtr", "请求音频数据失败: " + msg, throwable);
                            // On request failure, playback is paused and the bar reset, but no
                            // PlayStateEvent is posted here.
                            isPlayingNext = false; // 播放结束，重置标记
                            stopPlay();
                            stopPlayUI();
                        }

                        @Override
                        public void onResponse(@androidx.annotation.Nullable AudioPlayBeanTop data) {
                            // Title, URL, cover and duration come from the response.
                            super.onResponse(data);
                            if (data != null) {
                                // 更新URL并开始播放
                                audioBean.setUrl(data.getAudio_url());
                                audioBean.setCover(data.getAudio_cover());
                                audioBean.setDuration(data.getAudio_duration());
                                audioBean.setTitle(data.getName());
                                startPlayAudio(audioBean);
                            } else {
                                // 数据为空，停止播放
                                isPlayingNext = false; // 播放结束，重置标记
                                stopPlay();
                                stopPlayUI();
                            }
                        }
                    });
                }
            } catch (NumberFormatException e) {
                // ID格式错误，停止播放
                Log.e("MrdPlayCtr", "解析音频ID失败: " + id, e);
                isPlayingNext = false;
                stopPlay();
                stopPlayUI();
                EventBus.getDefault().post(new PlayStateEvent(true));
            }
        } else {
            // ID格式错误，停止播放
            isPlayingNext = false;
            stopPlay();
            stopPlayUI();
            EventBus.getDefault().post(new PlayStateEvent(true));
        }
    }

    private void recordSubmitData(int progress) {
        // Fire-and-forget: both the response and any failure are ignored, and nothing is sent when
        // there is no current item.
        if (getCurrentPlayAudio() == null) {
            return;
        }
        CampServerApi.INSTANCE.recordSubmitDataTopAudio(progress, getCurrentPlayAudio(), new HttpCallback.SimpleHttpCallback<ModelMarker>() {
            @Override
            public void onResponse(@androidx.annotation.Nullable ModelMarker data) {
                super.onResponse(data);
            }

            @Override
            public void onFailure(@Nullable Integer code, @Nullable String msg, @Nullable Throwable throwable) {

            }
        });
    }

    // 获取当前音频总时长
    public long getTotalDurationMillis() {
        // Parsed back from the displayed label, so the value is only as precise as the text from
        // millionsToNormalTime, and it is 0 when the label is empty.
        if (tvTimeEnd != null && !TextUtils.isEmpty(tvTimeEnd.getText().toString())) {
            return TimeUtil.timeToMillis(tvTimeEnd.getText().toString());
        }
        return 0;
    }

    // 获取当前播放速度
    public String getCurrentSpeed() {
        // If getInstance returns null, the fallback is "1.0", the text form of 1f.
        if (MrdMediaPlayHelper.getInstance() != null) {
            return String.valueOf(MrdMediaPlayHelper.getInstance().getSpeed());
        }
        return String.valueOf(1f);
    }

    // 获取当前播放的音频信息
    public AudioPlayBean getCurrentPlayAudio() {
        return currentPlayVideo;
    }

    public void stopPlayUI() {
        // Puts the controls into their stopped look; resetProgressBar here also seeks the player
        // to 0.
        ivPlayBtn.setImageResource(R.drawable.audio_icon_pause);
        ivPlayBtn.setSelected(false);
        coverAnim(false);
        resetProgressBar();
    }

    /**
     * Stopping only calls pause on the helper; together with the seek to 0 in stopPlayUI, this
     * leaves the track at its start.
     */
    public void stopPlay() {
        // 暂停音频
        MrdMediaPlayHelper.getInstance().pause();
    }

    /**
     * 播放下一首回调接口
     */
    public interface OnPlayNextListener {
        /**
         * 播放下一首时的回调
         *
         * @param nextAudio 下一首要播放的音频信息
         */
        void onPlayNext(AudioPlayBean nextAudio);
    }

    /**
     * 定时完成回调接口
     */
    public interface OnTimerCompleteListener {
        /**
         * Called when a track completes while AnalyticsKeys.TimerType is 1, after playback has
         * been stopped and the UI reset.
         */
        void onTimerComplete();
    }


    /**
     * 跳转指定位置
     *
     * @param lastTime 目标位置（秒）
     */
    public void seekToLastTime(float lastTime) {
        // Seconds become milliseconds, truncated toward zero: 12.3456 gives 12345.
        MrdMediaPlayHelper.getInstance().seekToProgress((int) (lastTime * 1000));
    }
}
