/*
 * Inflates a bottom audio-player panel, builds an MrdPlayCtrBottom around its left area, and
 * forwards play, pause, seek, loop, speed and playlist commands to that controller. Commands
 * mostly arrive as plain values or JsonMap parameters, and most methods return early when the
 * fragment has no activity or the controller does not exist yet. A playlist comes either from
 * requestPlayList, whose ViewModel result is observed and handed to the controller to build the
 * list and start playing, or from a parsed playList entry. Speed changes from the speed label's
 * dialog or from the controller's own callback all go through setSpeed, which updates controller
 * and label together.
 */
package com.alvevel.yueduying.uimcn.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.model.NewsPlayListBean;
import com.alvevel.base.ui.model.PlayContentType;
import com.alvevel.base.ui.model.PlayListParser;
import com.alvevel.base.ui.model.ReportParams;
import com.alvevel.yueduying.dialog.AudioSpeedBottomSelectorDialog5;
import com.alvevel.yueduying.ui.mrd.MrdPlayCtrBottom;
import com.alvevel.yueduying.utils.AudioCallbackUtils;
import com.alvevel.yueduying.viewmodule.AudioPlayBottomViewModel;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

import java.util.List;

import event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class AudioPlayBottomFragment extends Fragment implements
        View.OnClickListener, AudioSpeedBottomSelectorDialog5.OptionSelectedListener, MrdPlayCtrBottom.SpeedChangeListener {

    /**
     * Created in onCreate; requestPlayList before that does nothing.
     */
    private AudioPlayBottomViewModel viewModel;
    private WebView baseWebView;
    //弹框 倍速
    private AudioSpeedBottomSelectorDialog5 audioSpeedBottomSelectorDialog5;

    /**
     * Created in onCreateView and cleared in onDestroy, which is why the public methods check it
     * for null.
     */
    private MrdPlayCtrBottom playCtr;

    private PlayListDataListener playListDataListener;


    /**
     * Android recreates fragments through this constructor, so baseWebView is null in a recreated
     * instance.
     */
    public AudioPlayBottomFragment() {
        // 空构造函数，使得该类可以实例化
    }

    /**
     * The response reaches the controller through the LiveData observer set in
     * initViewModelObservers, not through a return value.
     */
    public void requestPlayList(int newsId, boolean isBusVideo, String businessType, String scene) {
        if (viewModel != null) {
            viewModel.getPlayList(newsId, isBusVideo, businessType, scene);
        }
    }

    public AudioPlayBottomFragment(WebView baseWebView) {
        this.baseWebView = baseWebView;
    }


    private TextView tvSpeed, tvTimeEnd;

    private ConstraintLayout leftRoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewModel = new ViewModelProvider(this).get(AudioPlayBottomViewModel.class);
    }

    private int newsId;

    /**
     * Order matters: the config must be set before the list is generated from it, and the list
     * must exist before playback starts from the start level. Does nothing before onCreateView has
     * built playCtr.
     */
    private void generatePlayListFromConfig(NewsPlayListBean newsConfig) {
        if (playCtr == null || newsConfig == null) {
            return;
        }
        playCtr.setNewsPlayListBean(newsConfig);
        playCtr.generateAndSetPlayList();
        playCtr.startPlayFromStartLevel();
    }

    private void initViewModelObservers() {
        // Bound to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered; null values are skipped.
        viewModel.getPlayListLiveData().observe(getViewLifecycleOwner(), bean -> {
            if (bean != null) {
                //生成 paly 的 列表
                Logger.d("======A========网络请求回来的数据" + bean.toString());
                generatePlayListFromConfig(bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playCtr != null) {
            playCtr.destroy();
        }
        if (playCtr != null && playCtr.mrdMediaPlayHelper != null) {
            playCtr.mrdMediaPlayHelper.stop();
            playCtr.mrdMediaPlayHelper.clearLoopTime();
            playCtr.mrdMediaPlayHelper = null;
            playCtr = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dropping the reference makes the next speed click build a new dialog instead of checking
     * this one.
     */
    public void pauseAudioBottomFragment() {
        audioSpeedBottomSelectorDialog5 = null;
    }

    private void initData() {
        // Needs leftRoot, so initViews must run first; registerListeners runs after this because
        // it calls playCtr.
        playCtr = new MrdPlayCtrBottom(getActivity(), leftRoot);
        playCtr.initFirst();

        initViewModelObservers();
    }

    private void initViews(View rootView) {
        tvSpeed = rootView.findViewById(R.id.tvSpeed);
        tvTimeEnd = rootView.findViewById(R.id.tvTimeEnd);
        leftRoot = rootView.findViewById(R.id.leftRoot);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.audio_bottom_fragment_player, container, false);
        initViews(root);
        initData();
        registerListeners();
        return root;
    }

    public void setOnPlayListDataListener(PlayListDataListener listener) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    public void setPlayContent(int value) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            // 0 maps to EXPLANATION, 1 to ORIGINAL, and any other value, e.g. 2 or -1, to
            // ORIGINAL_AND_EXPLANATION.
            playCtr.setPlayContentType(value == 0 ? PlayContentType.EXPLANATION : (value == 1 ? PlayContentType.ORIGINAL : PlayContentType.ORIGINAL_AND_EXPLANATION));
        }
    }

    public interface PlayListDataListener {
    }


    private void registerListeners() {
        tvSpeed.setOnClickListener(this);
        playCtr.setOnSpeedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSpeed) {
            showAudioSpeedSelectBottomDialog();
        }
    }

    private void showAudioSpeedSelectBottomDialog() {
        // Skips when the host is finishing, or when a dialog is still added to the fragment
        // manager, so repeated clicks open only one dialog; otherwise a fresh dialog is built with
        // the current speed string and shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (audioSpeedBottomSelectorDialog5 != null && audioSpeedBottomSelectorDialog5.isAdded()) {
            return;
        }
        if (audioSpeedBottomSelectorDialog5 != null) {
            audioSpeedBottomSelectorDialog5 = null;
        }
        audioSpeedBottomSelectorDialog5 = new AudioSpeedBottomSelectorDialog5(getCurrentSpeed());
        audioSpeedBottomSelectorDialog5.setOnOptionSelectedListener(this);
        audioSpeedBottomSelectorDialog5.show(getActivity().getSupportFragmentManager(), "AudioSpeedBottomSelectorDialog5");
        audioSpeedBottomSelectorDialog5.setCurrentSpeed(getCurrentSpeed());
    }

    /**
     * 返回倍速的 string
     */
    public String getCurrentSpeed() {
        // Falls back to "1.0"; the helper itself also reports 1.0 while its player is not created.
        String speed = String.valueOf(1.0f);
        if (playCtr != null && playCtr.mrdMediaPlayHelper != null) {
            speed = String.valueOf(playCtr.mrdMediaPlayHelper.getSpeed());
        }
        return speed;
    }

    @Override
    public void onOptionSelected(String item, boolean clickItem) {
        this.setSpeed(item, clickItem);
        if (playCtr != null) {
            AudioCallbackUtils.rateChangeCallBack(Float.parseFloat(item), playCtr.getCurrentPlayAudio(), getActivity());
        } else {
            AudioCallbackUtils.rateChangeCallBack(Float.parseFloat(item), null, getActivity());
        }
    }

    public void registerCallBackCurrentPlaying() {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.registerCallBackCurrentPlaying();
        }
    }

    public void setCallbackFreq(int freq) {
        if (playCtr != null) {
            playCtr.setCallbackFreq(freq);
        }
    }

    public void setSkipStart(boolean isSkipStart) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.setSkipIntro(isSkipStart);
        }
    }

    public void setSeekToLastTime(float lastPlaySecond) {
        if (playCtr != null) {
            // The position is given in seconds, as a float.
            playCtr.seekToLastTime(lastPlaySecond);
        }
    }

    public void setScene(String scene) {
        if (playCtr != null) {
            playCtr.setScene(scene);
        }
    }

    public void setSceneParams(String sceneParams) {
        if (playCtr != null) {
            playCtr.setSceneParams(sceneParams);
        }
    }

    /**
     * Pauses, seeks to 0 and resets the progress bar, in that order.
     */
    public void pauseAndResetToStart() {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.onPauseOrPlay(true);
            playCtr.seekToLastTime(0);
            playCtr.resetProgressBar();
        }
    }

    public void onPauseOrPlay(boolean isPause) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.onPauseOrPlay(isPause);
        }
    }

    /**
     * newsId is stored only when the controller exists, so getNewsId otherwise keeps its old
     * value; lastPlayGroup becomes the controller's start level, used by startPlayFromStartLevel.
     */
    public void setNewsId(int newsId, int lastPlayGroup) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            this.newsId = newsId;
            playCtr.setNewsId(newsId);
            playCtr.setStartLevel(lastPlayGroup);
        }
    }

    public void setNewsLevel(List<Integer> newsLevel) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.setPlayLevels(newsLevel);
        }
    }

    public void setDataAndPlayLoopMode(int loopMode, int listLoopCount) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.setFromLoopMode(loopMode, listLoopCount);
        }
    }

    public void setBusinessType(String businessType) {
        if (playCtr != null) {
            playCtr.setBusinessType(businessType);
        }
    }

    public void setDataAndPlayList(JsonMap jsonParams) {
        if (getActivity() == null) {
            return;
        }
        if (jsonParams != null && jsonParams.get("playList") != null) {
            // The parser is given the whole parameter object as a string, not only the playList
            // entry.
            List<AudioPlayBean> playList = PlayListParser.parsePlayListFromParams(jsonParams.toString());
            if (playCtr != null) {
                playCtr.setPlayList(playList);
            }
        }
    }

    public void setDataAndPlayNews(JsonMap jsonParams) {
        if (getActivity() == null) {
            return;
        }
        // Any parsing exception is ignored; settings applied before it stay in effect.
        try {
            boolean autoPlay = true;
            if (jsonParams != null && jsonParams.get("autoplay") != null) {
                // autoplay is forwarded only when present; loop mode needs both loopMode and
                // listLoopCount.
                autoPlay = jsonParams.getBool("autoplay");
                if (playCtr != null) {
                    playCtr.setVideoNewsAutoPlay(autoPlay);
                }
            }
            if (jsonParams != null && jsonParams.get("loopMode") != null && jsonParams.get("listLoopCount") != null) {
                if (playCtr != null) {
                    playCtr.setFromLoopMode(jsonParams.getInt("loopMode"), jsonParams.getInt("listLoopCount"));
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void setDataAndPlay(String url, JsonMap jsonParams) {
        if (getActivity() == null) {
            return;
        }
        // autoPlay defaults to true and keeps whatever value was read before an exception.
        boolean autoPlay = true;
        try {
            // Speed is set first, without a toast: from the rate entry, e.g. "1.5" shows "1.5x",
            // or else by reapplying the current speed.
            if (jsonParams != null && jsonParams.get("rate") != null) {
                setSpeed(jsonParams.getString("rate"), false);
            } else {
                setSpeed(getCurrentSpeed(), false);
            }
            if (jsonParams != null && jsonParams.get("autoplay") != null) {
                autoPlay = jsonParams.getBool("autoplay");
            }
            if (jsonParams != null && jsonParams.get("playList") != null) {
                List<AudioPlayBean> playList = PlayListParser.parsePlayListFromParams(jsonParams.toString());
                if (playCtr != null) {
                    playCtr.setPlayList(playList);
                }
            }
            // Each optional key fills one field of a new AudioPlayBean; missing keys leave that
            // field unset, and the bean becomes the controller's current audio.
            AudioPlayBean audioPlayBean = new AudioPlayBean();
            if (jsonParams != null && jsonParams.get("id") != null) {
                audioPlayBean.setId(jsonParams.getString("id"));
            }
            if (jsonParams != null && jsonParams.get("url") != null) {
                audioPlayBean.setUrl(jsonParams.getString("url"));
            }
            if (jsonParams != null && jsonParams.get("title") != null) {
                audioPlayBean.setTitle(jsonParams.getString("title"));
            }
            if (jsonParams != null && jsonParams.get("cover") != null) {
                audioPlayBean.setCover(jsonParams.getString("cover"));
            }
            if (jsonParams != null && jsonParams.get("duration") != null) {
                audioPlayBean.setDuration(jsonParams.getInt("duration"));
            }
            if (jsonParams != null && jsonParams.get("reportParams") != null) {
                ReportParams reportParams = ReportParams.fromObject(jsonParams.get("reportParams"));
                if (reportParams != null) {
                    audioPlayBean.setReportParams(reportParams);
                }
            }
            if (playCtr != null) {
                playCtr.setCurrentPlayAudio(audioPlayBean);
            }


            if (jsonParams != null && jsonParams.get("loopMode") != null && jsonParams.get("listLoopCount") != null) {
                if (playCtr != null) {
                    playCtr.setFromLoopMode(jsonParams.getInt("loopMode"), jsonParams.getInt("listLoopCount"));
                }
            }
        } catch (Exception e) {
            // On any parse error the current speed is reapplied, and playback below still starts.
            setSpeed(getCurrentSpeed(), false);
        }
        // Both the controller and its media helper receive the URL; the helper's play raises its
        // loop count when the URL equals the previous one, e.g. a second call with the same URL
        // gives count 1.
        if (playCtr != null) {
            playCtr.setVideoPathAndAutoPlay(url, autoPlay);
        }
        if (playCtr != null && playCtr.mrdMediaPlayHelper != null) {
            playCtr.mrdMediaPlayHelper.play(url, autoPlay);
        }
    }


    public int getNewsId() {
        return newsId;
    }

    public AudioPlayBottomViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSpeedChanged(float speed) {
        // Runs setSpeed on the UI thread because it writes to tvSpeed; the tvSpeed check skips
        // calls made before the views exist.
        if (getActivity() == null || tvSpeed == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            setSpeed(String.valueOf(speed), false);
        });
    }

    @SuppressLint("SetTextI18n")
    public void setSpeed(String speed, boolean clickToast) {
        if (getActivity() == null) {
            return;
        }
        if (playCtr != null) {
            playCtr.setSpeed(Float.parseFloat(speed));
        }
        tvSpeed.setText(Float.parseFloat(speed) + "x");
        if (clickToast) {
            ToastManager.showLENGTH_SHORT("音频切换至" + speed + "倍速度");
        }
    }

}
