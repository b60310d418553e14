/*
 * Drives a bottom audio-player bar. It binds the play, mode, timer and seek views, plays tracks
 * through MrdMediaPlayHelper, and moves through a playlist that PlayListBuilder builds from a
 * NewsPlayListBean. It changes track when a track completes or when the media notification asks
 * for one. The scene string picks the branch: in news scenes a MrdPlayCtrViewModel fetches study
 * progress before some starts, prefetches or fetches the next news item and receives level-change
 * reports, and a trial limit can pause playback. Pending seek values are stored before play() and
 * applied in the loading-finished callback, while progress ticks feed the seek bar, a throttled
 * MediaSession state, AudioCallbackUtils and server reports. Callers construct it, call setScene
 * so the view model exists, set the play config and loop mode, start with a startPlay method, and
 * call destroy at the end.
 */
package com.alvevel.yueduying.ui.mrd;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Outline;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.server.camp.CampServerApi;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.web.VoicePlayerStatus;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.ModelMarker;
import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.model.NewsPlayListBean;
import com.alvevel.base.ui.model.PlayContentType;
import com.alvevel.base.ui.model.PlayListBuilder;
import com.alvevel.base.ui.model.PlayModeType;
import com.alvevel.base.ui.model.ReportParams;
import com.alvevel.base.utils.AudioSpeedUtil;
import com.alvevel.base.utils.HandlerTaskManager;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.utils.TimeFormatUtils;
import com.alvevel.base.viewhelper.AnimatedClickListener;
import com.alvevel.base.widget.PlayProgressCallback;
import com.alvevel.base.widget.VoiceExoPlayer;
import com.alvevel.yueduying.dialog.PlayTimerBottomDialog;
import com.alvevel.yueduying.dialog.WheelPickerTimerDialog;
import com.alvevel.yueduying.manager.AnalyticsKeys;
import com.alvevel.yueduying.manager.PlayTimerManager;
import com.alvevel.yueduying.service.MediaSessionService;
import com.alvevel.yueduying.utils.AudioCallbackUtils;
import com.alvevel.yueduying.utils.MediaSessionHelper;
import com.alvevel.yueduying.utils.TimeUtil;
import com.alvevel.yueduying.viewmodule.MrdPlayCtrViewModel;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.data.EventReporter;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;

import event.PlayStateEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for its own buttons, since AnimatedClickListener routes taps to
 * clickView. The MediaSession and timer callbacks post their work to the UI thread with
 * runOnUiThread before they touch views or playback state.
 */
public class MrdPlayCtrBottom extends AnimatedClickListener {
    /**
     * Key under which destroy asks HandlerTaskManager to release a countdown timer.
     */
    private static final String TIME_COUNTDOWN_TAG = "TIME_COUNTDOWN_TAG";
    /**
     * Holds the rotation animator that coverAnim creates for the play button, kept so the previous
     * one can be ended before a new one starts.
     */
    private ObjectAnimator loadingAnim;
    private TextView tvTimeEnd;

    /**
     * Lottie view shown with media_loading.json while the player reports loading; initView clips
     * its outline to an oval.
     */
    private LottieFixView imvLoading;
    private SeekBar seekBar;
    private TextView tvTimeStart, tvTimerCountdown;
    private ImageView ivPlayBtn, ivPlayPre, ivPlayNext, ivPlayMode, ivPlayTimer;

    /**
     * Read by startPlayFromStartLevel and startPlayBasedOnAccessibility when calling play.
     * startPlayFromConfig stores it through setVideoPathAndAutoPlay but plays with true unless the
     * play-current timer is set, and the level-based starts pass true.
     */
    private boolean autoplay;

    /**
     * URL of the current track. The next-track methods replay it without autoplay when the list is
     * empty or a loop count is reached, playAudio restarts it after a trial limit, and
     * findCurrentIndexByUrl matches it against the list.
     */
    private String videopath;
    private Activity activity;
    private View rootView;
    /**
     * Player wrapper created in the constructor; destroy detaches every listener that initView
     * sets on it.
     */
    public MrdMediaPlayHelper mrdMediaPlayHelper;
    /**
     * Time of the last playingCallBack, compared against callbackFreq to throttle progress
     * callbacks.
     */
    private long lastCallbackTime = 0;
    /**
     * Time of the last server progress report; a new report goes out once more than 5000 ms have
     * passed.
     */
    private long lastNativeCallbackTime = 0;
    /**
     * Time of the last MediaSession state update made from a progress tick; those updates are
     * spaced at least 2000 ms apart, and a seek-bar drag resets the clock.
     */
    private long lastMediaSessionUpdateTime = 0;
    /**
     * Minimum gap in milliseconds between playingCallBack calls, 1000 by default and changed by
     * setCallbackFreq.
     */
    private long callbackFreq = 1000;
    /**
     * Business tag sent with every recordSubmitData progress and completion report.
     */
    private String businessType = "";
    private SpeedChangeListener speedChangeListener;
    // 是否单曲循环
    private boolean isSingleLoop;
    // 播放列表
    private List<AudioPlayBean> playList;
    // 当前播放索引
    private int currentPlayIndex = -1;

    /**
     * Kept only for getNewsId and setNewsId; playback and reporting take the news id from
     * newsPlayListBean instead.
     */
    private int newsId;
    /**
     * Passed together with scene to the view model when prefetching or fetching the next news
     * item.
     */
    private String sceneParams;

    /**
     * isNewsScene compares this key with AnalyticsKeys.PUBLISH_DATE and NEWS_LIKE, and that result
     * gates the view model, study progress, the trial limit, skip-intro and speed saving.
     */
    private String scene;
    /**
     * Chooses the next-track method in resetDataAndPlay, resetDataAndPlayNews, playNext and
     * playPrevious. Values other than 0, 1 and 2 match no branch, so completion then starts no new
     * track.
     */
    private int fromLoopMode;//1单条重复、0单条顺序、2列表顺序
    /**
     * Number of full passes allowed by playNextInLoop and playNextInLoopNews; 0 or below lets them
     * wrap without end.
     */
    private int listLoopCount;//列表循环频次
    // 开始播放的level
    private int startLevel;

    /**
     * Source data for generateAndSetPlayList. It is replaced when the next news item is applied,
     * and setting it through setPlayConfig or setNewsPlayListBean drops any prefetched next item.
     */
    private NewsPlayListBean newsPlayListBean; // 必需
    private boolean isContinuousPlay = false; // 不是必须
    /**
     * Default levels used until setPlayConfig or setPlayLevels replaces them; Arrays.asList gives
     * a fixed-size list.
     */
    private List<Integer> playLevels = Arrays.asList(1, 2);
    private PlayContentType playContentType = PlayContentType.ORIGINAL_AND_EXPLANATION;
    private PlayModeType playModeType = PlayModeType.SINGLE;

    /**
     * Stops prefetchNextNewsPlayList from sending a second request while one is in flight. It is
     * reset when the prefetch result arrives or when clearPendingNextNews runs.
     */
    private boolean isFetchingNextNews = false;
    // 预加载到的下一条新闻播放数据
    private NewsPlayListBean pendingNextNewsPlayListBean;
    // 当前音频信息
    private AudioPlayBean currentPlayAudio;
    /**
     * Connects playback to the media notification. destroy sets it to null after unbinding, and
     * every use outside initMediaSession checks for null first.
     */
    private MediaSessionHelper mediaSessionHelper;

    // 是否跳过开头
    private boolean isSkipIntro = false;
    // 待应用的学习进度（百分比，0-100）
    private int pendingSeekPercentage = 0;
    // 待跳过的时间（毫秒），用于说明音频跳过开头功能
    private int pendingSkipTimeMills = 0;
    // 学习进度回调（用于在 onLoadingChanged 中准备完成后调用）
    private AudioPlayBean pendingPlayAudio;
    /**
     * Play step waiting for the study record; handleStudyRecordResult runs it once and clears it.
     * A second fetchAndApplyStudyProgress before the result arrives replaces it, so only the
     * latest start runs.
     */
    private Runnable pendingPlayCallback;
    // 上一个音频的level（用于检测level切换）
    private int lastPlayedLevel = -1;
    // 试听限制触发标志（防止重复触发）
    private boolean hasTriggeredTrialLimit = false;
    // 定时器相关
    private PlayTimerManager playTimerManager;
    /**
     * Compared with the duration of each progress tick; a different value is taken as a new track
     * and resets lastValidProgress.
     */
    private int currentAudioDuration = 0; // 当前音频的总时长（毫秒）
    //音频循环次数
    private int currentLoopCount = 0;
    /**
     * While false, progress ticks still update the time labels and the seek-bar maximum, but they
     * neither move the seek position nor update the MediaSession.
     */
    private boolean isProgressStable = false; // 进度是否稳定（准备完成后才更新）
    private int lastValidProgress = 0; // 上一次有效的播放进度

    /**
     * Goes through updateCurrentPlayAudioWithLevelCheck, so an outside assignment also reports a
     * level change, clears the trial flag and refreshes the notification metadata.
     */
    public void setCurrentPlayAudio(AudioPlayBean currentPlayAudio) {
        updateCurrentPlayAudioWithLevelCheck(currentPlayAudio);
    }

    /**
     * Observers are kept in fields because they are registered with observeForever and must be
     * handed back to removeObserver in removeViewModelObservers.
     */
    private Observer<MrdPlayCtrViewModel.StudyRecordResult> studyRecordObserver;
    private Observer<MrdPlayCtrViewModel.UpdateLevelResult> updateLevelResultObserver;
    private Observer<MrdPlayCtrViewModel.PlayListResult> nextPlayListObserver;
    private Observer<MrdPlayCtrViewModel.PlayListResult> prefetchPlayListObserver;
    private Observer<MrdPlayCtrViewModel.PlayListResult> fetchAndPlayListObserver;
    /**
     * Stays null outside news scenes and when the activity is not a FragmentActivity. Callers
     * check it and then play without study progress or next-news fetching.
     */
    private MrdPlayCtrViewModel viewModel;

    /**
     * Order matters: initView must run before initPlayTimer, because restoring a saved timer
     * writes to tvTimerCountdown. scene is still null at this point, so initViewModel returns at
     * once and setScene creates the view model later.
     */
    public MrdPlayCtrBottom(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        mrdMediaPlayHelper = MrdMediaPlayHelper.createInstance();
        playTimerManager = PlayTimerManager.getInstance();
        // 初始化ViewModel（仅在新闻场景下）
        initViewModel();

        // 初始化 MediaSession
        initMediaSession();

        initView(rootView);
        initPlayTimer();
    }

