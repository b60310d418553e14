/*
 * Runs a full-screen audio player screen. It binds a MrdPlayCtr controller to the inner layout and
 * uses the shared MrdMediaPlayHelper player, the PlayTimerManager sleep timer and a
 * MediaSessionHelper for notification controls. Host code calls setDataAndPlay,
 * setDataAndPlayList, setAudioTitle and the other public setters; the fragment keeps the current
 * url, cover and title and pushes them to the media session. Notification actions are posted to
 * the UI thread and forwarded to the controller, while a self-reposting task reports position and
 * speed every 2 s during playback. onCreateView must run initViews before initData, and onDestroy
 * tears down the player, timer, session and EventBus registration.
 */
package com.alvevel.yueduying.uimcn.audio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.model.PlayListParser;
import com.alvevel.business.util.EasyBlur;
import com.alvevel.yueduying.dialog.AudioSpeedBottomSelectorDialog5;
import com.alvevel.yueduying.dialog.PlayTimerBottomDialog;
import com.alvevel.yueduying.dialog.WheelPickerTimerDialog;
import com.alvevel.yueduying.manager.PlayTimerManager;
import com.alvevel.yueduying.manager.AnalyticsKeys;
import com.alvevel.yueduying.service.MediaSessionService;
import com.alvevel.yueduying.ui.mrd.MrdMediaPlayHelper;
import com.alvevel.yueduying.ui.mrd.MrdPlayCtr;
import com.alvevel.yueduying.utils.AudioCallbackUtils;
import com.alvevel.yueduying.utils.MediaSessionHelper;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.DeviceUtils;
import event.PlayStateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The click listener serves all four header views, and the selector listener receives the speed
 * string picked in the speed dialog.
 */
public class AudioPlayFragment extends Fragment implements View.OnClickListener, AudioSpeedBottomSelectorDialog5.OptionSelectedListener {

    private ImageView ivBack;
    private TextView tvSpeed;
    private ImageView ivTimeMode;
    private TextView tvTimering;
    private ConstraintLayout leftRoot;
    /**
     * Holds the last string passed to setSpeed, for example "1.5"; getCurrentSpeed reads the
     * controller rather than this field.
     */
    private String currentSpeed = "1.0";
    /**
     * This is the inner ConstraintLayout with id rootView, not the inflated root view; it gets the
     * status-bar padding and the blurred background, and it is the view used for every postDelayed
     * call.
     */
    private ConstraintLayout rootView;
    private AudioSpeedBottomSelectorDialog5 audioSpeedBottomSelectorDialog5;
    private PlayTimerManager playTimerManager;
    private MrdPlayCtr playCtr;
    private WebView baseWebView;
    /**
     * Default title sent in session metadata until setAudioTitle or the next-track listener
     * replaces it.
     */
    private String currentAudioTitle = "音频播放";
    private String currentAudioUrl; // 当前音频URL
    private String currentAudioCover; // 当前音频封面
    private MediaSessionHelper mediaSessionHelper; // 通知栏控制控制器

    public AudioPlayFragment() {
    }

    /**
     * When the system recreates a fragment it uses the no-argument constructor, so baseWebView is
     * set only on instances built through this one.
     */
    public AudioPlayFragment(WebView baseWebView) {
        this.baseWebView = baseWebView;
    }

    /**
     * Only drops the speed dialog reference so that the next showAudioSpeedSelectBottomDialog call
     * builds a new dialog; playback is not touched.
     */
    public void pauseAudioFragment() {
        audioSpeedBottomSelectorDialog5 = null;
    }

