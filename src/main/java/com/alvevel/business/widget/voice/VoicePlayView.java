/*
 * Shows one voice clip, identified by its uri, and drives the shared VoicePlayer singleton.
 * `setData` binds the uri and duration; if the player already holds the same tag, it registers for
 * callbacks and restores the playing or loading visuals. A tap pauses the clip if this uri is
 * playing, and otherwise plays it. Player callbacks arrive in `onStatusChanged`, which resets both
 * icons and then shows a rotating spinner or cycles three frames through a self-reposting Handler
 * runnable. Detaching unregisters the view and cancels pending frame updates.
 */
package com.alvevel.business.widget.voice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.VoicePlayerStatus;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.utils.TimeUtil;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 语音播放UI
 */
public class VoicePlayView extends FrameLayout implements WebBridge.VoicePlayerStatusListener, UriTagProvider {
    /**
     * Delay in ms between playing frames; one full three-frame cycle takes 600 ms.
     */
    private static final int kUpdateViewPlayStatusInterval = 200;
    /**
     * Frames cycled while playing; index 0 is also the still image for idle, pause and fresh data.
     */
    private final int[] mPlayStatusResIds = new int[]{DrawableIds.voice_playing0, DrawableIds.voice_playing1,
            DrawableIds.voice_playing2};
    private Context mContext;
    private String mUri;
    //更新播放动画
    private int mPlayStatusResIndex;
    private TextView tvDuration;
    private TextView tvPlayTimes;
    private ImageView ivPlayStatus;
    private ImageView ivLoading;
    private VoicePlayerStatus mStatus;
    private RotateAnimation loadingAnimation;
    /**
     * Checks the player's status on each tick, so once playback leaves kPlaying the chain ends
     * without being cancelled. `updateViewPlayStatus` re-posts it.
     */
    private final Runnable mUpdateViewPlayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (VoicePlayerStatus.kPlaying == mVoicePlayer.status()) {
                updateViewPlayStatus();
            }
        }
    };
    //最后一次播放播放状态改变的View
    private boolean mIsCurrentVoice = false;
    /**
     * Created lazily on the first frame update, on the looper of the calling thread.
     */
    private Handler mHandler;
    /**
     * Shared by every VoicePlayView, so comparing the player's tag with `mUri` decides which view
     * owns the current playback.
     */
    private final VoicePlayer mVoicePlayer = VoicePlayer.instance();
    private OnVoicePlayerActionListener mOnVoicePlayerActionListener;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    private void init(Context context) {
        mContext = context;

        // Inflated with a null root, which drops the XML root's layout params, so a fixed 35dp
        // height with wrap-content width is set before adding.
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_voice_play, null);

        int heightDp = 35;
        int heightPx = DeviceUtil.dpToPx(heightDp, mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                heightPx);
        view.setLayoutParams(layoutParams);
        addView(view);

        tvDuration = (TextView) view.findViewById(IdRes.tvDuration);
        tvPlayTimes = (TextView) view.findViewById(IdRes.tvPlayTimes);
        ivPlayStatus = (ImageView) view.findViewById(IdRes.ivPlayStatus);
        ivLoading = (ImageView) view.findViewById(IdRes.ivLoading);

        buildLoadingAnimation();
        ivLoading.setVisibility(GONE);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only when the player is playing exactly this uri. Paused, idle or another
                // clip's playback all lead to `play()`.
                if (mVoicePlayer.status() == VoicePlayerStatus.kPlaying && mVoicePlayer.getTag().equals(mUri)) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    private void pause() {
        mVoicePlayer.pause();
    }

    /**
     * 播放语音
     */
    private void play() {
        // Registers before `play()` so the kPreparing callback already reaches this view.
        mVoicePlayer.registerOnStatusChangedListener(mUri, this);
        mVoicePlayer.play(getContext(), mUri);
    }

    /**
     * 构建 播放loading动画
     */
    private void buildLoadingAnimation() {
        // One full turn about the image centre per second, at linear speed, repeated until
        // `clearAnimation` is called.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 设置播放状态图
     */
    private void setPlayStatusBitmap() {
        ivPlayStatus.setImageBitmap(
                AppComponentHolder.getAppComponent().getPictureManager().getResBitmap(mContext,
                        mPlayStatusResIds[mPlayStatusResIndex]));
    }

    /**
     * 每 kUpdateViewPlayStatusInterval 毫秒更新一次播放状态
     */
    private void updateViewPlayStatus() {
        // Advances modulo 3: 0→1→2→0. Callers reset the index to 0 first, so the first frame shown
        // on kPlaying is index 1.
        mPlayStatusResIndex = (mPlayStatusResIndex + 1) % mPlayStatusResIds.length;
        setPlayStatusBitmap();

        if (null == mHandler) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(mUpdateViewPlayStatusRunnable, kUpdateViewPlayStatusInterval);
    }

    /**
     * Overrides `View.getTag()` so it returns the uri rather than an object set with `setTag`.
     */
    @Override
    public String getTag() {
        return mUri;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops player callbacks, and removing the runnable keeps frame updates off
        // the detached view.
        stop();
        if (null != mHandler) {
            mHandler.removeCallbacks(mUpdateViewPlayStatusRunnable);
        }
    }

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        // Everything is hidden and the spinner stopped first, so each case below only turns on
        // what its state needs.
        ivPlayStatus.setVisibility(GONE);
        ivLoading.setVisibility(GONE);
        ivLoading.clearAnimation();

        mStatus = status;
        mPlayStatusResIndex = 0;

        // Cancels a pending frame so a repeated kPlaying callback does not start a second runnable
        // chain.
        if (null != mHandler) {
            mHandler.removeCallbacks(mUpdateViewPlayStatusRunnable);
        }

        switch (status) {
            case kIdle:
                mIsCurrentVoice = false;
                ivPlayStatus.setVisibility(VISIBLE);
                setPlayStatusBitmap();
                break;
            case kPreparing:
                mIsCurrentVoice = true;
                ivLoading.setVisibility(VISIBLE);
                ivLoading.startAnimation(loadingAnimation);
                break;
            case kPlaying:
                mIsCurrentVoice = true;
                ivPlayStatus.setVisibility(VISIBLE);
                mVoicePlayer.getCurrentPositionSeconds();
                updateViewPlayStatus();
                break;
            case kPause:
                mIsCurrentVoice = true;
                ivPlayStatus.setVisibility(VISIBLE);
                setPlayStatusBitmap();
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     *
     * @param uri Uri
     * @param duration 时长
     */
    public void setData(String uri, int duration) {
        // Formats the duration with `TimeUtil` and delegates to the private overload.
        setData(uri, TimeUtil.formatDuration(duration));
    }

    /**
     * 设置语音播放次数
     * @param playTimes 播放次数
     */
    public void setPlayTimes(int playTimes) {
        // Zero or negative counts display as "0".
        if (playTimes <= 0) {
            tvPlayTimes.setText("0");
        } else {
            tvPlayTimes.setText("" + playTimes);
        }
        tvPlayTimes.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.play_number, 0, 0, 0);
    }

    public void setOnVoicePlayerActionListener(OnVoicePlayerActionListener listener) {
    }

    /**
     * Only unregisters this view from the uri's callbacks; the player itself keeps its state.
     */
    public void stop() {
        mVoicePlayer.unregisterOnStatusChangedListener(mUri, this);
    }

    private void setData(String voiceUri, String durationFormat) {
        // A reused view first drops its listener for the old uri, so the old clip's callbacks no
        // longer change it.
        if (null != mUri) {
            stop();
        }
        mUri = voiceUri;
        tvDuration.setText(durationFormat);
        // Every rebinding starts from frame 0, whatever the previous clip showed.
        mPlayStatusResIndex = 0;
        setPlayStatusBitmap();

        //如果当前正在播放，变更为播放中的状态
        if (mVoicePlayer.status() == VoicePlayerStatus.kPlaying && mVoicePlayer.getTag().equals(mUri)) {
            mIsCurrentVoice = true;
            mVoicePlayer.registerOnStatusChangedListener(mUri, this);
            if (null != mHandler) {
                mHandler.removeCallbacks(mUpdateViewPlayStatusRunnable);
            }
            updateViewPlayStatus();
        } else if (mVoicePlayer.status() == VoicePlayerStatus.kPreparing && mVoicePlayer.getTag().equals(mUri)) {
            mIsCurrentVoice = true;
            mVoicePlayer.registerOnStatusChangedListener(mUri, this);
            ivLoading.setVisibility(VISIBLE);
            ivLoading.startAnimation(loadingAnimation);
        } else {
            // Same tag in another state, such as paused: registers so later changes reach this
            // view, keeping frame 0.
            if (mVoicePlayer.getTag().equals(mUri)) {
                mIsCurrentVoice = true;
                mVoicePlayer.registerOnStatusChangedListener(mUri, this);
            } else {
                // The player belongs to another uri, so this view detaches from it and stops any
                // frame chain.
                mVoicePlayer.unregisterOnStatusChangedListener(mUri, this);
                mIsCurrentVoice = false;
                if (null != mHandler) {
                    mHandler.removeCallbacks(mUpdateViewPlayStatusRunnable);
                }
            }
        }
    }

    public VoicePlayerStatus getStatus() {
        // Set only by `onStatusChanged`, so it is null until the first player callback.
        return mStatus;
    }

    @Override
    public String getUriTag() {
        return mUri;
    }

    public boolean isCurrentVoice() {
        return mIsCurrentVoice;
    }
}