    /**
     * 初始化ViewModel（仅在新闻场景下）
     */
    private void initViewModel() {
        // 仅在新闻场景下初始化ViewModel
        if (!isNewsScene()) {
            return;
        }

        // 确保activity是LifecycleOwner
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The view model is scoped to the activity, so its LiveData belongs to the activity's
            // ViewModelProvider rather than to this object.
            viewModel = new ViewModelProvider(fragmentActivity).get(MrdPlayCtrViewModel.class);

            // 设置监听器
            initViewModelObservers(fragmentActivity);
        }
    }

    /**
     * 初始化ViewModel的LiveData观察者
     */
    private void initViewModelObservers(LifecycleOwner lifecycleOwner) {
        // Registration uses observeForever, so the lifecycleOwner argument does not bound these
        // observers and they stay active until removeViewModelObservers runs. Each observer skips
        // null results and clears its LiveData after handling one.
        if (viewModel == null) {
            return;
        }

        // 观察获取学习记录结果
        studyRecordObserver = result -> {
            if (result != null) {
                handleStudyRecordResult(result);
                // 清除结果
                viewModel.clearStudyRecord();
            }
        };
        viewModel.getStudyRecordLiveData().observeForever(studyRecordObserver);

        // 观察更新等级结果
        updateLevelResultObserver = result -> {
            if (result != null) {
                if (result.getSuccess()) {
                    Log.d("MrdPlayCtr", "等级更新成功: level=" + result.getLevelId());
                } else {
                    Log.e("MrdPlayCtr", "等级更新失败: " + result.getErrorMsg());
                }
                // 清除结果
                viewModel.clearUpdateLevelResult();
            }
        };
        viewModel.getUpdateLevelResultLiveData().observeForever(updateLevelResultObserver);

        // 观察获取下一条新闻播放列表结果
        nextPlayListObserver = result -> {
            if (result != null) {
                handleNextPlayListResult(result);
                // 清除结果
                viewModel.clearNextPlayList();
            }
        };
        viewModel.getNextPlayListLiveData().observeForever(nextPlayListObserver);

        // 观察预加载列表结果
        prefetchPlayListObserver = result -> {
            if (result != null) {
                handlePrefetchPlayListResult(result);
                // 清除结果
                viewModel.clearPrefetchPlayList();
            }
        };
        viewModel.getPrefetchPlayListLiveData().observeForever(prefetchPlayListObserver);

        // 观察重新获取并播放列表结果
        fetchAndPlayListObserver = result -> {
            if (result != null) {
                handleFetchAndPlayListResult(result);
                viewModel.clearFetchAndPlayList();
            }
        };
        // Results requested by fetchNextNewsPlayListAndPlay arrive here;
        // handleFetchAndPlayListResult acts on them only while fromLoopMode is still 2.
        viewModel.getFetchAndPlayListLiveData().observeForever(fetchAndPlayListObserver);
    }

    /**
     * 移除ViewModel的LiveData观察者
     */
    private void removeViewModelObservers() {
        // Called from destroy. Each observer is removed from the LiveData it was registered on and
        // its field is set to null, so a second call removes nothing.
        if (viewModel == null) {
            return;
        }

        if (studyRecordObserver != null) {
            viewModel.getStudyRecordLiveData().removeObserver(studyRecordObserver);
            studyRecordObserver = null;
        }

        if (updateLevelResultObserver != null) {
            viewModel.getUpdateLevelResultLiveData().removeObserver(updateLevelResultObserver);
            updateLevelResultObserver = null;
        }

        if (nextPlayListObserver != null) {
            viewModel.getNextPlayListLiveData().removeObserver(nextPlayListObserver);
            nextPlayListObserver = null;
        }

        if (prefetchPlayListObserver != null) {
            viewModel.getPrefetchPlayListLiveData().removeObserver(prefetchPlayListObserver);
            prefetchPlayListObserver = null;
        }

        if (fetchAndPlayListObserver != null) {
            viewModel.getFetchAndPlayListLiveData().removeObserver(fetchAndPlayListObserver);
            fetchAndPlayListObserver = null;
        }
    }

    /**
     * 是否为新闻场景
     */
    private boolean isNewsScene() {
        // True only for the two news scene keys; a null or empty scene is not a news scene.
        return !TextUtils.isEmpty(scene) && (scene.equals(AnalyticsKeys.PUBLISH_DATE)
                || scene.equals(AnalyticsKeys.NEWS_LIKE));
    }

    /**
     * 检测level变化并上报进度
     *
     * @param newAudio 新的音频
     */
    private void checkAndReportLevelChange(AudioPlayBean newAudio) {
        if (!isNewsScene()) {
            return;
        }

        if (newAudio == null || newAudio.getReportParams() == null) {
            return;
        }

        int newLevel = newAudio.getReportParams().getLevel();
        int newGroupId = newAudio.getReportParams().getGroup_id();

        // 检测level切换（从非-1 level切换到另一个level）
        if (lastPlayedLevel != -1 && lastPlayedLevel != newLevel) {
            // 上报level变化（使用 viewModel）
            if (viewModel != null) {
                // Only real switches are reported: the first audio after creation finds
                // lastPlayedLevel at -1 and is not reported. Example: moving from a level 1 audio
                // to a level 2 audio with group 7 sends updateUserNewsLevel(2, 7), while moving
                // from 2 to 2 sends nothing.
                viewModel.updateUserNewsLevel(newLevel, newGroupId);
            }
        }

        // 更新 lastPlayedLevel
        lastPlayedLevel = newLevel;
    }

    /**
     * 通过URL匹配查找当前播放音频的索引位置
     *
     * @return 列表中的索引，未找到返回-1
     */
    private int findCurrentIndexByUrl() {
        // 如果无法通过ID匹配，尝试通过URL匹配（兼容旧逻辑）
        EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引-根据url再次查找");
        // Fallback that the news next-track paths use when the id lookup fails. Each call sends
        // analytics events, and when several entries share the URL the first index wins.
        if (playList == null || playList.isEmpty() || TextUtils.isEmpty(videopath)) {
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引(url)-数据为空");
            return -1;
        }

        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean bean = playList.get(i);
            if (bean != null && videopath.equals(bean.getUrl())) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中检索到当前播放的索引(url)-" + i);
                return i;
            }
        }
        EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引(url)-没有检索到");

        return -1;
    }

    /**
     * 通过ID匹配查找当前播放音频的索引位置（优先使用，准确率高）
     *
     * @return 列表中的索引，未找到返回-1
     */
    private int findCurrentIndexById() {
        // Identity here is currentPlayAudio's id, so callers run this before they replace
        // currentPlayAudio. Example: list ids [a, b, c] with current b give 1, while an id missing
        // from the list or an empty id gives -1. An analytics event is sent on every path.
        if (playList == null || playList.isEmpty() || currentPlayAudio == null) {
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引-数据为空");

            return -1;
        }

        String currentAudioId = currentPlayAudio.getId();
        if (TextUtils.isEmpty(currentAudioId)) {
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引-id为空");

            return -1;
        }
        Logger.d("======A========切换前播放的音频:" + currentPlayAudio.toString());
        // 在列表中查找ID相同的音频
        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean bean = playList.get(i);
            if (bean != null && currentAudioId.equals(bean.getId())) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中检索到当前播放的索引" + i);
                return i;
            }
        }
        EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未检索到当前播放的索引-没有该数据");

        return -1;
    }

    /**
     * 查找指定等级的音频索引
     *
     * @param level 等级
     * @return 列表中的索引，未找到返回-1
     */
    private int findIndexByLevel(int level) {
        // Returns the first entry whose report params carry the level; levels of 0 or below never
        // match. startPlayFromStartLevel uses it.
        if (playList == null || playList.isEmpty()) {
            return -1;
        }

        if (level <= 0) {
            return -1;
        }

        // 遍历列表找到第一个匹配该level的索引
        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean bean = playList.get(i);
            if (bean != null && bean.getReportParams() != null
                    && bean.getReportParams().getLevel() == level) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 应用学习进度（实现说明功能的核心）
     * 使用新闻学习接口获取进度百分比，并在音频轨道加载后应用
     *
     * @param audio    要播放的音频
     * @param playCallback 应用进度后的播放回调
     */
    private void fetchAndApplyStudyProgress(AudioPlayBean audio, Runnable playCallback) {
        // Outside the news scene nothing is requested and playCallback runs at once. With a view
        // model present, playback waits for the study-record observer. Without report params or a
        // view model, the callback runs at once with no stored progress.
        if (!isNewsScene()) {
            if (playCallback != null) {
                playCallback.run();
            }
            return;
        }

        if (audio == null || audio.getReportParams() == null) {
            if (playCallback != null) {
                playCallback.run();
            }
            return;
        }

        if (viewModel == null) {
            // 如果viewModel不可用，直接执行回调
            if (playCallback != null) {
                playCallback.run();
            }
            return;
        }

        // 取出上报参数
        ReportParams reportParams = audio.getReportParams();
        // The report type is passed to the record request as the test id; the other fields are
        // copied unchanged.
        int groupId = reportParams.getGroup_id();
        int newsId = reportParams.getNews_id();
        int adaptationId = reportParams.getAdaptation_id();
        int testId = reportParams.getType();
        int levelId = reportParams.getLevel();
        String audioType = reportParams.getAudio_type();

        // 保存待应用的数据
        pendingPlayAudio = audio;
        // The callback is stored instead of run: handleStudyRecordResult sets
        // pendingSeekPercentage and then runs it, so play() starts with the seek already queued
        // for the loading-finished handler.
        pendingPlayCallback = playCallback;

        // 调用 viewModel 的方法获取学习记录
        viewModel.getNewsRecord(groupId, newsId, adaptationId, testId, levelId, audioType);

    }

    /**
     * 根据当前播放的level重新生成并播放
     *
     * @param audioType 要播放的音频类型
     */
    private void regenerateAndPlayFromSameLevelWithAudioType(final String audioType) {
        // 记录当前播放的level
        final int currentLevel = getCurrentPlayingLevel();

        // 重新生成播放列表
        generateAndSetPlayList();

        // 尝试找到相同level且audio_type匹配的音频
        if (currentLevel > 0 && playList != null && !playList.isEmpty()) {
            // Falls back in stages: startPlayFromLevelWithAudioType tries level and type,
            // startPlayFromLevel tries the level alone, and startPlayFromConfig plays the first
            // entry. With no current audio the level is -1, and the first entry plays.
            startPlayFromLevelWithAudioType(currentLevel, audioType);
        } else {
            // 兜底方案：播放第一条
            startPlayFromConfig();
        }
    }

    /**
     * 重新生成并从第一条播放
     */
    private void regenerateAndPlayFromFirst() {
        // 重新生成播放列表
        generateAndSetPlayList();

        // 播放第一条
        startPlayFromConfig();
    }

    /**
     * 原声切换到新类型
     *
     * @param newContentType 新的播放内容类型
     */
    private void handleOriginalToNewType(PlayContentType newContentType) {
        // EXPLANATION and ORIGINAL_AND_EXPLANATION both move playback to the explanation track of
        // the current level. Any other type only rebuilds the list and leaves the playing track
        // alone.
        if (newContentType == PlayContentType.EXPLANATION) {
            // 切换到说明音，保持level不变，切换到相同level的说明音
            regenerateAndPlayFromSameLevelWithAudioType(AnalyticsKeys.EXPLANATION);
        } else if (newContentType == PlayContentType.ORIGINAL_AND_EXPLANATION) {
            // 切换回原声 + 说明音，保持当前level
            regenerateAndPlayFromSameLevelWithAudioType(AnalyticsKeys.EXPLANATION);
        } else {
            // 重新生成播放列表
            generateAndSetPlayList();
        }
    }

    /**
     * 说明音频切换到新类型
     *
     * @param newContentType 新的播放内容类型
     */
    private void handleExplanationToNewType(PlayContentType newContentType) {
        // Only ORIGINAL jumps to another track, the original of the same level. Every other target
        // just rebuilds the list, so the explanation track keeps playing.
        if (newContentType == PlayContentType.ORIGINAL) {
            // 切换到原声，保持level不变，切换到相同level的原声
            regenerateAndPlayFromSameLevelWithAudioType(AnalyticsKeys.ORIGINAL);
        } else if (newContentType == PlayContentType.ORIGINAL_AND_EXPLANATION) {
            // 切换回原声+说明音，重新生成播放列表
            generateAndSetPlayList();
        } else {
            // 其他类型或未知类型，重新生成播放列表
            generateAndSetPlayList();
        }
    }

    /**
     * 获取当前播放音频的audio_type
     *
     * @return 当前音频的audio_type，如果获取不到则返回空字符串
     */
    private String getCurrentAudioType() {
        // Returns an empty string rather than null so callers can test it with TextUtils.isEmpty.
        // handleContentTypeChange treats the empty case as unknown and only rebuilds.
        if (currentPlayAudio != null && currentPlayAudio.getReportParams() != null) {
            String audioType = currentPlayAudio.getReportParams().getAudio_type();
            if (!TextUtils.isEmpty(audioType)) {
                return audioType;
            }
        }
        return "";
    }

    /**
     * 判断level是否在指定列表中
     *
     * @param level 要判断的level
     * @param levels 等级列表
     * @return 如果level在列表中返回true，否则返回false
     */
    private boolean isLevelInList(int level, List<Integer> levels) {
        if (levels == null || levels.isEmpty()) {
            return false;
        }
        // -1 is the no-current-audio value from getCurrentPlayingLevel, so it is rejected before
        // contains.
        if (level < 0) {
            return false;
        }
        return levels.contains(level);
    }

    /**
     * 获取当前播放音频的level
     *
     * @return 当前音频的level，如果获取不到则返回-1
     */
    private int getCurrentPlayingLevel() {
        // Unlike getCurrentPlayingLevelId there is no fallback here. -1 marks the missing audio,
        // and regenerateAndPlayFromSameLevelWithAudioType and isLevelInList reject it.
        if (currentPlayAudio != null && currentPlayAudio.getReportParams() != null) {
            return currentPlayAudio.getReportParams().getLevel();
        }
        return -1;
    }

    /**
     * 获取当前播放音频的level，获取不到时取播放等级列表的第一个，否则返回1
     */
    private int getCurrentPlayingLevelId() {
        // Fallback order example: with no current audio and playLevels [3, 4] it returns 3; with
        // an empty playLevels it returns 1.
        if (currentPlayAudio != null && currentPlayAudio.getReportParams() != null) {
            return currentPlayAudio.getReportParams().getLevel();
        }
        if (playLevels != null && !playLevels.isEmpty()) {
            return playLevels.get(0);
        }
        return 1;
    }

    /**
     * 处理播放级别变化
     *
     * @param newPlayLevels 新的播放级别列表
     */
    private void handlePlayLevelsChange(List<Integer> newPlayLevels) {
        // 1. 检查当前播的level，如果在新等级列表中，继续播放
        int newLevel = getCurrentPlayingLevel();
        // Example: while a level 2 track plays, new levels [1, 2] rebuild the list and the level 2
        // track keeps playing, while new levels [1, 3] rebuild and restart from the first entry.
        if (isLevelInList(newLevel, newPlayLevels)) {
            // 重新生成播放列表，保持当前播放内容类型
            generateAndSetPlayList();
            return;
        }
        // 2. 如果不在，从第一个等级开始播放
        regenerateAndPlayFromFirst();
    }

    /**
     * 根据当前音频类型切换到新类型
     *
     * @param newContentType 新的播放内容类型
     */
    private void handleContentTypeChange(String audioType, PlayContentType newContentType) {

        // audioType is the type of the track playing now. The caller has already stored
        // newContentType in playContentType, so every rebuild here uses the new type.
        if (TextUtils.isEmpty(audioType)) {
            // 重新生成播放列表
            generateAndSetPlayList();
            return;
        }

        // Compares with the AnalyticsKeys constants; a type that matches neither only rebuilds.
        boolean isExplanation = AnalyticsKeys.EXPLANATION.equals(audioType);
        boolean isOriginal = AnalyticsKeys.ORIGINAL.equals(audioType);
        if (isExplanation) {
            // 说明音频切换到新类型
            handleExplanationToNewType(newContentType);
        } else if (isOriginal) {
            // 原声切换到新类型
            handleOriginalToNewType(newContentType);
        } else {
            // 其他类型或未知类型，重新生成播放列表
            generateAndSetPlayList();
        }
    }

    /**
     * 根据循环方式设置播放模式
     *
     * @param modeType
     */
    private void setPlayModeTypeFromLoopMode(int modeType) {

        if (TextUtils.isEmpty(scene)) {
            return;
        }

        // Only news scenes map the loop mode onto playModeType. Values outside 0 to 2 leave
        // playMode null, setPlayModeType ignores null, and the previous mode stays.
        if (isNewsScene()) {
            PlayModeType playMode = null;
            if (modeType == 0) {
                // 0单条顺序
                playMode = PlayModeType.SINGLE;
            } else if (modeType == 1) {
                // 1单条重复
                playMode = PlayModeType.SINGLE_LOOP;
            } else if (modeType == 2) {
                // 2列表顺序
                playMode = PlayModeType.SEQUENCE;
            }
            setPlayModeType(playMode);
        }
    }

    /**
     * 播放完成上报
     */
    private void playCompleteUpload() {
        // Sends 100 as the progress value when a news track completes; the response and any
        // failure are ignored.
        CampServerApi.INSTANCE.recordSubmitData(100, this.currentPlayAudio, businessType, new HttpCallback.SimpleHttpCallback<ModelMarker>() {
            @Override
            public void onResponse(@Nullable ModelMarker response) {
                super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable @org.jetbrains.annotations.Nullable Integer errCode, @Nullable @org.jetbrains.annotations.Nullable String msg, @Nullable @org.jetbrains.annotations.Nullable Throwable throwable) {

            }
        });
    }

    /**
     * 初始化 MediaSession
     */
    private void initMediaSession() {
        // If the helper constructor or bindService throws, the error is only logged.
        try {
            mediaSessionHelper = new MediaSessionHelper(activity);
            mediaSessionHelper.bindService();
            Log.d("MediaSession", "MediaSession初始化成功");
        } catch (Exception e) {
            Log.e("MediaSession", "MediaSession初始化失败", e);
        }

        // 设置回调
        mediaSessionHelper.setPlaybackCallback(new MediaSessionService.PlaybackCallback() {
            @Override
            public void onPlay() {
                // Each notification callback is posted with runOnUiThread because the work touches
                // the player and the views.
                activity.runOnUiThread(() -> playAudio());
            }

            @Override
            public void onPause() {
                activity.runOnUiThread(() -> pauseAudio());
            }

            @Override
            public void onStop() {
                activity.runOnUiThread(() -> {
                    // Stop both stops the player and resets the button and seek bar, the same pair
                    // that completion uses.
                    stopPlay();
                    stopPlayUI();
                });
            }

            @Override
            public void onSkipToPrevious() {
                activity.runOnUiThread(() -> {
                    Log.d("MediaSession", "通知栏点击上一曲");
                    // 根据场景处理上一曲
                    if (isNewsScene()) {
                        // News scenes use the news variants, which act in all three loop modes;
                        // the other variants ignore mode 1.
                        playPreviousNews();
                    } else {
                        playPrevious();
                    }
                });
            }

            @Override
            public void onSkipToNext() {
                activity.runOnUiThread(() -> {
                    Log.d("MediaSession", "通知栏点击下一曲");
                    // 根据场景处理下一曲
                    if (isNewsScene()) {
                        playNextNews();
                    } else {
                        playNext();
                    }
                });
            }

            @Override
            public void onSeekTo(long position) {
                activity.runOnUiThread(() -> {
                    Log.d("MediaSession", "处理通知栏拖拽到: " + position / 1000 + "s");
                    // The seek target also becomes lastValidProgress, so the jump-back filter in
                    // the progress listener compares later positions with it instead of the
                    // position before the seek.
                    mrdMediaPlayHelper.seekToProgress((int) position);
                    lastValidProgress = (int) position;
                    seekBar.setProgress((int) position);
                    tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime((int) position));
                });
            }
        });
    }

    /**
     * 初始化定时播放器
     */
    private void initPlayTimer() {
        // Both timer listeners post to the UI thread because they update views. The static
        // AnalyticsKeys.TimerType and remainingMillis carry the timer choice across instances: 1
        // re-arms play-current, and 2 with time left restarts the custom timer with the remaining
        // milliseconds.
        playTimerManager.setOnTimerUpdateListener(new PlayTimerManager.OnTimerUpdateListener() {
            @Override
            public void onTimerUpdate(long remainingMillis, long totalMillis, PlayTimerManager.TimerType timerType) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerUI(remainingMillis, timerType);
                    }
                });
            }
        });

        playTimerManager.setOnTimerFinishListener(new PlayTimerManager.OnTimerFinishListener() {
            @Override
            public void onTimerFinish(PlayTimerManager.TimerType timerType) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pauses only if something is playing; the countdown label is hidden
                        // either way because updateTimerUI receives 0.
                        if (mrdMediaPlayHelper != null && mrdMediaPlayHelper.isPlaying()) {
                            pauseAudio();
                        }
                        updateTimerUI(0, timerType);
                    }
                });
            }
        });

        // 如果有保存的定时器，恢复UI显示
        if (AnalyticsKeys.TimerType == 1) {
            // 立即启动当前播放定时器
            handleTimerOptionSelected(PlayTimerManager.TimerType.PLAY_CURRENT, 0);
        } else if (AnalyticsKeys.TimerType == 2 && AnalyticsKeys.remainingMillis > 0) {
            // 以剩余时间重启自定义定时器
            handleTimerOptionSelected(PlayTimerManager.TimerType.CUSTOM, AnalyticsKeys.remainingMillis);

        }
    }

    /**
     * 显示播放定时器对话框
     */
    private void showPlayTimerDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // For play-current, handleTimerOptionSelected resets PlayTimerManager instead of starting
        // it, so the dialog's selection is taken from the static flag rather than from the
        // manager.
        PlayTimerManager.TimerType currentType = playTimerManager.getTimerType();
        // 播完当前模式下显示为 PLAY_CURRENT
        PlayTimerManager.TimerType showType = (AnalyticsKeys.TimerType == 1) ? PlayTimerManager.TimerType.PLAY_CURRENT : currentType;
        PlayTimerBottomDialog dialog = PlayTimerBottomDialog.newInstance(
                showType);

        dialog.setOnTimerOptionSelectedListener(new PlayTimerBottomDialog.TimerOptionListener() {
            @Override
            public void onTimerOptionSelected(PlayTimerManager.TimerType timerType, long durationMillis) {
                handleTimerOptionSelected(timerType, durationMillis);
            }

            @Override
            public void onCustomTimerClicked() {
                showCustomTimerPickerDialog();
            }
        });

        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "PlayTimerDialog");
        }
    }

    /**
     * 显示自定义时长选择对话框
     */
    private void showCustomTimerPickerDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The confirmed total in milliseconds starts a CUSTOM timer through
        // handleTimerOptionSelected.
        WheelPickerTimerDialog dialog = WheelPickerTimerDialog.newInstance(0, 0);

        dialog.setOnCustomTimerConfirmListener(new WheelPickerTimerDialog.CustomTimerConfirmListener() {
            @Override
            public void onCustomTimerConfirm(int hours, int minutes, long totalMillis) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.CUSTOM, totalMillis);
            }
        });

        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "CustomTimerPickerDialog");
        }
    }

    /**
     * 处理定时器选项选择
     */
    private void handleTimerOptionSelected(PlayTimerManager.TimerType timerType, long durationMillis) {
        // AnalyticsKeys.TimerType keeps three states: 0 off, 1 play-current, 2 countdown.
        // Play-current has no countdown; the next-track paths consume it by loading the next track
        // without autoplay and then switching the timer OFF.
        if (timerType == PlayTimerManager.TimerType.OFF) {
            playTimerManager.resetTimer();
            updateTimerUI(0, timerType);
            AnalyticsKeys.TimerType = 0;
        } else if (timerType == PlayTimerManager.TimerType.PLAY_CURRENT) {
            playTimerManager.resetTimer();
            // 1 is passed only so that updateTimerUI takes its positive branch and shows the
            // play-current label.
            updateTimerUI(1, timerType);
            AnalyticsKeys.TimerType = 1;
        } else {
            // Any other type, CUSTOM included, starts PlayTimerManager with the given duration; a
            // restored CUSTOM timer resumes from the saved remainingMillis.
            playTimerManager.startTimer(durationMillis, timerType);
            updateTimerUI(durationMillis, timerType);
            AnalyticsKeys.TimerType = 2;
        }
    }

    /**
     * 更新定时器UI显示
     */
    private void updateTimerUI(long remainingMillis, PlayTimerManager.TimerType timerType) {
        // Zero or less hides the label and clears the saved remaining time, so a later instance
        // does not restore a finished countdown. Positive countdowns save remainingMillis on every
        // tick for that restore.
        if (remainingMillis > 0) {
            if (timerType == PlayTimerManager.TimerType.PLAY_CURRENT) {
                tvTimerCountdown.setText("播完当前");
                tvTimerCountdown.setVisibility(View.VISIBLE);
            } else {
                String timeText = PlayTimerManager.formatRemainingTime(remainingMillis);
                tvTimerCountdown.setText(timeText);
                tvTimerCountdown.setVisibility(View.VISIBLE);
                AnalyticsKeys.remainingMillis = remainingMillis;
            }


        } else {
            tvTimerCountdown.setVisibility(View.GONE);
            AnalyticsKeys.remainingMillis = 0;
        }
    }

    /**
     * 格式化定时时长显示
     */
    private String formatTimerDuration(long millis) {
        // Counts whole minutes, rounded down. Examples: 1,800,000 ms gives "30分钟", 5,400,000 ms
        // gives "1小时30分钟", 7,200,000 ms gives "2小时", and 59,999 ms gives "0分钟".
        long totalMinutes = millis / 60000;

        if (totalMinutes < 60) {
            return totalMinutes + "分钟";
        } else {
            long hours = totalMinutes / 60;
            long minutes = totalMinutes % 60;
            if (minutes > 0) {
                return hours + "小时" + minutes + "分钟";
            } else {
                return hours + "小时";
            }
        }
    }

    /**
     * Binds the views and the three player listeners. The constructor calls it once, and every id
     * looked up here must exist in rootView.
     */
    private void initView(View rootView) {
        ivPlayBtn = rootView.findViewById(R.id.ivPlayBtn);

        imvLoading = rootView.findViewById(R.id.imvLoading);
        // The oval outline together with setClipToOutline keeps the loading animation inside a
        // circle the size of the view.
        imvLoading.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        imvLoading.setClipToOutline(true);
        ivPlayPre = rootView.findViewById(R.id.ivPlayPre);
        ivPlayNext = rootView.findViewById(R.id.ivPlayNext);
        ivPlayMode = rootView.findViewById(R.id.ivPlayMode);
        ivPlayTimer = rootView.findViewById(R.id.ivPlayTimer);
        tvTimerCountdown = rootView.findViewById(R.id.tvTimerCountdown);
        seekBar = rootView.findViewById(R.id.seekBar);
        tvTimeStart = rootView.findViewById(R.id.tvTimeStart);
        tvTimeEnd = rootView.findViewById(R.id.tvTimeEnd);

        // All six views share this instance as their listener; clickView tells them apart by id,
        // and the timer icon and the countdown label open the same dialog.
        ivPlayBtn.setOnClickListener(this);
        ivPlayPre.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        ivPlayTimer.setOnClickListener(this);
        tvTimerCountdown.setOnClickListener(this);

        // Completion first notifies AudioCallbackUtils, then stops the player and resets the bar,
        // and only then picks the next track, so the next play() starts from a stopped player and
        // a zeroed seek bar.
        mrdMediaPlayHelper.setOnCompletionListener(new MrdMediaPlayHelper.PlayCompletionListener() {
            @Override
            public void onCompletion(boolean isFinish, int duration, int progress) {
                AudioCallbackUtils.stopCallBack("complete", "", true, currentPlayAudio, activity);
                // 播放完成时停止播放并重置UI
                stopPlay();
                stopPlayUI();

                resetDataAndPlayScene();

            }
        });

        // Each progress tick feeds four consumers at their own rates: the seek bar and time
        // labels, the MediaSession state every 2 s, AudioCallbackUtils at callbackFreq, and the
        // server every 5 s. The trial check runs last.
        mrdMediaPlayHelper.setPlayProgressListener(new PlayProgressCallback() {
            @Override
            public void onPlayProgress(int displayProgress, int duration) {
                // 确保进度值有效
                if (displayProgress > duration) {
                    // Clamping keeps the time label from passing the duration; for example, 61,200
                    // ms against a 61,000 ms duration shows 61,000 ms.
                    displayProgress = duration;
                }

                tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(displayProgress));
                tvTimeEnd.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(duration));
                // The time labels and the maximum update on every tick, even before progress is
                // stable.
                seekBar.setMax(duration);

                // 只在进度稳定后才更新 seekBar 进度，避免在准备期间更新
                if (isProgressStable && duration > 0) {
                    // 检测音频时长是否变化（新音频加载）
                    if (currentAudioDuration != duration) {
                        // A new duration is taken as a new track, and resetting lastValidProgress
                        // to 0 lets its first positions pass the jump-back check. After a load the
                        // runnable has zeroed currentAudioDuration, so the first stable tick lands
                        // here and also replaces any seek target held in lastValidProgress with 0.
                        currentAudioDuration = duration;
                        // 新音频加载，重置上一次有效进度
                        lastValidProgress = 0;
                    }

                    // 进度有效性检查：
                    // 1. 进度必须在 [0, duration] 范围内
                    // 2. 进度不能突然跳回很小的值（差值在2秒以内的回退仍视为有效）
                    if (displayProgress <= duration && displayProgress >= 0) {
                        // 如果进度突然从较大值跳到很小的值，且差值很大，可能是无效进度，忽略
                        if (displayProgress < lastValidProgress && Math.abs(displayProgress - lastValidProgress) >= 2000) {
                            // 进度突然跳回，可能是无效值，不更新 UI
                            // 但保持上一次有效进度
                        } else {
                            // 正常更新 seekBar 进度
                            seekBar.setProgress(displayProgress);
                            // Jump-back filter example: with lastValidProgress at 30,000, a
                            // reading of 1,000 ms (29,000 back) is dropped, while 29,000 ms (1,000
                            // back) or any forward value is shown and becomes the new baseline.
                            lastValidProgress = displayProgress;

                            // 更新 MediaSession 的播放进度
                            long currentTime = System.currentTimeMillis();
                            // Runs only while the player is playing, so a paused player never
                            // pushes a playing state to the notification.
                            if (mediaSessionHelper != null && mrdMediaPlayHelper.isPlaying()) {
                                // 每2秒更新一次 MediaSession 状态，避免更新太频繁
                                if (currentTime - lastMediaSessionUpdateTime >= 2000) {
                                    Log.d("MediaSession", "更新播放进度: " + displayProgress / 1000 + "s / " + duration / 1000 + "s, 速率: " + mrdMediaPlayHelper.getSpeed());
                                    // 使用实际进度和当前播放速率
                                    float speed = mrdMediaPlayHelper.getSpeed();
                                    mediaSessionHelper.updatePlaybackStatePlaying(displayProgress, speed);

                                    // 时长未知或与实际时长相差5秒以上时，更新为实际时长
                                    if (currentPlayAudio != null &&
                                            (currentPlayAudio.getDuration() == 0 ||
                                                    Math.abs(currentPlayAudio.getDuration() * 1000L - duration) > 5000)) {
                                        // The bean stores its duration in seconds, hence the
                                        // factor of 1000. Example: a bean duration of 60 against a
                                        // player duration of 66,000 ms differs by 6,000 ms and
                                        // triggers an update, while 64,000 ms does not.
                                        Log.d("MediaSession", "更新实际时长: " + duration / 1000 + "s");
                                        mediaSessionHelper.updateMetadata(currentPlayAudio, duration);
                                    }

                                    lastMediaSessionUpdateTime = currentTime;
                                }
                            }
                        }
                    }
                }
                //按回调频率上报当前播放进度
                long currentTime = System.currentTimeMillis();
                // Runs even before progress is stable. Example: with callbackFreq 500 and ticks
                // every 200 ms, a callback goes out on about every third tick.
                if (currentTime - lastCallbackTime >= callbackFreq) {
                    //进度条的回调
                    AudioCallbackUtils.playingCallBack(TimeUtil.millisToSeconds(displayProgress), TimeUtil.millisToSeconds(duration), currentPlayAudio, activity);
                    lastCallbackTime = currentTime;
                }


                //上报服务
                currentTime = System.currentTimeMillis();
                // The percentage rounds up: 45,000 ms of 120,000 ms is 37.5 and is sent as 38, and
                // a zero duration sends 0. The response and any failure are ignored.
                if (currentTime - lastNativeCallbackTime > 5000) {
                    // 每5秒上报一次进度
                    int percentage = duration > 0 ? (int) Math.ceil((double) displayProgress / duration * 100) : 0;
                    CampServerApi.INSTANCE.recordSubmitData(percentage,
                            currentPlayAudio,
                            businessType,
                            new HttpCallback.SimpleHttpCallback<ModelMarker>() {
                                @Override
                                public void onResponse(@Nullable ModelMarker response) {
                                    super.onResponse(response);
                                }

                                @Override
                                public void onFailure(@Nullable @org.jetbrains.annotations.Nullable Integer errCode, @Nullable @org.jetbrains.annotations.Nullable String msg, @Nullable @org.jetbrains.annotations.Nullable Throwable throwable) {

                                }
                            });
                    lastNativeCallbackTime = currentTime;
                }

                // 检查试听限制（仅在新闻场景下）
                checkAndHandleTrialLimit(displayProgress);

            }
        });

        // Only the end of a drag acts; positions during the drag are not sent to the player.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 用户开始拖拽
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the thumb position at release, seeks the player there and makes it the
                // jump-back baseline.
                int progress = seekBar.getProgress();
                seekBar.setProgress(progress);
                mrdMediaPlayHelper.seekToProgress(progress);

                // 更新上一次有效进度
                lastValidProgress = progress;

                // 立即更新 MediaSession 的播放位置（拖拽后立即显示，不等待下次更新）
                if (mediaSessionHelper != null) {
                    Log.d("MediaSession", "拖拽进度条，更新位置: " + progress / 1000 + "s");
                    float speed = mrdMediaPlayHelper.getSpeed();
                    mediaSessionHelper.updatePlaybackStatePlaying(progress, speed);
                    lastMediaSessionUpdateTime = System.currentTimeMillis();
                }
            }
        });

        // Pending seeks land in this listener: setting up a track stores them, and this callback
        // applies them once the player has finished loading.
        mrdMediaPlayHelper.setLoadingChangedListener(new VoiceExoPlayer.OnLoadingChangedListener() {
            @Override
            public void onLoadingChanged(VoicePlayerStatus status, boolean loading) {
                if (loading) {
                    // 开始加载时，标记进度不稳定
                    ivPlayBtn.setClickable(false);
                    // Marks progress unstable so ticks during preparation cannot move the seek
                    // bar, and disables the button so taps during loading do nothing.
                    isProgressStable = false;
                    ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_loading);
                    ivPlayBtn.setSelected(false);
                    startLoadingAnim();
                    coverAnim(false);
                    AudioCallbackUtils.bufferingCallBack(currentPlayAudio, activity);
                } else {
                    // 加载完成，延迟一小段时间后标记进度稳定
                    // 这样可以避免准备期间的无效进度更新
                    ivPlayBtn.setClickable(true);
                    // The rest runs 10 ms later through a Handler bound to the calling thread's
                    // looper.
                    stopLoadingAnim();
                    // 延迟 10ms 等待播放器状态稳定
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the posted work if the helper has been set to null in the
                            // meantime.
                            if (mrdMediaPlayHelper == null) return;

                            // 标记进度稳定
                            isProgressStable = true;
                            // 重置上一次有效进度，准备接收新的进度值
                            lastValidProgress = 0;
                            // Both values are zeroed before any pending seek is applied, so the
                            // seek sets the baseline from a clean state.
                            currentAudioDuration = 0;

                            // 准备完成后，应用待应用的学习进度或跳过开头
                            // 优先应用学习进度（说明功能），如果没有则应用跳过时间（说明音频跳过开头）
                            if (pendingSeekPercentage > 0 && pendingSeekPercentage < 100) {
                                // 检查准备完成后的总时长
                                long actualDuration = (long) mrdMediaPlayHelper.getDurationMills();
                                // Study progress wins over skip-intro, and only values strictly
                                // between 0 and 100 seek. Example: 40% of 150,000 ms seeks to
                                // 60,000 ms. If the duration is still unknown the seek is dropped,
                                // but both pending values are cleared anyway.
                                if (actualDuration > 0) {
                                    int targetMillis = (int) (pendingSeekPercentage * actualDuration / 100);
                                    Log.d("StudyProgress", "应用学习进度: " + pendingSeekPercentage + "%, 总时长: " + actualDuration + "ms, 跳转位置: " + targetMillis + "ms");
                                    mrdMediaPlayHelper.seekToProgress(targetMillis);
                                    lastValidProgress = targetMillis; // 更新上一次有效进度
                                    seekBar.setProgress(targetMillis);
                                    tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(targetMillis));

                                    // 更新 MediaSession 的播放进度
                                    if (mediaSessionHelper != null) {
                                        float speed = mrdMediaPlayHelper.getSpeed();
                                        mediaSessionHelper.updatePlaybackStatePlaying(targetMillis, speed);
                                    }
                                }
                                // 清空待应用的学习进度
                                pendingSeekPercentage = 0;
                                // 同时清空待跳过的时间（学习进度优先）
                                pendingSkipTimeMills = 0;
                            } else if (pendingSkipTimeMills > 0) {
                                // 应用跳过开头时间
                                Log.d("SkipIntro", "应用跳过开头: " + pendingSkipTimeMills + "ms");
                                // The skip value comes from calculateSkipTimeMills and is already
                                // in milliseconds.
                                mrdMediaPlayHelper.seekToProgress(pendingSkipTimeMills);
                                lastValidProgress = pendingSkipTimeMills; // 更新上一次有效进度
                                seekBar.setProgress(pendingSkipTimeMills);
                                tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(pendingSkipTimeMills));

                                // 更新 MediaSession 的播放进度
                                if (mediaSessionHelper != null) {
                                    float speed = mrdMediaPlayHelper.getSpeed();
                                    mediaSessionHelper.updatePlaybackStatePlaying(pendingSkipTimeMills, speed);
                                }
                                // 清空待跳过的时间
                                pendingSkipTimeMills = 0;
                            }

                            // The playing state shows only when the player reports kPlaying and
                            // autoplay is on. Otherwise the bar shows paused, which covers play()
                            // calls made with autoplay false.
                            if (status == VoicePlayerStatus.kPlaying && mrdMediaPlayHelper.getAutoPlay()) {
                                ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_play);
                                ivPlayBtn.setSelected(true);
                                coverAnim(true);
                                if (mediaSessionHelper != null) {
                                    mediaSessionHelper.startService();
                                    // 使用 lastValidProgress（可能已更新为学习进度或跳过时间）
                                    float speed = mrdMediaPlayHelper.getSpeed();
                                    mediaSessionHelper.updatePlaybackStatePlaying(lastValidProgress, speed);
                                }
                            } else {
                                ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_pause);
                                ivPlayBtn.setSelected(false);
                                coverAnim(false);
                                if (mediaSessionHelper != null) {
                                    mediaSessionHelper.updatePlaybackStatePaused(lastValidProgress);
                                }
                            }
                        }
                    }, 10);
                }
            }
        });
    }

    /**
     * Starts the looping Lottie animation; stopLoadingAnim hides and cancels it.
     */
    private void startLoadingAnim() {
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    private void stopLoadingAnim() {
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
    }

    @Override
    protected void clickView(View view) {
        // The previous and next buttons do not change track; they call setToSlow and seeKToFast
        // with 5. Track changes come from completion and from the notification.
        switch (view.getId()) {
            case R.id.ivPlayBtn:
                if (ivPlayBtn.isSelected()) {
                    pauseAudio();
                } else {
                    playAudio();
                }
                break;
            case R.id.ivPlayMode:
                // 切换模式
                setLoopMode(!isSingleLoop);
                break;
            case R.id.ivPlayPre:
                mrdMediaPlayHelper.setToSlow(5);
                break;
            case R.id.ivPlayNext:
                mrdMediaPlayHelper.seeKToFast(5);
                break;
            case R.id.ivPlayTimer:
            case R.id.tvTimerCountdown:
                showPlayTimerDialog();
                break;
        }
    }


    /**
     * A selected button means playing, which is why clickView pauses when the button is selected.
     */
    private void playAudio() {
        if (mrdMediaPlayHelper == null) return;

        // 如果试听结束后用户点击播放按钮，从头开始播放
        if (isNewsScene() && hasTriggeredTrialLimit && !TextUtils.isEmpty(videopath)) {
            // Once the trial limit has fired, play restarts the same URL from 0 with autoplay
            // instead of resuming; clearing the flag lets the limit trigger again during the
            // replay.
            Log.d("TrialLimit", "试听限制后点击播放，从头播放: " + videopath);
            hasTriggeredTrialLimit = false;
            // 重置进度条和时间
            seekBar.setProgress(0);
            tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(0));
            lastValidProgress = 0;
            // 从头播放
            mrdMediaPlayHelper.play(videopath, true);
            // 更新UI
            ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_play);
            ivPlayBtn.setSelected(true);
            coverAnim(true);
            // 更新MediaSession状态
            if (mediaSessionHelper != null) {
                mediaSessionHelper.startService();
                float speed = mrdMediaPlayHelper.getSpeed();
                mediaSessionHelper.updatePlaybackStatePlaying(0, speed);
            }
            return;
        }

        ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_play);
        ivPlayBtn.setSelected(true);
        coverAnim(true);

        // 未开启自动播放时先开启
        if (!mrdMediaPlayHelper.getAutoPlay()) {
            mrdMediaPlayHelper.setAutoPlay(true);
        }
        // Autoplay is forced on first because the completion paths turn it off before choosing the
        // next track.
        mrdMediaPlayHelper.start();
        // 发送 EventBus 事件
        EventBus.getDefault().post(new PlayStateEvent(false));

        // 恢复时更新 MediaSession 状态并启动服务，确保通知栏能正确显示
        if (mediaSessionHelper != null) {
            Log.d("MediaSession", "启动MediaSession服务并设置播放状态");
            mediaSessionHelper.startService();

            // 设置播放状态
            float speed = mrdMediaPlayHelper.getSpeed();
            // The notification receives lastValidProgress, the last accepted position, rather than
            // a fresh query to the player.
            mediaSessionHelper.updatePlaybackStatePlaying(lastValidProgress, speed);
        }
    }

    private void pauseAudio() {
        if (mrdMediaPlayHelper == null) return;
        ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_pause);
        ivPlayBtn.setSelected(false);
        coverAnim(false);
        mrdMediaPlayHelper.pause();
        // PlayStateEvent carries true on pause and false on play.
        EventBus.getDefault().post(new PlayStateEvent(true));
        //当前播放音频
        AudioCallbackUtils.pausedCallBack(true, this.currentPlayAudio, activity);

        // 暂停时更新 MediaSession 状态
        if (mediaSessionHelper != null) {
            mediaSessionHelper.updatePlaybackStatePaused(lastValidProgress);
        }
    }

    /**
     * 根据音频类型应用保存的语速
     *
     * @param audioType 音频类型
     */
    private void applySpeedForAudioType(String audioType) {
        // Applies the stored speed for the audio type and tells speedChangeListener. setSpeed
        // saves these values under the same two keys in news scenes. Types other than original and
        // explanation change nothing.
        if (mrdMediaPlayHelper == null || TextUtils.isEmpty(audioType)) {
            return;
        }
        if (audioType.equals(AnalyticsKeys.ORIGINAL)) {
            // 未保存过语速时使用默认原声语速
            if (PreferenceUtils.getFloat("news_original_audio_rate_key") < 0.0F) {
                mrdMediaPlayHelper.setSpeed(AudioSpeedUtil.getOriginalAudioSpeed());
            } else {
                mrdMediaPlayHelper.setSpeed(PreferenceUtils.getFloat("news_original_audio_rate_key"));
            }
            if (speedChangeListener != null) {
                speedChangeListener.onSpeedChanged(getSpeed());
            }
        } else if (audioType.equals(AnalyticsKeys.EXPLANATION)) {
            // 未保存过语速时使用默认说明音语速
            if (PreferenceUtils.getFloat("news_explanation_audio_rate_key") < 0.0F) {
                mrdMediaPlayHelper.setSpeed(AudioSpeedUtil.getExplanationAudioSpeed());
            } else {
                mrdMediaPlayHelper.setSpeed(PreferenceUtils.getFloat("news_explanation_audio_rate_key"));
            }
            if (speedChangeListener != null) {
                speedChangeListener.onSpeedChanged(getSpeed());
            }
        }
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Resets progress tracking for the new URL and clears skip-intro, so the startPlay methods set
     * pendingSkipTimeMills after calling this. Nothing is played here.
     */
    public void setVideoPathAndAutoPlay(String url, boolean autoplay) {
        this.videopath = url;
        this.autoplay = autoplay;
        // 重置进度稳定标志，准备加载新音频
        isProgressStable = false;
        lastValidProgress = 0;
        currentAudioDuration = 0;
        pendingSkipTimeMills = 0;
    }

    /**
     * Only changes the flag; nothing is played or reset.
     */
    public void setVideoNewsAutoPlay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /**
     * Read by generateAndSetPlayList; setPlayLevels overwrites it from the number of levels.
     */
    public void setContinuousPlay(boolean continuousPlay) {
        isContinuousPlay = continuousPlay;
    }

    /**
     * 一次性设置连续播放配置
     *
     * @param newsPlayListBean 播放列表数据（必填）
     * @param levels           要播放的 level 列表
     * @param playContentType  播放内容类型
     * @param playModeType     播放模式类型
     */
    public void setContinuousPlayConfig(NewsPlayListBean newsPlayListBean,
                                        List<Integer> levels,
                                        PlayContentType playContentType,
                                        PlayModeType playModeType) {
        // 连播模式，levels参数已经是列表形式
        setPlayConfig(newsPlayListBean, true, levels, playContentType, playModeType);
    }

    /**
     * 一次性设置非连播配置
     *
     * @param newsPlayListBean 播放列表数据（必填）
     * @param level            要播放的 level（单个等级）
     * @param playContentType  播放内容类型
     * @param playModeType     播放模式类型
     */
    public void setNonContinuousPlayConfig(NewsPlayListBean newsPlayListBean,
                                           int level,
                                           PlayContentType playContentType,
                                           PlayModeType playModeType) {
        // 非连播模式，使用 PlayListBuilder 根据播放模式创建等级列表
        List<Integer> levelList = (playModeType == PlayModeType.SEQUENCE)
                ? PlayListBuilder.createSequenceLevelList(level)
                : PlayListBuilder.createSingleLevelList(level);

        // SEQUENCE takes its list from PlayListBuilder.createSequenceLevelList and every other
        // mode from createSingleLevelList. Either way the config is stored as non-continuous and
        // the playlist is rebuilt without starting playback.
        setPlayConfig(newsPlayListBean, false, levelList, playContentType, playModeType);
    }

    /**
     * 播放类型变更
     *
     * @param fromLoopMode
     * @param listLoopCount
     */
    public void setFromLoopMode(int fromLoopMode, int listLoopCount) {
        // Choosing a mode restarts the pass count and, in news scenes, maps the mode onto
        // playModeType; the playlist is not rebuilt.
        this.fromLoopMode = fromLoopMode;
        this.listLoopCount = listLoopCount;
        this.currentLoopCount = 0; // 切换模式时重置循环计数
        EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_PLAY_TYPE, "播放方式:" + fromLoopMode + ";循环次数:" + listLoopCount);
        // 同步更新 playModeType
        setPlayModeTypeFromLoopMode(fromLoopMode);
    }

    /**
     * 从播放列表第一条开始播放
     */
    public void startPlayFromConfig() {
        // Entry point after setting a config; with no list built it does nothing.
        if (playList == null || playList.isEmpty()) {
            return;
        }

        // Inaccessible news, with is_accessible FALSE, plays the trial track instead; a null flag
        // counts as accessible here.
        if (newsPlayListBean != null && Boolean.FALSE.equals(newsPlayListBean.getIs_accessible())) {
            // 上报试听用户
            EventReporter.reportEvent(AnalyticsKeys.TRY_LISTEN_TAG,
                    "开始试听:" + newsPlayListBean.getNews_id());
            // 处理试听播放
            startPlayBasedOnAccessibility();
            return;
        }

        // The index and current audio are set before play() so that the loading and progress
        // callbacks already see the new track.
        currentPlayIndex = 0;
        AudioPlayBean firstAudio = playList.get(0);
        if (firstAudio != null && !TextUtils.isEmpty(firstAudio.getUrl())) {
            Logger.d("======A========firstAudio====" + firstAudio.getId());
            updateCurrentPlayAudioWithLevelCheck(firstAudio);
            videopath = firstAudio.getUrl();
            // The skip time is computed after setVideoPathAndAutoPlay because that call zeroes
            // pendingSkipTimeMills.
            setVideoPathAndAutoPlay(videopath, autoplay);
            // 计算大音轨的跳过时间
            pendingSkipTimeMills = calculateSkipTimeMills(firstAudio);
            if (mrdMediaPlayHelper != null) {
                // With the play-current timer set, the first entry is loaded but not started, and
                // the timer is switched off below.
                if (AnalyticsKeys.TimerType == 1) {
                    mrdMediaPlayHelper.play(firstAudio.getUrl(), false);
                } else {
                    mrdMediaPlayHelper.play(firstAudio.getUrl(), true);
                }
                // Speed is applied only for the literal types "original" and "explanation";
                // applySpeedForAudioType then matches them against the AnalyticsKeys constants.
                if (firstAudio.getReportParams() != null) {
                    if (!TextUtils.isEmpty(firstAudio.getReportParams().getAudio_type())) {
                        if (firstAudio.getReportParams().getAudio_type().equals("original")) {
                            applySpeedForAudioType(firstAudio.getReportParams().getAudio_type());
                        }
                    }
                    if (!TextUtils.isEmpty(firstAudio.getReportParams().getAudio_type())) {
                        if (firstAudio.getReportParams().getAudio_type().equals("explanation")) {
                            applySpeedForAudioType(firstAudio.getReportParams().getAudio_type());
                        }
                    }
                }
            }
        }
        // Runs even when the first entry has no URL, so this call always consumes the play-current
        // timer once the list is non-empty and accessible.
        if (AnalyticsKeys.TimerType == 1) {
            handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
        }
    }

    /**
     * 根据具体配置播放
     */
    public void startPlayFromLevel(int level) {
        // Unlike startPlayFromConfig there is no trial check here, and playback always uses
        // autoplay true.
        if (playList == null || playList.isEmpty()) {
            return;
        }

        // 查找第一条匹配传递的level参数的音频
        int targetIndex = -1;
        // The first entry with the level wins, whatever its audio type.
        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean bean = playList.get(i);
            if (bean != null && bean.getReportParams() != null) {
                int beanLevel = bean.getReportParams().getLevel();
                if (beanLevel == level) {
                    targetIndex = i;
                    break;
                }
            }
        }

        // 如果找到匹配的音频，直接播放
        if (targetIndex >= 0) {
            currentPlayIndex = targetIndex;
            AudioPlayBean targetAudio = playList.get(currentPlayIndex);
            if (targetAudio != null && !TextUtils.isEmpty(targetAudio.getUrl())) {
                // 准备播放目标音频，播放前先获取并应用学习进度
                fetchAndApplyStudyProgress(targetAudio, () -> {
                    // Runs once the study record arrives in news scenes with a view model, and at
                    // once otherwise. The current audio, path and skip time change only then, so
                    // the old track's state remains until the record returns.
                    updateCurrentPlayAudioWithLevelCheck(targetAudio);
                    videopath = targetAudio.getUrl();
                    setVideoPathAndAutoPlay(videopath, true);
                    // 计算大音轨的跳过时间
                    pendingSkipTimeMills = calculateSkipTimeMills(targetAudio);
                    if (mrdMediaPlayHelper != null) {
                        mrdMediaPlayHelper.play(targetAudio.getUrl(), true);
                    }
                });
            }
        } else {
            // 没找到匹配的音频，播放第一条
            startPlayFromConfig();
        }
    }

    /**
     * 根据具体配置播放（指定 audio_type）
     * 连播模式下，需要在指定的 audio_type 列表中选择一个进行播放
     *
     * @param level     目标 level
     * @param audioType 指定的音频类型（original 或 explanation）
     */
    public void startPlayFromLevelWithAudioType(int level, String audioType) {
        // A match needs both level and audio type. Without one it falls back to
        // startPlayFromLevel, which ignores the type.
        if (playList == null || playList.isEmpty()) {
            return;
        }

        // 在播放列表中查找匹配 level 和 audio_type 的音频
        int targetIndex = -1;
        for (int i = 0; i < playList.size(); i++) {
            AudioPlayBean bean = playList.get(i);
            if (bean != null && bean.getReportParams() != null) {
                int beanLevel = bean.getReportParams().getLevel();
                if (beanLevel == level
                        && !TextUtils.isEmpty(bean.getReportParams().getAudio_type())
                        && bean.getReportParams().getAudio_type().equals(audioType)) {
                    targetIndex = i;
                    break;
                }
            }
        }

        // 如果找到匹配的音频，播放
        if (targetIndex >= 0) {
            currentPlayIndex = targetIndex;
            AudioPlayBean targetAudio = playList.get(currentPlayIndex);
            if (targetAudio != null && !TextUtils.isEmpty(targetAudio.getUrl())) {
                Logger.d("======A========targetAudio===" + targetAudio.getId());
                // 播放前先获取并应用学习进度
                fetchAndApplyStudyProgress(targetAudio, () -> {
                    updateCurrentPlayAudioWithLevelCheck(targetAudio);
                    videopath = targetAudio.getUrl();
                    setVideoPathAndAutoPlay(videopath, true);
                    // 计算大音轨的跳过时间
                    pendingSkipTimeMills = calculateSkipTimeMills(targetAudio);
                    // 应用语速设置（根据音频类型）
                    if (mrdMediaPlayHelper != null) {
                        // Speed is set from the requested type before play(); the matched track
                        // has that same type.
                        applySpeedForAudioType(audioType);
                        mrdMediaPlayHelper.play(targetAudio.getUrl(), true);
                    }
                });
            }
        } else {
            // 没找到匹配的音频，按 level 播放
            startPlayFromLevel(level);

        }
    }


    /**
     * 从起始等级 startLevel 开始播放，找不到时从第一条播放
     */
    public void startPlayFromStartLevel() {
        // Runs the same trial check as startPlayFromConfig, then looks up startLevel; a startLevel
        // of 0 or below never matches, and the first entry plays.
        if (playList == null || playList.isEmpty()) {
            return;
        }

        if (newsPlayListBean != null && Boolean.FALSE.equals(newsPlayListBean.getIs_accessible())) {
            // 上报试听用户
            EventReporter.reportEvent(AnalyticsKeys.TRY_LISTEN_TAG,
                    "开始试听:" + newsPlayListBean.getNews_id());
            // 处理试听播放
            startPlayBasedOnAccessibility();
            return;
        }
        // 查找第一条匹配 startLevel 的音频
        int targetIndex = findIndexByLevel(startLevel);

        // 如果找到匹配的音频，直接播放
        if (targetIndex >= 0) {
            // Plays with the autoplay field rather than forcing true, and only after the study
            // record has been applied.
            currentPlayIndex = targetIndex;
            AudioPlayBean targetAudio = playList.get(currentPlayIndex);
            if (targetAudio != null && !TextUtils.isEmpty(targetAudio.getUrl())) {
                Logger.d("======A========" + targetAudio.getId());
                Logger.d("======A========" + playList.size());
                Logger.d("======A========startPlayFromStartLevel found level=" + startLevel + ", index=" + targetIndex);
                // 播放前先获取并应用学习进度
                fetchAndApplyStudyProgress(targetAudio, () -> {
                    updateCurrentPlayAudioWithLevelCheck(targetAudio);
                    videopath = targetAudio.getUrl();
                    setVideoPathAndAutoPlay(videopath, autoplay);
                    // 计算大音轨的跳过时间
                    pendingSkipTimeMills = calculateSkipTimeMills(targetAudio);
                    if (mrdMediaPlayHelper != null) {
                        mrdMediaPlayHelper.play(targetAudio.getUrl(), autoplay);
                        if (targetAudio.getReportParams() != null) {
                            if (!TextUtils.isEmpty(targetAudio.getReportParams().getAudio_type())) {
                                applySpeedForAudioType(targetAudio.getReportParams().getAudio_type());
                            }
                        }
                    }
                });
            }
        } else {
            // 没找到匹配的音频，从第一条开始播放
            Logger.d("======A========startPlayFromStartLevel not found level=" + startLevel + ", play from first");
            startPlayFromConfig();
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // 停止动画
        coverAnim(false);

        // 停止倒计时
        HandlerTaskManager.INSTANCE.releaseCountTimer(TIME_COUNTDOWN_TAG);

        // 移除监听器
        if (mrdMediaPlayHelper != null) {
            // Completion, progress and loading listeners are removed, so the helper no longer
            // drives this instance's views after destroy.
            mrdMediaPlayHelper.setOnCompletionListener(null);
            mrdMediaPlayHelper.setPlayProgressListener(null);
            mrdMediaPlayHelper.setLoadingChangedListener(null);
            mrdMediaPlayHelper.stop();
        }

        // 释放 MediaSession
        if (mediaSessionHelper != null) {
            // Stops the notification service and unbinds before dropping the reference, so later
            // null checks skip every MediaSession update.
            mediaSessionHelper.stopForegroundService();
            mediaSessionHelper.unbindService();
            mediaSessionHelper = null;
        }


        // 清理定时器
        if (playTimerManager != null) {
            // Resetting the timer manager ends any running countdown, and clearing its listeners
            // stops callbacks into this instance.
            playTimerManager.resetTimer();
            playTimerManager.clearListeners();
        }

        // 移除ViewModel的观察者
        removeViewModelObservers();
    }

    /**
     * 设置播放条件
     *
     * @param newsPlayListBean 播放列表数据
     * @param isContinuousPlay 是否连续播放
     * @param levelArr         要播放的等级数组
     * @param playContentType  播放内容类型
     * @param playModeType     播放模式类型
     */
    public void setPlayConfig(NewsPlayListBean newsPlayListBean,
                              boolean isContinuousPlay,
                              List<Integer> levelArr,
                              PlayContentType playContentType,
                              PlayModeType playModeType) {
        // 保存数据到成员变量
        this.newsPlayListBean = newsPlayListBean;
        // A prefetched next item belongs to the old news, so it is dropped together with the
        // in-flight flag.
        clearPendingNextNews();
        this.isContinuousPlay = isContinuousPlay;
        // The list is stored as given and not copied.
        this.playLevels = levelArr;
        this.playContentType = playContentType;
        this.playModeType = playModeType;

        // 生成并设置播放列表
        generateAndSetPlayList();
    }

    /**
     * 生成并设置播放列表（使用成员变量）
     * 从 newsPlayListBean 中获取数据，根据配置生成播放列表并设置
     */
    public void generateAndSetPlayList() {
        // Without source data the current playlist stays unchanged.
        if (newsPlayListBean == null) {
            // newsPlayListBean不能为null
            return;
        }

        List<AudioPlayBean> audioPlayBeans = PlayListBuilder.generatePlayList(
                newsPlayListBean,
                isContinuousPlay,
                playLevels,
                playContentType,
                playModeType
        );

        // A null or empty result leaves the previous playlist in place, so a config that matches
        // no tracks keeps the old list.
        if (audioPlayBeans != null && !audioPlayBeans.isEmpty()) {
            Logger.d("======A========根据播放条件：" + isContinuousPlay + playLevels.toString() + playLevels.size() + playContentType + playModeType);
            Logger.d("======A========根据播放条件获取的播放列表：" + audioPlayBeans.toString());
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CONDITION, "是否连播：" + isContinuousPlay + ";播放内容:" + playContentType + ";播放方式:" + playModeType + ";播放级别:" + playLevels.toString());
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CONDITION_PLAY_LIST, audioPlayBeans.toString());
            setPlayList(audioPlayBeans);
        }
    }


    /**
     * 基于试听模式播放音频
     */
    public void startPlayBasedOnAccessibility() {
        // 生成试听数据

        List<AudioPlayBean> audioPlayBeans = PlayListBuilder.generatePlayList(
                newsPlayListBean,
                false,
                Collections.singletonList(1),
                playContentType,
                PlayModeType.SINGLE
        );
        // The trial list is always level 1, non-continuous and SINGLE, built with the current
        // content type, and it replaces playList directly.
        if (audioPlayBeans == null || audioPlayBeans.isEmpty()) {
            // 上报试听用户
            EventReporter.reportEvent(AnalyticsKeys.TRY_LISTEN_TAG, "生成试听数据失败:" + newsPlayListBean.getNews_id());
            return;
        }

        // 重置播放列表为试听列表
        playList = audioPlayBeans;
        // Trial playback always starts at index 0; checkAndHandleTrialLimit enforces the time
        // limit during progress.
        currentPlayIndex = 0;
        AudioPlayBean targetAudio = playList.get(currentPlayIndex);
        if (targetAudio != null && !TextUtils.isEmpty(targetAudio.getUrl())) {
            Logger.d("======A========startPlayBasedOnAccessibility playing level 1 explanation");

            // 更新当前播放音频
            updateCurrentPlayAudioWithLevelCheck(targetAudio);
            videopath = targetAudio.getUrl();
            setVideoPathAndAutoPlay(videopath, autoplay);
            // 计算大音轨的跳过时间
            pendingSkipTimeMills = calculateSkipTimeMills(targetAudio);

            // 开始播放
            if (mrdMediaPlayHelper != null) {
                mrdMediaPlayHelper.play(targetAudio.getUrl(), autoplay);
                if (targetAudio.getReportParams() != null) {
                    if (!TextUtils.isEmpty(targetAudio.getReportParams().getAudio_type())) {
                        applySpeedForAudioType(targetAudio.getReportParams().getAudio_type());
                    }
                }
            }
        }
    }

    /**
     * 设置开始播放的level
     *
     * @param level 开始播放的level
     */
    public void setStartLevel(int level) {
        // Read only by startPlayFromStartLevel.
        this.startLevel = level;
    }

    /**
     * 获取开始播放的level
     */
    public int getStartLevel() {
        return this.startLevel;
    }

    /**
     * 播放内容类型变更时调整
     *
     * @param newContentType
     */
    public void setPlayContentType(PlayContentType newContentType) {
        // A null type is ignored. Otherwise the type is stored even when no news data is set, and
        // the next rebuild uses it.
        if (newContentType == null) {
            return;
        }

        this.playContentType = newContentType;
        // 内容类型变更：重新生成播放列表并定位到对应的音频
        if (newsPlayListBean != null) {
            // 获取当前播放音频的audio_type
            String currentAudioType = getCurrentAudioType();
            // 根据当前播放的类型和级别重新生成并播放
            handleContentTypeChange(currentAudioType, newContentType);
        }
    }

    /**
     * 播放等级变更
     *
     * @param playLevels 新的播放等级列表
     */
    public void setPlayLevels(List<Integer> playLevels) {

        if (playLevels == null || playLevels.isEmpty()) {
            return;
        }
        this.playLevels = playLevels;
        // More than one level turns continuous playback on and a single level turns it off; null
        // or empty lists change nothing.
        this.setContinuousPlay(playLevels.size() > 1);
        // 等级切换：重新生成播放列表并定位到对应的音频
        if (newsPlayListBean != null) {
            // 处理播放级别变化
            handlePlayLevelsChange(playLevels);
        }
    }

    /**
     * 获取播放等级
     */
    public List<Integer> getPlayLevels() {
        return this.playLevels;
    }

    /**
     * 获取播放模式
     */
    public PlayModeType getPlayModeType() {
        return this.playModeType;
    }

    /**
     * 获取播放内容类型
     */
    public PlayContentType getPlayContentType() {
        return this.playContentType;
    }

    /**
     * 设置播放模式
     *
     * @param playModeType 播放模式
     */
    public void setPlayModeType(PlayModeType playModeType) {
        // Both branches store any non-null mode; null keeps the current mode.
        if (playModeType != null && this.playModeType != playModeType) {
            this.playModeType = playModeType;


        } else if (playModeType != null) {
            this.playModeType = playModeType;
        }
    }

    /**
     * 是否使用连续播放功能
     */
    public boolean isContinuousPlay() {
        return this.isContinuousPlay;
    }

    /**
     * 获取当前播放音频信息
     * @return 当前播放的音频信息，如果没有则返回 null
     */
    public AudioPlayBean getCurrentPlayAudio() {
        return currentPlayAudio;
    }

    public NewsPlayListBean getNewsPlayListBean() {
        return newsPlayListBean;
    }

    public void setNewsPlayListBean(NewsPlayListBean newsPlayListBean) {
        this.newsPlayListBean = newsPlayListBean;
        // New news data drops a prefetched next item, but the playlist is not rebuilt here.
        clearPendingNextNews();
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getSceneParams() {
        return sceneParams;
    }

    public void setSceneParams(String sceneParams) {
        this.sceneParams = sceneParams;
    }

    public void setScene(String scene) {
        this.scene = scene;
        // 如果设置了news场景且ViewModel尚未初始化，则初始化ViewModel
        if (isNewsScene() && viewModel == null) {
            // This is the first point where the view model can be created, because the constructor
            // ran with a null scene. Switching to a non-news scene later keeps an existing view
            // model.
            initViewModel();
        }
    }

    public String getScene() {
        return scene;
    }

    /**
     * 获取是否跳过开头设置
     *
     * @return 是否跳过开头
     */
    public boolean isSkipIntro() {
        return isSkipIntro;
    }

    /**
     * 设置是否跳过开头（说明音频功能）
     *
     * @param skipIntro 是否跳过开头
     */
    public void setSkipIntro(boolean skipIntro) {
        // Read only when the skip time is computed at the next track start; the playing track is
        // not affected.
        this.isSkipIntro = skipIntro;
    }

    /**
     * 设置播放速度变化监听器
     */
    public void setOnSpeedChangeListener(SpeedChangeListener listener) {
        this.speedChangeListener = listener;
    }

    //设置上报频率 1为1s
    public void setCallbackFreq(int freq) {
        // freq is calls per second. Examples: 1 gives 1000 ms, 2 gives 500 ms, 3 gives 333 ms.
        // freq must be at least 1, since the division is integer.
        callbackFreq = 1000 / freq;
    }

    /**
     * 设置单曲循环
     */
    private void setLoopMode(boolean loop) {
        // Only the player's single-loop flag and the icon change; fromLoopMode and the playlist
        // order are untouched.
        isSingleLoop = loop;
        mrdMediaPlayHelper.setSingleLoop(loop);

        // 更新模式图标
        ivPlayMode.setImageResource(loop ?
                R.drawable.audio_bottom_icon_loop_one : R.drawable.audio_bottom_icon_loop_all);

        // 显示提示
        ToastManager.showLENGTH_SHORT(loop ? "切换为单曲循环" : "切换为正常播放");
        AudioCallbackUtils.loopTypeCallBack(loop, activity);

    }

    /**
     * 核心逻辑：顺序播放下一曲，播完最后一条回到第一条并暂停
     */
    private void playNextInSequence() {
        // Completion path for non-news mode 0. Example with ids [a, b, c]: finishing b plays c
        // with autoplay, finishing c loads a without autoplay and stops there, and an unknown
        // current id plays a.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，从头开始
            currentPlayIndex = 0;
        } else {
            // 找到当前播放索引，+1播放下一条
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，回到第一条并暂停
                currentPlayIndex = 0;
                AudioPlayBean bean = playList.get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                    updateCurrentPlayAudioWithLevelCheck(bean);

                    videopath = bean.getUrl();
                    // The rate comes from the bean, not from the saved per-type speed used in news
                    // scenes.
                    mrdMediaPlayHelper.play(bean.getUrl(), false);
                    mrdMediaPlayHelper.setSpeed(bean.getRate());
                }
                return;
            }
        }

        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            updateCurrentPlayAudioWithLevelCheck(bean);

            videopath = bean.getUrl();
            // The play-current timer loads the next track paused; on completion,
            // resetDataAndPlayScene then switches the timer off.
            if (AnalyticsKeys.TimerType == 1) {
                mrdMediaPlayHelper.play(bean.getUrl(), false);
            } else {
                mrdMediaPlayHelper.play(bean.getUrl(), true);
            }
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }

    /**
     * 顺序播放下一曲（通知栏），播完最后一条不再播放
     */
    private void playNextInSequenceMedia() {
        // Notification path for non-news mode 0. It matches playNextInSequence, except that at the
        // end of the list it does nothing and the current track stays.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，从头开始
            currentPlayIndex = 0;
        } else {
            // 找到当前播放索引，+1播放下一条（如果超出范围则不播放）
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，不播放（退出播放）
                return;
            }
        }

        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {

            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();
            // Notification next always autoplays, whatever the timer.
            mrdMediaPlayHelper.play(bean.getUrl(), true);
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }

    /**
     * 下一曲 mediaPlay
     */
    private void playNextInLoopMedia() {
        // Notification path for non-news mode 2; it wraps to the first entry with no pass
        // counting.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，从头开始
            currentPlayIndex = 0;
        } else {
            // 找到当前播放索引，+1播放下一条（如果超出范围则从头开始播放）
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，从头开始播放
                currentPlayIndex = 0;
            }
        }
        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();
            mrdMediaPlayHelper.play(bean.getUrl(), true);
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }


    /**
     * 核心逻辑：列表播放下一曲
     */
    private void playNextInLoop() {
        // Completion path for non-news mode 2 with listLoopCount. Example with 3 tracks and
        // listLoopCount 2: the first end wraps to index 0 with the count at 1, and the second end
        // reaches 2, reloads the current URL without autoplay and resets the count.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，从头开始
            currentPlayIndex = 0;
            // Losing track of the current entry also restarts the pass count.
            currentLoopCount = 0;
        } else {
            // 找到当前播放索引，+1播放下一条（如果超出范围则从头开始播放）
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，从头开始播放
                if (listLoopCount > 0) {
                    currentLoopCount++;
                    if (currentLoopCount >= listLoopCount) {
                        // 达到循环次数，暂停在当前曲
                        mrdMediaPlayHelper.play(videopath, false);
                        currentLoopCount = 0;
                        return;
                    }
                }
                // 继续循环播放
                currentPlayIndex = 0;
            }
        }
        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            // 更新当前播放音频（用于学习记录和等级上报）
            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();
            if (AnalyticsKeys.TimerType == 1) {
                mrdMediaPlayHelper.play(bean.getUrl(), false);
            } else {
                mrdMediaPlayHelper.play(bean.getUrl(), true);
            }
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }

    /**
     * 播放下一曲
     */
    public void playNext() {
        // Acts only in modes 0 and 2; mode 1 ignores notification next in non-news scenes.
        Log.d("MediaSession", "播放下一曲，当前模式: " + fromLoopMode);
        if (fromLoopMode == 0) {//顺序播放
            playNextInSequenceMedia();
        } else if (fromLoopMode == 2) {//列表播放
            playNextInLoopMedia();
        }

    }


    /**
     * 播放上一曲
     */
    public void playPrevious() {
        // Uses the same mode split as playNext, so mode 1 does nothing.
        Log.d("MediaSession", "播放上一曲，当前模式: " + fromLoopMode);
        if (fromLoopMode == 0) {
            playPreviousInSequence();
        } else if (fromLoopMode == 2) {
            playPreviousInLoop();
        }
    }

    /**
     * 核心逻辑：新闻顺序播放下一曲，播完最后一条回到第一条并暂停
     */
    private void playNextInSequenceNews() {
        // News completion path for mode 0, also used for notification next. Unlike
        // playNextInSequence it falls back to a URL lookup, applies skip-intro, and uses the saved
        // per-type speeds instead of the bean rate; after the last entry it loads the first
        // without autoplay.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，尝试通过URL匹配（兼容旧逻辑）
            foundIndex = findCurrentIndexByUrl();
        }
        // Both lookups failed, so playback restarts at the first entry with autoplay.
        if (foundIndex == -1) {
            // 从头开始
            currentPlayIndex = 0;
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未查找到");
        } else {
            // 找到当前播放索引，+1播放下一条（如果超出范围，回到第一条并暂停）
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，回到第一条

                currentPlayIndex = 0;
                AudioPlayBean bean = playList.get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {

                    updateCurrentPlayAudioWithLevelCheck(bean);

                    videopath = bean.getUrl();
                    // 计算大音轨的跳过时间
                    pendingSkipTimeMills = calculateSkipTimeMills(bean);
                    mrdMediaPlayHelper.play(bean.getUrl(), false);

                    if (!TextUtils.isEmpty(bean.getReportParams().getAudio_type())) {
                        if (bean.getReportParams().getAudio_type().equals("original")) {
                            applySpeedForAudioType(bean.getReportParams().getAudio_type());
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getReportParams().getAudio_type())) {
                        if (bean.getReportParams().getAudio_type().equals("explanation")) {
                            applySpeedForAudioType(bean.getReportParams().getAudio_type());
                        }
                    }
                }
                return;
            }
        }



        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            // 更新当前播放音频（用于学习记录和等级上报）
            updateCurrentPlayAudioWithLevelCheck(bean);

            videopath = bean.getUrl();
            // 计算大音轨的跳过时间
            pendingSkipTimeMills = calculateSkipTimeMills(bean);
            // On the completion path, resetDataAndPlayNews switches the play-current timer off
            // after this returns.
            if (AnalyticsKeys.TimerType == 1) {
                mrdMediaPlayHelper.play(bean.getUrl(), false);
            } else {
                mrdMediaPlayHelper.play(bean.getUrl(), true);
            }
            if (!TextUtils.isEmpty(bean.getReportParams().getAudio_type())) {
                if (bean.getReportParams().getAudio_type().equals("original")) {
                    applySpeedForAudioType(bean.getReportParams().getAudio_type());
                }
            }
            if (!TextUtils.isEmpty(bean.getReportParams().getAudio_type())) {
                if (bean.getReportParams().getAudio_type().equals("explanation")) {
                    applySpeedForAudioType(bean.getReportParams().getAudio_type());
                }
            }
        }
    }

    /**
     * 列表顺序模式：处理列表播放下一曲
     * 逻辑：
     * 1. 即将播放列表最后一条时，开始异步预加载下一条新闻数据
     * 2. 播放当前列表的下一条
     * 3. 如果已播放到列表末尾，检查是否已获取到下一条新闻数据
     * 4. 如果已获取，更新列表并播放下一条新闻数据的第一条
     * 5. 如果未获取到，重新请求下一条新闻数据后再播放
     */
    private void playNextInSequenceModeNews() {
        // News mode 2 walks the list and, at its end, moves on to the next news item. Example with
        // 4 entries: moving to index 3 starts a prefetch first, and finishing index 3 hands over
        // to handleSequenceModeListEnd.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 查找当前播放索引
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            foundIndex = findCurrentIndexByUrl();
        }
        if (foundIndex == -1) {
            // 如果找不到当前索引，播放第一条
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未查找到");
            currentPlayIndex = 0;
            // 如果当前列表只有一条数据，预加载下一条数据
            if (playList.size() == 1) {
                // A one-entry list is already at its last entry, so the prefetch starts here.
                prefetchNextNewsPlayList();
            }
            playAudioAtCurrentIndex();
            if (AnalyticsKeys.TimerType == 1) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
            }
            return;
        }

        // 播放下一条
        currentPlayIndex = foundIndex + 1;

        // 检查是否已经播放到列表末尾
        if (currentPlayIndex >= playList.size()) {
            // 已经播放到列表最后一条
            handleSequenceModeListEnd();
            return;
        }

        // 如果即将播放列表最后一条，开始预加载下一条数据
        if (currentPlayIndex == playList.size() - 1) {
            prefetchNextNewsPlayList();
        }

        // 播放当前列表的下一条
        playAudioAtCurrentIndex();
        // The play-current timer is consumed once the next track has been loaded paused.
        if (AnalyticsKeys.TimerType == 1) {
            handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
        }
    }

    /**
     * 处理列表顺序模式下播放到列表末尾的情况
     */
    private void handleSequenceModeListEnd() {
        // Only mode 2 moves on to the next news item. A cached item is used at once; otherwise a
        // fetch is sent and playback waits for handleFetchAndPlayListResult.
        if (fromLoopMode != 2) return;
        if (pendingNextNewsPlayListBean != null) {
            // 已经获取到下一条数据，实时更新列表
            Logger.d("======A========使用缓存数据更新播放列表");
            applyPendingNextNewsAndPlay();
            if (AnalyticsKeys.TimerType == 1) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
            }
        } else {
            // 未获取或获取失败，重新从接口获取下一条数据并播放
            fetchNextNewsPlayListAndPlay();
        }
    }

    /**
     * 预加载下一条新闻的播放列表
     * 在即将播放到列表最后一条时调用
     */
    private void prefetchNextNewsPlayList() {
        if (newsPlayListBean == null) return;
        // Returns without a request while a prefetch is outstanding; the flag clears when the
        // result arrives.
        if (isFetchingNextNews) return; // 避免重复加载

        if (viewModel == null) {
            Log.w("PlayList", "ViewModel 不可用，无法预加载");
            return;
        }

        isFetchingNextNews = true;
        int currentNewsId = newsPlayListBean.getNews_id();
        Logger.d("======A========开始预加载数据" + currentNewsId + "==" + this.scene);
        // 使用 viewModel 调用接口获取下一条新闻的播放列表，结果在 prefetchPlayListObserver 中处理
        viewModel.prefetchNextNewsPlayList(currentNewsId, this.scene, this.sceneParams);
    }

    /**
     * 获取下一条新闻的播放列表并播放（列表顺序模式，当前列表已播完）
     * 等待获取成功后再播放下一条
     */
    private void fetchNextNewsPlayListAndPlay() {
        // Without a view model the current URL is reloaded without autoplay, which leaves the bar
        // paused at the end of the list.
        if (newsPlayListBean == null) return;
        if (viewModel == null) {
            Log.w("PlayList", "ViewModel 不可用");
            if (mrdMediaPlayHelper != null) {
                // 暂停在当前曲
                mrdMediaPlayHelper.play(videopath, false);
            }
            return;
        }
        int currentNewsId = newsPlayListBean.getNews_id();
        // 使用 viewModel 调用接口获取下一条新闻的播放列表，结果在 fetchAndPlayListObserver 中处理
        viewModel.fetchNextNewsPlayListAndPlay(currentNewsId, this.scene, this.sceneParams);
    }


    /**
     * 核心逻辑：新闻列表循环播放下一曲
     */
    private void playNextInLoopNews() {
        // News mode 1 path: like playNextInLoop with listLoopCount, plus the URL fallback,
        // skip-intro and per-type speed. Example with 2 entries and listLoopCount 3: the list
        // plays three times, and at the third end the current URL is reloaded paused.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, false);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            foundIndex = findCurrentIndexByUrl();
        }
        if (foundIndex == -1) {
            // 如果匹配失败，从头开始
            currentPlayIndex = 0;
            currentLoopCount = 0;
            EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "列表中未查找到");
        } else {
            // 找到当前播放索引，+1播放下一条（如果超出范围则从头开始播放）
            currentPlayIndex = foundIndex + 1;
            if (currentPlayIndex >= playList.size()) {
                // 超出范围，从头开始播放
                if (listLoopCount > 0) {
                    currentLoopCount++;
                    if (currentLoopCount >= listLoopCount) {
                        // 达到循环次数，暂停在当前曲
                        mrdMediaPlayHelper.play(videopath, false);
                        currentLoopCount = 0;
                        return;
                    }
                }
                currentPlayIndex = 0;
            }
        }

        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            // 更新当前播放音频（用于学习记录和等级上报）
            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();
            // 计算大音轨的跳过时间
            pendingSkipTimeMills = calculateSkipTimeMills(bean);
            if (AnalyticsKeys.TimerType == 1) {
                mrdMediaPlayHelper.play(bean.getUrl(), false);
            } else {
                mrdMediaPlayHelper.play(bean.getUrl(), true);

            }
            // Any non-empty type goes to applySpeedForAudioType, which acts only on original and
            // explanation.
            if (!TextUtils.isEmpty(bean.getReportParams().getAudio_type())) {
                applySpeedForAudioType(bean.getReportParams().getAudio_type());
            }

        }
    }

    /**
     * 处理试听限制判断
     *
     * @param progress 当前播放进度（毫秒）
     */
    private void checkAndHandleTrialLimit(int progress) {
        // Called on every progress tick. The flag keeps the stop from repeating until a new audio
        // or playAudio clears it.
        if (!isNewsScene()) {
            return;
        }

        if (newsPlayListBean == null) {
            return;
        }

        // 检查试听限制
        Boolean isAccessible = newsPlayListBean.getIs_accessible();

        if (isAccessible != null && !isAccessible) {
            if (hasTriggeredTrialLimit) return;
            // The limit is given in seconds. Example: trial_listen_time 30 fires once progress
            // reaches 30,000 ms, and a value of 0 or less disables the limit.
            int trialListTimeMills = newsPlayListBean.getTrial_listen_time() * 1000;
            // 检查试听限制
            if (progress >= trialListTimeMills && trialListTimeMills > 0) {
                if (hasTriggeredTrialLimit) {
                    return;
                }
                // 标记已触发限制
                hasTriggeredTrialLimit = true;

                // 上报试听用户
                EventReporter.reportEvent(AnalyticsKeys.TRY_LISTEN_TAG, "试听结束:" + newsPlayListBean.getNews_id());

                // 暂停播放
                pauseAudio();

                // 重置进度条和时间显示
                resetProgressBar();

                // 回调当前播放音频的试听结束状态
                if (currentPlayAudio != null) {
                    // The current audio is reported with the trial-end flag set, and then the
                    // reminder audio plays.
                    AudioCallbackUtils.currentPlayingCallBack(currentPlayAudio, true, activity);
                }
                // 播放提示音频
                playReminderAudio();
            }
        }

    }

    /**
     * 播放提示音频
     */
    private void playReminderAudio() {
        if (newsPlayListBean == null) return;
        String reminderAudioUrl = newsPlayListBean.getReminder_audio();

        if (TextUtils.isEmpty(reminderAudioUrl)) {
            return;
        }
        // Uses MrdMediaPlayHelper.getInstance() rather than the field; without a reminder URL
        // nothing plays.
        MrdMediaPlayHelper mrdMediaPlayHelper = MrdMediaPlayHelper.getInstance();

        mrdMediaPlayHelper.play(reminderAudioUrl, true);

    }

    /**
     * 根据当前索引播放音频（带试听逻辑）
     */
    private void playAudioAtCurrentIndex() {
        // Negative or out-of-range indexes are ignored.
        if (playList == null || currentPlayIndex < 0 || currentPlayIndex >= playList.size()) {
            return;
        }

        // Inaccessible news goes to the trial track here as well, so a new news item reached in
        // mode 2 is also limited to the trial.
        if (newsPlayListBean != null && Boolean.FALSE.equals(newsPlayListBean.getIs_accessible())) {
            // 上报试听用户
            EventReporter.reportEvent(AnalyticsKeys.TRY_LISTEN_TAG, "开始试听:" + newsPlayListBean.getNews_id());
            // 处理试听播放
            startPlayBasedOnAccessibility();
            return;
        }

        AudioPlayBean audio = playList.get(currentPlayIndex);
        if (audio == null || TextUtils.isEmpty(audio.getUrl())) {
            return;
        }



        // 更新当前播放音频（用于学习记录和等级上报）
        updateCurrentPlayAudioWithLevelCheck(audio);

        videopath = audio.getUrl();
        // 计算大音轨的跳过时间
        pendingSkipTimeMills = calculateSkipTimeMills(audio);
        // The play-current timer loads the track paused; the caller then switches the timer off.
        if (AnalyticsKeys.TimerType == 1) {
            mrdMediaPlayHelper.play(audio.getUrl(), false);
        } else {
            mrdMediaPlayHelper.play(audio.getUrl(), true);
        }

        // 应用语速设置（根据音频类型）
        if (!TextUtils.isEmpty(audio.getReportParams().getAudio_type())) {
            applySpeedForAudioType(audio.getReportParams().getAudio_type());
        }
    }

    /**
     * 使用预加载的下一条新闻数据更新列表并播放
     */
    private void applyPendingNextNewsAndPlay() {
        // Consumes the cache: the cached bean becomes the current news data, the cache is cleared,
        // and startPlayFromConfig plays the new list from its first entry.
        if (pendingNextNewsPlayListBean == null) return;
        this.newsPlayListBean = pendingNextNewsPlayListBean;
        pendingNextNewsPlayListBean = null;

        // 重新生成播放列表
        generateAndSetPlayList();

        // 从列表开始播放（播放下一条数据的第一条）
        startPlayFromConfig();
    }

    /**
     * 处理「重新获取并播放」接口返回
     */
    private void handleFetchAndPlayListResult(MrdPlayCtrViewModel.PlayListResult result) {
        // A result that arrives after the mode has left 2 is dropped.
        if (fromLoopMode != 2) return;

        if (result.getSuccess() && result.getPlayListBean() != null) {
            // 更新数据源并重新生成列表，从首条播放
            this.newsPlayListBean = result.getPlayListBean();
            generateAndSetPlayList();
            startPlayFromConfig();
        } else {
            // 失败时暂停在当前曲
            if (mrdMediaPlayHelper != null) {
                // On failure the current URL is reloaded without autoplay.
                mrdMediaPlayHelper.play(videopath, false);
            }
        }
    }

    /**
     * Handles results from the view model's next-play-list LiveData. Success plays the new news
     * from its first entry; failure only resets the index to 0.
     */
    private void handleNextPlayListResult(MrdPlayCtrViewModel.PlayListResult result) {
        if (result.getSuccess() && result.getPlayListBean() != null) {
            // 更新数据源并重新生成列表，从首条播放
            this.newsPlayListBean = result.getPlayListBean();
            generateAndSetPlayList();
            startPlayFromConfig();
        } else {
            // 下一条无数据，索引回到第一条
            currentPlayIndex = 0;
        }
    }

    /**
     * 处理预加载下一条新闻播放数据结果 - 仅缓存，不自动播放
     */
    private void handlePrefetchPlayListResult(MrdPlayCtrViewModel.PlayListResult result) {
        // The flag clears on success and on failure, so a later prefetch can run. A failure leaves
        // the cache empty, and handleSequenceModeListEnd then fetches directly.
        isFetchingNextNews = false;
        if (result.getSuccess() && result.getPlayListBean() != null) {
            // 预加载成功，缓存数据
            pendingNextNewsPlayListBean = result.getPlayListBean();
        } else {
            // 预加载失败 - 不退出播放，只是标记未获取到下一条
            pendingNextNewsPlayListBean = null;
        }
    }

    /**
     * 处理学习记录接口返回结果
     */
    private void handleStudyRecordResult(MrdPlayCtrViewModel.StudyRecordResult result) {
        // The percentage is stored before the callback runs, so the play() inside the callback
        // already has the seek queued.
        pendingSeekPercentage = result.getProgressPercentage();
        Log.d("StudyProgress", "收到学习进度: " + pendingSeekPercentage + "%");
        // 执行待播放回调
        if (pendingPlayCallback != null) {
            pendingPlayCallback.run();
            pendingPlayCallback = null;
        }
        // pendingPlayAudio is cleared whether or not a callback was waiting.
        pendingPlayAudio = null;
    }

    /**
     * 核心逻辑：列表播放上一曲
     */
    private void playPreviousInLoop() {
        // Wraps backwards: from index 0, or when the current id is not found, it plays the last
        // entry. The speed comes from the bean rate.
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, true);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        if (foundIndex == -1) {
            // 如果ID匹配失败，从最后一条开始播放
            currentPlayIndex = playList.size() - 1;
        } else {
            // 找到当前播放索引，-1播放上一条（如果小于0，从最后一条开始）
            currentPlayIndex = foundIndex - 1;
            if (currentPlayIndex < 0) {
                currentPlayIndex = playList.size() - 1;
            }
        }
        // 播放新的索引
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();
            mrdMediaPlayHelper.play(bean.getUrl(), true);
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }

    /**
     * 核心逻辑：顺序播放上一曲
     */
    private void playPreviousInSequence() {
        if (mrdMediaPlayHelper == null) return;

        // 如果列表为空，重新播放当前曲
        if (playList == null || playList.isEmpty()) {
            mrdMediaPlayHelper.play(videopath, true);
            return;
        }

        // 使用ID匹配查找当前播放音频的索引位置（提高准确率）
        int foundIndex = findCurrentIndexById();
        // With an unknown current audio, or at the first entry, nothing happens and playback
        // continues.
        if (foundIndex == -1) {
            return;
        }

        // 边界检查：第一条不能播放上一条，直接返回不播放
        if (foundIndex == 0) {
            return;
        }

        // 找到当前播放索引，-1播放上一条
        currentPlayIndex = foundIndex - 1;

        // 播放上一条
        AudioPlayBean bean = playList.get(currentPlayIndex);
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            updateCurrentPlayAudioWithLevelCheck(bean);
            videopath = bean.getUrl();

            mrdMediaPlayHelper.play(bean.getUrl(), true);
            mrdMediaPlayHelper.setSpeed(bean.getRate());
        }
    }

    /**
     * 暂停时或者继续播放
     *
     * @param isPause
     */
    public void onPauseOrPlay(boolean isPause) {
        // true pauses only a playing player and sends an extra paused callback with false after
        // pauseAudio's own callback with true. false resumes through playAudio only when the
        // player is not playing.
        if (isPause) {
            if (mrdMediaPlayHelper != null) {
                if (mrdMediaPlayHelper.isPlaying()) {
                    pauseAudio();
                    //回调暂停状态
                    AudioCallbackUtils.pausedCallBack(false, this.currentPlayAudio, activity);
                }
            }
        } else {
            if (mrdMediaPlayHelper != null) {
                if (!mrdMediaPlayHelper.isPlaying()) {
                    playAudio();
                }
            }
        }

    }

    /**
     * 新闻场景播放下一曲
     */
    public void playNextNews() {
        // Each loop mode has its own news path; values outside 0 to 2 do nothing.
        if (fromLoopMode == 0) {//顺序播放
            playNextInSequenceNews();
        } else if (fromLoopMode == 1) {//单条重复
            playNextInLoopNews();
        } else if (fromLoopMode == 2) {//列表播放
            playNextInSequenceModeNews();
        }
    }

    /**
     * 新闻场景播放上一曲
     */
    public void playPreviousNews() {
        // Modes 1 and 2 both go backwards with wrap-around, while mode 0 stops at the first entry.
        if (fromLoopMode == 0) {//顺序播放
            playPreviousInSequence();
        } else if (fromLoopMode == 1) {//单条重复
            playPreviousInLoop();
        } else if (fromLoopMode == 2) {//列表播放
            playPreviousInLoop();
        }
    }

    /**
     * 新闻场景下回调当前播放音频
     */
    public void registerCallBackCurrentPlaying() {
        // Sends the current audio to AudioCallbackUtils again in news scenes; without a current
        // audio nothing is sent.
        if (isNewsScene()) {
            if (currentPlayAudio != null) {
                AudioCallbackUtils.currentPlayingCallBack(currentPlayAudio, false, activity);
            }
        }
    }

    public boolean isPlayingAudio() {
        if (mrdMediaPlayHelper != null) {
            return mrdMediaPlayHelper.isPlaying();
        }
        return false;
    }

    /**
     * The speed applies in every scene but is saved only in news scenes: under the original key
     * when the current track is original, and under the explanation key in every other case,
     * tracks without report params included.
     */
    public void setSpeed(float speed) {
        // 设置实际播放倍速
        if (mrdMediaPlayHelper != null) {
            mrdMediaPlayHelper.setSpeed(speed);
        }

        if (!isNewsScene()) {
            return;
        }
        // 按音频类型保存语速
        if (currentPlayAudio != null && currentPlayAudio.getReportParams() != null
                && !TextUtils.isEmpty(currentPlayAudio.getReportParams().getAudio_type())
                && currentPlayAudio.getReportParams().getAudio_type().equals(AnalyticsKeys.ORIGINAL)) {
            PreferenceUtils.putFloat("news_original_audio_rate_key", speed);
        } else {
            PreferenceUtils.putFloat("news_explanation_audio_rate_key", speed);
        }
    }

    /**
     * 跳转到指定时间（秒）
     */
    public void seekToLastTime(float currentTime) {
        if (mrdMediaPlayHelper == null) {
            return;
        }

        // Converts seconds to milliseconds and truncates: 12.3456 s seeks to 12,345 ms.
        int progress = (int) (currentTime * 1000);
        mrdMediaPlayHelper.seekToProgress(progress);
        lastValidProgress = progress; // 更新上一次有效进度
    }

    /**
     * 将结束时间文本转换为毫秒
     *
     * @return
     */
    public long getTotalDurationMillis() {
        if (tvTimeEnd == null || TextUtils.isEmpty(tvTimeEnd.getText().toString())) {
            return 0;
        }
        // Derived from the end-time label rather than the player, so it reflects the last progress
        // tick, and it is 0 while the label is empty.
        return TimeUtil.timeToMillis(tvTimeEnd.getText().toString());
    }

    /**
     * 获取播放速度
     *
     * @return 播放速度
     */
    public float getSpeed() {
        // 1.0 when there is no player helper.
        if (mrdMediaPlayHelper != null) {
            return mrdMediaPlayHelper.getSpeed();
        } else {
            return 1.0f;
        }
    }

    /**
     * 初始化播放器并重置进度状态
     */
    public void initFirst() {
        // Clears the same progress state as setVideoPathAndAutoPlay, after the helper runs its own
        // initFirst.
        if (mrdMediaPlayHelper != null) {
            mrdMediaPlayHelper.initFirst();
        }
        isProgressStable = false;
        lastValidProgress = 0;
        currentAudioDuration = 0;
        pendingSkipTimeMills = 0;
    }

    /**
     * 重置UI显示
     */
    public void stopPlayUI() {
        ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_pause);
        ivPlayBtn.setSelected(false);
        resetProgressBar();
    }

    /**
     * 重置进度条和时间显示
     */
    public void resetProgressBar() {
        // Zeroes the bar and the time label and marks progress unstable, so the seek bar does not
        // move again until the next load finishes.
        seekBar.setProgress(0);
        tvTimeStart.setText(TimeFormatUtils.INSTANCE.millionsToNormalTime(0));
        // 重置进度状态
        lastValidProgress = 0;
        isProgressStable = false;
        currentAudioDuration = 0;
    }

    /**
     * Shows the playing state and starts the rotation without touching the player.
     */
    public void updateUI() {
        ivPlayBtn.setSelected(true);
        ivPlayBtn.setImageResource(R.drawable.audio_bottom_icon_play);
        coverAnim(true);
    }

    /**
     * Stops the player and the rotation; stopPlayUI resets the button icon and progress
     * separately.
     */
    public void stopPlay() {
        if (mrdMediaPlayHelper != null) {
            mrdMediaPlayHelper.stop();
        }
        coverAnim(false);
    }

    /**
     * 取消待加载的下一条数据
     */
    private void clearPendingNextNews() {
        // Clearing the in-flight flag lets a prefetch for the new data start.
        pendingNextNewsPlayListBean = null;
        isFetchingNextNews = false;
    }

    /**
     * Sets 1.0 on the player only; the saved per-type speeds stay as they are.
     */
    public void resetSpeed() {
        if (mrdMediaPlayHelper != null) {
            mrdMediaPlayHelper.setSpeed(1.0f);
        }
    }

    /**
     * 设置播放列表
     */
    public void setPlayList(List<AudioPlayBean> playList) {
        // Stored without a copy; the index and current audio are not changed.
        this.playList = playList;
    }

    /**
     * 更新当前音频（带试听逻辑）
     * 在设置当前播放音频时，重置试听限制标志
     */
    private void updateCurrentPlayAudioWithLevelCheck(AudioPlayBean newAudio) {
        // 检测level变化并上报
        checkAndReportLevelChange(newAudio);

        // 播放新音频时重置试听限制标志
        hasTriggeredTrialLimit = false;

        // 更新音频
        this.currentPlayAudio = newAudio;

        // 新闻场景下回调当前播放音频
        if (isNewsScene() && newAudio != null) {
            // currentPlayAudio is assigned only in this method, so level reports, the trial reset,
            // this news callback and the notification metadata stay in step with it.
            AudioCallbackUtils.currentPlayingCallBack(newAudio, false, activity);
        }

        // Every track change starts the service and pushes the new metadata to the notification.
        if (mediaSessionHelper != null && newAudio != null) {
            mediaSessionHelper.startService();
            mediaSessionHelper.updateMetadata(newAudio);
        }
    }

    /**
     * Non-news completion dispatch. Autoplay is switched off first, and the chosen path then
     * passes its own autoplay value to play().
     */
    private void resetDataAndPlay() {
        if (mrdMediaPlayHelper == null) return;

        // 关闭自动播放
        mrdMediaPlayHelper.setAutoPlay(false);

        if (fromLoopMode == 0) {
            playNextInSequence();
        } else if (fromLoopMode == 1) {
            // 单条循环：直接使用原URL播放
            if (AnalyticsKeys.TimerType == 1) {
                // Mode 1 replays the same URL, paused when the play-current timer is set.
                mrdMediaPlayHelper.play(videopath, false);
            } else {
                mrdMediaPlayHelper.play(videopath, true);
            }
        } else if (fromLoopMode == 2) {
            playNextInLoop();
        }
    }

    /**
     * News completions first report 100 percent. Non-news completions consume the play-current
     * timer here, while the news path does so per mode inside resetDataAndPlayNews.
     */
    private void resetDataAndPlayScene() {
        if (isNewsScene()) {
            playCompleteUpload();
            resetDataAndPlayNews();
        } else {
            resetDataAndPlay();
            if (AnalyticsKeys.TimerType == 1) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);

            }
        }
    }

    private void resetDataAndPlayNews() {
        if (mrdMediaPlayHelper == null) return;

        // 关闭自动播放
        mrdMediaPlayHelper.setAutoPlay(false);
        EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG_CHANGE, "当前播放方式:" + fromLoopMode + ";当前播放url:" + videopath);

        if (fromLoopMode == 0) {
            playNextInSequenceNews();
            if (AnalyticsKeys.TimerType == 1) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
            }
        } else if (fromLoopMode == 1) {
            playNextInLoopNews();
            if (AnalyticsKeys.TimerType == 1) {
                handleTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);

            }
        } else if (fromLoopMode == 2) {
            // Mode 2 handles the timer inside playNextInSequenceModeNews and
            // handleSequenceModeListEnd.
            playNextInSequenceModeNews();
        }

    }

    /**
     * 计算大音轨的跳过时间（毫秒）
     *
     * @param audio 当前播放的音频
     * @return 跳过的毫秒数，如果不需要跳过则返回0
     */
    private int calculateSkipTimeMills(AudioPlayBean audio) {
        // Only news scenes with skip-intro on use the bean's skip time, which is given in seconds.
        // Example: 12 gives 12,000 ms, and 0 or a negative value gives 0.
        if (!isSkipIntro || !isNewsScene()) {
            return 0;
        }
        if (audio == null) {
            return 0;
        }
        int skipTime = audio.getSkipTime();
        if (skipTime <= 0) {
            return 0;
        }

        return skipTime * 1000;
    }

    /**
     * 播放按钮旋转动画开关
     *
     * @param isStart
     */
    public void coverAnim(boolean isStart) {
        if (!isStart) {
            if (this.loadingAnim != null) {
                this.loadingAnim.end();
            }
        } else {
            if (this.loadingAnim != null) {
                this.loadingAnim.end();
            }

            // Each start builds a new animator and ends the old one, so only one rotation runs.
            // One turn takes 10 s, runs linearly and repeats without end.
            this.loadingAnim = ObjectAnimator.ofFloat(this.ivPlayBtn, "rotation", 0.0F, 360.0F);
            this.loadingAnim.setDuration(10000L);
            this.loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
            this.loadingAnim.setInterpolator(new LinearInterpolator());
            this.loadingAnim.start();
        }

    }

    /**
     * 播放速度变化监听接口
     */
    public interface SpeedChangeListener {
        /**
         * applySpeedForAudioType calls it with the player's speed after applying a saved per-type
         * speed.
         */
        void onSpeedChanged(float speed);
    }
}