    /**
     * true shows the countdown label and hides the timer icon; false does the reverse, so exactly
     * one of the two is visible.
     */
    private void changeCountdownUI(boolean show) {
        if (show) {
            tvTimering.setVisibility(View.VISIBLE);
            ivTimeMode.setVisibility(View.GONE);
        } else {
            tvTimering.setVisibility(View.GONE);
            ivTimeMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 统一处理定时器选项选择
     */
    private void handleTimerOptionSelected(PlayTimerManager.TimerType timerType, long durationMillis) {
        // OFF clears the manager, hides the label by passing 0, records type 0 in the static
        // AnalyticsKeys and tells the controller no stop is pending.
        if (timerType == PlayTimerManager.TimerType.OFF) {
            playTimerManager.resetTimer();
            updateTimerUI(0, timerType);
            AnalyticsKeys.TimerType = 0;
            if (playCtr != null) {
                playCtr.setSetTime(false);
            }
        } else if (timerType == PlayTimerManager.TimerType.PLAY_CURRENT) {
            // Play-to-end clears any running countdown instead of starting one and passes 1 ms
            // only so that updateTimerUI takes its positive branch and shows the fixed label; the
            // controller is told to stop at the end of the track.
            playTimerManager.resetTimer();
            updateTimerUI(1, timerType);
            AnalyticsKeys.TimerType = 1;
            if (playCtr != null) {
                playCtr.setSetTime(true);
            }
        } else {
            // A timed option starts the manager countdown, for example 30 minutes as 1,800,000 ms,
            // and shows that duration at once before the first tick arrives.
            playTimerManager.startTimer(durationMillis, timerType);
            updateTimerUI(durationMillis, timerType);
            AnalyticsKeys.TimerType = 2;
            if (playCtr != null) {
                playCtr.setSetTime(true);
            }
        }
    }


    /**
     * The order matters here: playCtr must exist before setupPlayNextListener, which does nothing
     * when it is null, and before the timer and notification callbacks forward to it.
     */
    private void initData() {
        MrdMediaPlayHelper.getInstance().initFirst();
        playCtr = new MrdPlayCtr(getActivity(), rootView);
        playCtr.resetSpeed();
        playTimerManager = PlayTimerManager.getInstance();
        initPlayTimer();
        // 初始化MediaSession
        initMediaSession();
        // Starts the 2 s session update loop, which posts on rootView, so initViews must already
        // have run.
        setupPlaybackListeners();
        setupPlayNextListener();
    }

    /**
     * 初始化MediaSession通知栏控制
     */
    private void initMediaSession() {
        // Any exception while creating or binding the helper is logged here and does not propagate
        // out of onCreateView.
        try {
            // 检查Fragment是否还附加在Activity上
            if (getActivity() == null) {
                return;
            }

            mediaSessionHelper = new MediaSessionHelper(getActivity());
            mediaSessionHelper.bindService();


            // 记录日志
            Log.d("AudioPlayFragment", "MediaSession初始化成功");

            // Each handler moves its work onto the main thread with runOnUiThread and does nothing
            // once the fragment is detached.
            mediaSessionHelper.setPlaybackCallback(new MediaSessionService.PlaybackCallback() {
                @Override
                public void onSeekTo(long position) {

                    if (getActivity() != null) getActivity().runOnUiThread(() -> {
                        Log.d("AudioPlayFragment", "处理通知栏拖拽到: " + position / 1000 + "s");

                        // The notification gives position in milliseconds and it goes straight to
                        // the shared player, bypassing the controller; the int cast wraps for
                        // positions beyond Integer.MAX_VALUE ms.
                        MrdMediaPlayHelper.getInstance().seekToProgress((int) position);

                    });
                }

                @Override
                public void onSkipToNext() {

                    if (getActivity() != null && playCtr != null) {
                        getActivity().runOnUiThread(() -> playCtr.playNextAudio());
                    }
                }

                @Override
                public void onSkipToPrevious() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> playCtr.playPreviousAudio());
                    }
                }

                @Override
                public void onPause() {
                    if (getActivity() != null) getActivity().runOnUiThread(() -> {
                        Log.d("AudioPlayFragment", "通知栏点击暂停");

                        if (playCtr != null) {
                            playCtr.onPauseOrPlay(true);
                        }

                        // 延迟更新 MediaSession 状态
                        rootView.postDelayed(() -> {
                            // The session state is written 100 ms after the controller toggles,
                            // using the player's position at that moment rather than one captured
                            // before the pause.
                            if (mediaSessionHelper != null) {
                                int position = (int) MrdMediaPlayHelper.getInstance().getCurrentPosition();
                                mediaSessionHelper.updatePlaybackStatePaused(position);
                                Log.d("AudioPlayFragment", "MediaSession 状态已更新为暂停");
                            }
                        }, 100);
                    });
                }

                @Override
                public void onPlay() {
                    if (getActivity() != null) getActivity().runOnUiThread(() -> {
                        Log.d("AudioPlayFragment", "通知栏点击播放");
                        if (playCtr != null) {
                            playCtr.onPauseOrPlay(false);
                        }

                        // 延迟更新 MediaSession 状态
                        rootView.postDelayed(() -> {
                            if (mediaSessionHelper != null) {
                                int position = (int) MrdMediaPlayHelper.getInstance().getCurrentPosition();
                                // The speed is passed with the position because a MediaSession
                                // playback state uses it to advance the displayed position between
                                // updates.
                                float speed = MrdMediaPlayHelper.getInstance().getSpeed();
                                mediaSessionHelper.updatePlaybackStatePlaying(position, speed);
                                Log.d("AudioPlayFragment", "MediaSession 状态已更新为播放中");
                            }
                        }, 100); // 延迟100ms更新
                    });
                }

                @Override
                public void onStop() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // 停止音频播放
                            if (playCtr != null) {
                                // Stops the audio first and then resets the controller's UI to its
                                // stopped state.
                                playCtr.stopPlay();
                                playCtr.stopPlayUI();
                            }

                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("AudioPlayFragment", "MediaSession初始化失败", e);
        }
    }


    /**
     * 初始化定时关闭回调
     */
    private void initPlayTimer() {
        // Each tick hands the remaining milliseconds and the timer type to updateTimerUI on the
        // main thread, so the label refreshes as the countdown runs.
        playTimerManager.setOnTimerUpdateListener(new PlayTimerManager.OnTimerUpdateListener() {
            @Override
            public void onTimerUpdate(long remainingMillis, long totalMillis, PlayTimerManager.TimerType timerType) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新UI显示剩余时间
                            updateTimerUI(remainingMillis, timerType);
                        }
                    });
                }
            }
        });
        // When the countdown ends, playback is paused through the controller, and updateTimerUI(0)
        // hides the label and zeroes AnalyticsKeys.remainingMillis.
        playTimerManager.setOnTimerFinishListener(new PlayTimerManager.OnTimerFinishListener() {
            @Override
            public void onTimerFinish(PlayTimerManager.TimerType timerType) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 定时器完成，暂停音频播放
                            if (playCtr != null) {
                                playCtr.pauseAudio();
                            }
                            updateTimerUI(0, timerType);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param rootView 布局根视图
     */
    private void initViews(View rootView) {
        ivBack = rootView.findViewById(R.id.ivBack);
        tvSpeed = rootView.findViewById(R.id.tvSpeed);
        ivTimeMode = rootView.findViewById(R.id.ivTimeMode);
        tvTimering = rootView.findViewById(R.id.tv_Timer_ing);
        leftRoot = rootView.findViewById(R.id.leftRoot);
        // The field is the child with id rootView, not the rootView parameter, which is the whole
        // inflated layout.
        this.rootView = rootView.findViewById(R.id.rootView);
        // Only the top padding is replaced, with the status bar height, so the content sits below
        // the status bar; the other three paddings are kept.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(requireActivity());
        this.rootView.setPadding(this.rootView.getPaddingLeft(), statusBarHeight, this.rootView.getPaddingRight(), this.rootView.getPaddingBottom());


    }

    /**
     * 注册监听事件
     */
    private void registerListeners() {
        // All four views share onClick, which dispatches by view id.
        ivBack.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        ivTimeMode.setOnClickListener(this);
        tvTimering.setOnClickListener(this);
    }

    /**
     * 设置模糊背景
     *
     * @param coverUrl 封面图片URL
     */
    private void setBlurredBackground(String coverUrl) {
        // A null or empty cover, or a detached fragment, skips the load and leaves the current
        // background in place.
        if (!TextUtils.isEmpty(coverUrl) && getActivity() != null) {
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
            // dropped once the fragment is destroyed.
            Glide.with(this)
                    .asBitmap()
                    .load(coverUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Any exception during the blur or drawable setup is printed, and the
                            // previous background stays.
                            try {
                                // 使用EasyBlur库进行模糊处理
                                Bitmap blurredBitmap = EasyBlur.with(getActivity())
                                        .bitmap(resource)  // 直接传入Bitmap
                                        .radius(25)         // 模糊半径
                                        .scale(4)           // 降采样倍数，提高性能
                                        .blur();

                                if (blurredBitmap != null && rootView != null) {
                                    // 创建Drawable
                                    Drawable blurredDrawable = new BitmapDrawable(getResources(), blurredBitmap);

                                    // 添加遮罩层
                                    ColorDrawable overlay = new ColorDrawable(0x80000000);
                                    // 0x80000000 is ARGB black at alpha 128 of 255, about half
                                    // opacity. LayerDrawable draws the array in order, so this
                                    // overlay darkens the blurred cover beneath it.
                                    Drawable[] layers = {blurredDrawable, overlay};
                                    LayerDrawable layerDrawable = new LayerDrawable(layers);

                                    // 设置背景
                                    rootView.setBackground(layerDrawable);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Left empty because the target keeps no reference to the loaded bitmap
                        // that would need releasing.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * 设置播放下一首 的监听
     */
    private void setupPlayNextListener() {
        // Does nothing if the controller is missing; initData builds it before calling this
        // method.
        if (playCtr != null) {
            playCtr.setOnPlayNextListener(new MrdPlayCtr.OnPlayNextListener() {
                @Override
                public void onPlayNext(AudioPlayBean nextAudio) {
                    // A null next track is ignored. Otherwise the stored url, cover and title are
                    // replaced first, so that this metadata update and every later 2 s progress
                    // update describe the new track.
                    if (getActivity() != null && nextAudio != null) {
                        Log.d("AudioPlayFragment", "开始播放下一首: " + nextAudio.getTitle());

                        // 更新当前音频信息
                        currentAudioUrl = nextAudio.getUrl();
                        currentAudioCover = nextAudio.getCover();
                        currentAudioTitle = nextAudio.getTitle();

                        // 更新背景
                        setBlurredBackground(nextAudio.getCover());

                        // 更新MediaSession
                        updateMediaSessionMetadata();
                    }
                }
            });


            // When the controller reports that its own timed stop has completed, only the label is
            // switched back to the icon; the timer manager and AnalyticsKeys are left as they are.
            playCtr.setOnTimerCompleteListener(new MrdPlayCtr.OnTimerCompleteListener() {
                @Override
                public void onTimerComplete() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                             changeCountdownUI(false);
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 设置播放监听器
     */
    private void setupPlaybackListeners() {
        // 监听播放状态变化
        if (getActivity() != null) {
            // The runnable reposts itself on rootView every 2000 ms through `this` and stops only
            // when getActivity() is null at run time; each run sends data only while audio is
            // playing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更新 MediaSession 元数据和状态
                    updateMediaSessionProgress();
                    // 定期更新状态（每2秒）

                    if (getActivity() != null) {

                        rootView.postDelayed(this, 2000);
                    }
                }
            });

        }
    }

    /**
     * 显示音频设置定时器
     */
    private void showAudioSetTimeBottomDialog() {
        // Showing a dialog on a detached or finishing activity would fail, so the tap is ignored
        // in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A saved type of 1 overrides the manager's type, because the play-to-end option only
        // resets the manager and never starts it with that type.
        PlayTimerManager.TimerType currentType = playTimerManager.getTimerType();

        // 检查当前选择的定时类型
        if (AnalyticsKeys.TimerType == 1) {
            // 如果是"播完当前"选项，设置为PLAY_CURRENT
            currentType = PlayTimerManager.TimerType.PLAY_CURRENT;
        }

        // The dialog opens with currentType preselected.
        PlayTimerBottomDialog playTimerBottomDialog = PlayTimerBottomDialog.newInstance(currentType);

        playTimerBottomDialog.setOnTimerOptionSelectedListener(new PlayTimerBottomDialog.TimerOptionListener() {
            @Override
            public void onTimerOptionSelected(PlayTimerManager.TimerType timerType, long durationMillis) {
                handleTimerOptionSelected(timerType, durationMillis);
            }

            // The custom option opens the wheel picker, and its result comes back through
            // handleTimerOptionSelected as CUSTOM.
            @Override
            public void onCustomTimerClicked() {
                // 显示自定义时间选择器
                showCustomTimerPickerDialog();
            }
        });

        // The timer dialog uses the parent fragment manager, while the speed dialog is shown
        // through the activity's manager.
        playTimerBottomDialog.show(getParentFragmentManager(), "PlayTimerDialog");
    }

    /**
     * 显示倍速选择弹窗
     */
    private void showAudioSpeedSelectBottomDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A dialog that is already added ignores further taps, so quick repeated taps don't stack
        // two sheets.
        if (audioSpeedBottomSelectorDialog5 != null && audioSpeedBottomSelectorDialog5.isAdded()) {
            return;
        }

        if (audioSpeedBottomSelectorDialog5 != null) {
            audioSpeedBottomSelectorDialog5 = null;
        }

        // The current controller speed is given to the constructor and set again after show, so
        // the dialog opens with it selected.
        audioSpeedBottomSelectorDialog5 = new AudioSpeedBottomSelectorDialog5(getCurrentSpeed());
        audioSpeedBottomSelectorDialog5.setOnOptionSelectedListener(this);
        audioSpeedBottomSelectorDialog5.show(getActivity().getSupportFragmentManager(), "AudioSpeedBottomSelectorDialog5");
        audioSpeedBottomSelectorDialog5.setCurrentSpeed(getCurrentSpeed());
    }

    /**
     * 显示自定义时间对话框
     */
    private void showCustomTimerPickerDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The picker opens at 0 hours 0 minutes; the confirm listener forwards the dialog's
        // totalMillis unchanged and ignores the hours and minutes arguments.
        WheelPickerTimerDialog wheelPickerDialog = WheelPickerTimerDialog.newInstance(0, 0);
        wheelPickerDialog.setOnCustomTimerConfirmListener(new WheelPickerTimerDialog.CustomTimerConfirmListener() {
            @Override
            public void onCustomTimerConfirm(int hours, int minutes, long totalMillis) {
                // 处理自定义时间确认
                handleTimerOptionSelected(PlayTimerManager.TimerType.CUSTOM, totalMillis);
            }
        });

        wheelPickerDialog.show(getParentFragmentManager(), "CustomTimerPickerDialog");
    }

    /**
     * Builds fresh metadata from the three stored fields without a duration; the progress loop
     * adds the duration once the player reports one. Failures are only logged.
     */
    private void updateMediaSessionMetadata() {
        if (mediaSessionHelper != null && getActivity() != null) {
            try {
                AudioPlayBean metadata = new AudioPlayBean();
                metadata.setTitle(currentAudioTitle);
                metadata.setCover(currentAudioCover);
                metadata.setUrl(currentAudioUrl);

                mediaSessionHelper.updateMetadata(metadata);

                Log.d("AudioPlayFragment", "更新MediaSession元数据: " + currentAudioTitle);

            } catch (Exception e) {
                Log.e("AudioPlayFragment", "更新MediaSession元数据失败", e);
            }
        }
    }

    /**
     * 更新MediaSession播放进度
     */
    private void updateMediaSessionProgress() {
        // Runs only while playing; paused states reach the session through onMessageEvent and the
        // notification handlers.
        if (mediaSessionHelper != null && MrdMediaPlayHelper.getInstance().isPlaying()) {
            try {
                int currentPosition = (int) MrdMediaPlayHelper.getInstance().getCurrentPosition();
                // The player reports duration in milliseconds; a value of 0 or less means it is
                // not known yet, so the metadata is not sent.
                int duration = (int) MrdMediaPlayHelper.getInstance().getDurationMills();
                float speed = MrdMediaPlayHelper.getInstance().getSpeed();


                // 更新播放状态
                mediaSessionHelper.updatePlaybackStatePlaying(currentPosition, speed);

                // 更新时长
                if (duration > 0) {
                    // 更新元数据以包含时长
                    AudioPlayBean metadata = new AudioPlayBean();
                    metadata.setTitle(currentAudioTitle);
                    metadata.setCover(currentAudioCover);
                    metadata.setUrl(currentAudioUrl);
                    // The bean stores whole seconds while updateMetadata also receives
                    // milliseconds; for example 185,400 ms gives 185 in the bean.
                    metadata.setDuration(duration / 1000);

                    mediaSessionHelper.updateMetadata(metadata, duration);
                }

            } catch (Exception e) {
                Log.e("AudioPlayFragment", "更新MediaSession进度失败", e);
            }
        }
    }

    /**
     * 更新定时器UI显示（剩余时间）
     */
    private void updateTimerUI(long remainingMillis, PlayTimerManager.TimerType timerType) {
        // Any positive value shows the label. The play-to-end mode shows fixed text and, unlike
        // the timed mode, leaves AnalyticsKeys.remainingMillis unchanged.
        if (remainingMillis > 0) {
            // 有定时器在运行
            if (timerType == PlayTimerManager.TimerType.PLAY_CURRENT) {
                // "播完当前"模式
                tvTimering.setText("播完当前");
                changeCountdownUI(true);
            } else {
                // 时间模式
                String timeText = PlayTimerManager.formatRemainingTime(remainingMillis);
                // The label text comes from formatRemainingTime, and the value is copied to the
                // static AnalyticsKeys.remainingMillis on every tick so other code can read it.
                tvTimering.setText(timeText);
                changeCountdownUI(true);
                AnalyticsKeys.remainingMillis =remainingMillis;
            }


        } else {
            // 定时器已结束或关闭
            changeCountdownUI(false);
            // Zero or negative means the timer is off or finished: the icon returns and the shared
            // remaining time is zeroed.
            AnalyticsKeys.remainingMillis = 0;
        }
    }

    /**
     * 获取当前播放器倍速
     */
    public String getCurrentSpeed() {
        // Gives the controller's float speed as text, for example 1.5f as "1.5"; before the
        // controller exists it returns "1.0".
        if (playCtr != null) {
            return String.valueOf(playCtr.getCurrentSpeed());
        }
        return String.valueOf(1.0f);
    }


    @Override
    public void onClick(View v) {
        // Finishing the activity destroys this fragment, which runs the onDestroy cleanup.
        if (v.getId() == R.id.ivBack) {
            requireActivity().finish();
        } else if (v.getId() == R.id.tvSpeed) {
            showAudioSpeedSelectBottomDialog();
        } else if (v.getId() == R.id.ivTimeMode) {
            // 显示定时关闭对话框
            showAudioSetTimeBottomDialog();
        } else if(v.getId() == R.id.tv_Timer_ing){
            // Tapping the running countdown label opens the same timer dialog as the icon, so the
            // timer can be changed or turned off.
            showAudioSetTimeBottomDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers once in onCreate and unregisters in onDestroy; EventBus throws if the same
        // subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must come before initData because the controller, the update loop and the
        // callbacks all use the rootView field; the click listeners are attached last.
        View rootView = inflater.inflate(R.layout.audio_fragment_player, container, false);
        initViews(rootView);
        initData();
        registerListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AudioPlayFragment", "Fragment 销毁，清理资源");
        // 清理播放控制器
        if (playCtr != null) {
            // The controller is released first, then the shared player is stopped and its loop
            // time cleared, since the player singleton outlives this fragment.
            playCtr.destroy();
        }

        // 停止播放服务
        MrdMediaPlayHelper.getInstance().stop();
        MrdMediaPlayHelper.getInstance().clearLoopTime();
        // 清理定时器
        if (playTimerManager != null) {
            // Clearing the singleton manager's listeners stops it from calling back into this
            // destroyed fragment.
            playTimerManager.resetTimer();
            playTimerManager.clearListeners();
        }
        // The static AnalyticsKeys values are zeroed so the next player screen doesn't start with
        // a leftover timer state.
        AnalyticsKeys.TimerType = 0;
        AnalyticsKeys.remainingMillis = 0;

        // 停止 MediaSession 服务
        if (mediaSessionHelper != null) {

            Log.d("AudioPlayFragment", "停止 MediaSession 服务");
            // The service leaves the foreground, reports stopped and is unbound. The field is then
            // nulled so that delayed tasks and events, which check it, skip their session updates.
            mediaSessionHelper.stopForegroundService();
            mediaSessionHelper.updatePlaybackStateStopped();
            mediaSessionHelper.unbindService();
            mediaSessionHelper = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers these events on the main thread; each one copies the pause or play state
     * and the current position into the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStateEvent event) {
        // 更新MediaSession状态
        if (mediaSessionHelper != null) {
            int currentPosition = (int) MrdMediaPlayHelper.getInstance().getCurrentPosition();

            if (event.isPause()) {
                mediaSessionHelper.updatePlaybackStatePaused(currentPosition);
            } else {
                float speed = MrdMediaPlayHelper.getInstance().getSpeed();
                mediaSessionHelper.updatePlaybackStatePlaying(currentPosition, speed);
            }
        }
    }

    @Override
    public void onOptionSelected(String option, boolean fromUser) {
        // Float.parseFloat throws NumberFormatException if the option is not numeric; the parsed
        // speed is also reported through rateChangeCallBack.
        setSpeed(option, fromUser);
        AudioCallbackUtils.rateChangeCallBack(Float.parseFloat(option), null, getActivity());

        // 更新MediaSession的播放状态（速度变化）
        if (mediaSessionHelper != null && MrdMediaPlayHelper.getInstance().isPlaying()) {
            // While playing, the session gets the new speed at once rather than at the next 2 s
            // loop tick.
            int currentPosition = (int) MrdMediaPlayHelper.getInstance().getCurrentPosition();
            mediaSessionHelper.updatePlaybackStatePlaying(currentPosition, Float.parseFloat(option));
        }
    }

    /**
     * 自由播放和暂停
     *
     * @param isNeedPause 是否暂停
     */
    public void onPauseOrPlay(boolean isNeedPause) {
        if (getActivity() != null) {
            if (playCtr != null) {
                // true pauses and false resumes; nothing happens while detached or before the
                // controller exists.
                playCtr.onPauseOrPlay(isNeedPause);
            }
        }
    }

    /**
     * 暂停并重置到开头
     */
    public void pauseAndResetToStart() {
        // The steps run in order: pause first so playback doesn't continue from 0, then seek to
        // the start, then reset the progress bar to match.
        if (getActivity() != null) {
            if (playCtr != null) {
                // 1. 暂停播放
                playCtr.onPauseOrPlay(true);
                // 2. 跳转到开头
                playCtr.seekToLastTime(0);
                // 3. 重置进度条显示
                playCtr.resetProgressBar();
            }
        }
    }

    /**
     * 设置音频标题
     *
     * @param titleName 音频标题
     */
    public void setAudioTitle(String titleName) {
        // A null or empty title is ignored and the previous one is kept.
        if (!TextUtils.isEmpty(titleName)) {
            currentAudioTitle = titleName;  // 更新实例变量
            Log.d("AudioPlayFragment", "setAudioTitle: " + currentAudioTitle + "===" + titleName);

            // 如果有 MediaSession，更新元数据
            if (mediaSessionHelper != null) {
                updateMediaSessionMetadata();
            }
        }
    }

    /**
     * 设置当前播放音频
     *
     * @param value 音频参数
     */
    public void setCurrentPlayingAudio(JsonMap value) {
        // The map goes to the controller unchanged, and only while attached.
        if (getActivity() != null && value != null) {
            if (playCtr != null) {
                playCtr.setCurrentPlayingAudio(value);
            }
        }
    }

    /**
     * 设置播放链接和封面
     *
     * @param audioURL   音频播放链接
     * @param coverImage 封面图链接
     */
    public void setDataAndPlay(String audioURL, String coverImage) {
        // The url and cover are stored before the session update so that the metadata sent at the
        // end carries them. Playback starts on the shared player, and then the cover animation,
        // controller UI and blurred background are updated.
        if (getActivity() != null) {
            // 保存当前音频信息
            currentAudioUrl = audioURL;
            currentAudioCover = coverImage;

            // 设置播放
            MrdMediaPlayHelper.getInstance().play(audioURL, true);
            playCtr.coverAnim(true);
            playCtr.updateUI(coverImage);
            setBlurredBackground(coverImage);

            // 更新MediaSession
            updateMediaSessionMetadata();
        }
    }

    /**
     * 设置播放列表数据和播放
     *
     * @param params 音频和播放列表参数
     */
    public void setDataAndPlayList(JsonMap params) {
        if (getActivity() != null) {
            // Parsing runs only when the map has a non-null "playList" entry; the whole map is
            // serialized to a string and handed to PlayListParser.
            if (params != null && params.get("playList") != null) {
                String jsonData = params.toString();
                // 使用统一的解析工具类
                List<AudioPlayBean> playList = PlayListParser.parsePlayListFromParams(jsonData);
                if (playCtr != null) {
                    playCtr.setPlayList(playList);
                }
            }
        }
    }

    /**
     * 设置上一次播放停留的位置
     *
     * @param lastTime 上次播放停留的位置
     */
    public void setSeekToLastTime(float lastTime) {
        // The value goes to the controller unchanged; pauseAndResetToStart uses the same call with
        // 0.
        if (playCtr != null) {
            playCtr.seekToLastTime(lastTime);
        }
    }

    /**
     * 设置播放器倍速
     *
     * @param speed 倍速
     */
    @SuppressLint("SetTextI18n")
    public void setSpeed(String speed, boolean fromUser) {
        // For example "1.25" sets speed 1.25f and shows "1.25x", while "1" shows "1.0x" because
        // Float concatenation keeps the decimal.
        if (getActivity() != null) {
            MrdMediaPlayHelper.getInstance().setSpeed(Float.parseFloat(speed));
            tvSpeed.setText(Float.parseFloat(speed) + "x");
            currentSpeed = speed;

        }
    }
}
