/*
 * Wraps an ExoPlayer that plays one audio uri at a time and keeps a coarse VoicePlayerStatus,
 * which it pushes to registered status listeners and, for idle, pause and playing, to the default
 * EventBus. play() releases any previous player, builds a new one and attaches a listener that
 * promotes kPreparing to kPlaying or kPause on the first READY, forwards buffering to the loading
 * listener and reports events. While playing, a runnable on a main-looper Handler re-posts itself
 * every 100 ms to feed position and duration to the progress listener. A first player error
 * replays the same uri from the last sampled position; an error during that retry sets kIdle and
 * signals completion. pause(), start(), seekToWithMills() and setSpeed() do nothing until play()
 * has created a player, and forceStop() releases it again.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.cydevex.web.VoicePlayerStatus;
import cn.cydevex.web.WebBridge;

import com.alvevel.media.ijkplayer.MediaPlayer2;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.obvalia.data.EventReporter;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.EventMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class VoiceExoPlayer {

    /**
     * Nested event names; inside this class the name EventType resolves to this enum, so setStatus
     * posts these values rather than the package-level ones.
     */
    public enum EventType {
        kStartPlay,
        kPause,
        kContinue,
        kStopPlay,
    }

    /**
     * Fed by mUpdateTimeRunnable and by the one-off update after a seek.
     */
    public interface OnPlayProgressListener {
        void onPlayProgress(int currentMills, int durationMills);
    }

    /**
     * Called with true when buffering starts or when loading begins while still preparing, and
     * with false when the player becomes ready.
     */
    public interface OnLoadingChangedListener {
        void onLoadingChanged(VoicePlayerStatus status, boolean isLoading);
    }

    /**
     * Delay in milliseconds between progress callbacks, about ten per second while playing.
     */
    private final int updateInterval = 100;

    /**
     * Copy-on-write so setStatus can iterate while listeners register or unregister;
     * registerOnStatusChangedListener keeps entries unique.
     */
    private final CopyOnWriteArrayList<WebBridge.VoicePlayerStatusListener> mOnStatusChangedListeners = new CopyOnWriteArrayList<>();
    private VoicePlayerStatus mStatus = VoicePlayerStatus.kIdle;
    /**
     * Non-null only between play() and forceStop(); mHandler is set and cleared alongside it.
     */
    private ExoPlayer mPlayer;
    private MediaPlayer2.OnPreparedListener mOnPreparedListener;
    private OnPlayProgressListener mOnPlayProgressListener;
    /**
     * Returned by getTag(); stays "" until the first play() and is not cleared by forceStop().
     */
    private String mUri = "";
    private Handler mHandler;
    private OnLoadingChangedListener iLoadingChangedListener;
    private boolean autoplay;
    /**
     * Set by pause() and cleared by start() and play(); while true the progress runnable stops
     * rescheduling itself.
     */
    private boolean pause = false;
    /**
     * Reset by each play() so the slow-first-buffer report is sent at most once per play.
     */
    private boolean isBufferedFirst;

    public static final String EXOPLAYER = "exoplayer";

    private MediaPlayer2.CompletionListener onCompletionListener;
    /**
     * Set by the first error of a play; cleared on READY, ENDED or the second error, so each
     * successful start earns one new retry.
     */
    private boolean isRetryAfterError;
    /**
     * Last position sampled by getCurrentPositionMills(), used as the resume point on retry and
     * zeroed after the retry seeks.
     */
    private long curPlayingPos;
    /**
     * Context and uri kept so onPlayerError can call play() again with the same arguments.
     */
    private Context curContext;
    private String curUri;

    // Joins the last three path segments of the current uri for reporting.
    private String subUri() {
        try {
            if (TextUtils.isEmpty(curUri)) {
                return "";
            }
            String[] uris = curUri.split("/");
            int len = uris.length;
            return uris[len - 3] + uris[len - 2] + uris[len - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports progress, then reschedules itself only while not paused and isPlaying(); while
     * buffering it stops, and a READY callback posts it again.
     */
    private final Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnPlayProgressListener != null) {
                mOnPlayProgressListener.onPlayProgress(getCurrentPositionMills(), getDurationMills());
            }
            if (mHandler != null) {
                // Removing any pending copy first keeps a single chain alive, since start() and
                // both READY callbacks also post this runnable.
                mHandler.removeCallbacks(mUpdateTimeRunnable);
                if (!pause && isPlaying()) {
                    mHandler.postDelayed(mUpdateTimeRunnable, updateInterval);
                }
            }
        }
    };

    /**
     * Ignores an unchanged status, so repeated calls notify nobody; otherwise notifies each
     * non-null listener, then posts the matching EventBus message.
     */
    private void setStatus(VoicePlayerStatus status) {
        if (status.equals(mStatus)) {
            return;
        }
        mStatus = status;
        for (WebBridge.VoicePlayerStatusListener listener : mOnStatusChangedListeners) {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }

        // kIdle maps to kStopPlay, kPause to kPause and kPlaying to kContinue; kPreparing and
        // other statuses post nothing.
        if (mStatus == VoicePlayerStatus.kIdle) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kStopPlay));
        } else if (mStatus == VoicePlayerStatus.kPause) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kPause));
        } else if (mStatus == VoicePlayerStatus.kPlaying) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kContinue));
        }
    }

    public void setILoadingChangedListener(OnLoadingChangedListener iLoadingChangedListener) {
        this.iLoadingChangedListener = iLoadingChangedListener;
    }

    /**
     * Only stores the flag; the next play() overwrites it with its autoPlay argument.
     */
    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean getAutoPlay() {
        return autoplay;
    }

    /**
     * Nulls the player and handler so later pause, start, seek and speed calls become no-ops, then
     * moves to kIdle.
     */
    public void forceStop() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(mUpdateTimeRunnable);
        }
        mHandler = null;
        setStatus(VoicePlayerStatus.kIdle);
    }

    public void setOnCompletionListener(MediaPlayer2.CompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public ExoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Also records curPlayingPos; because the progress runnable calls this every 100 ms, a retry
     * resumes within about 100 ms of where the failure happened.
     */
    public int getCurrentPositionMills() {
        if (mPlayer != null) {
            curPlayingPos = mPlayer.getCurrentPosition();
            return (int) curPlayingPos;
        }
        return 0;
    }

    public int getCurrentPositionSeconds() {
        if (mPlayer != null) {
            return (int) (mPlayer.getCurrentPosition() / 1000);
        }
        return 0;
    }

    public int getDurationMills() {
        if (mPlayer == null) {
            return 0;
        }
        return (int) mPlayer.getDuration();
    }

    public int getDurationSeconds() {
        if (mPlayer == null) {
            return 0;
        }
        return (int) (mPlayer.getDuration() / 1000);
    }

    /**
     * Returns 1.0 when no player exists.
     */
    public float getSpeed() {
        try {
            if (mPlayer != null) {
                PlaybackParameters playbackParameters = mPlayer.getPlaybackParameters();
                return playbackParameters.speed;
            }
            return 1.0f;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getTag() {
        if (TextUtils.isEmpty(mUri)) {
            return "";
        }
        return mUri;
    }

    /**
     * True only in STATE_READY with playWhenReady set, so buffering or a paused player counts as
     * not playing.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY && mPlayer.getPlayWhenReady();
    }

    /**
     * mHandler is non-null here because play() sets it together with mPlayer and forceStop()
     * clears both.
     */
    public void pause() {
        if (mPlayer != null) {
            pause = true;
            mPlayer.setPlayWhenReady(false);
            setStatus(VoicePlayerStatus.kPause);
            mHandler.removeCallbacks(mUpdateTimeRunnable);
        }
    }

    /**
     * A null uri returns without touching state. Also re-entered by onPlayerError for the retry,
     * which replaces the failing player.
     */
    public void play(final Context context, final String uri, final boolean autoPlay) {
        if (uri == null) {
            return;
        }
        curUri = uri;
        mUri = uri;
        curContext = context;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }

        // Keeps at least 5 s and at most 60 s buffered, and needs 5 s buffered to start and to
        // resume after a rebuffer; time thresholds win over the byte-size limit.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setPrioritizeTimeOverSizeThresholds(true)
                .setBufferDurationsMs(5000, 60000, 5000, 5000)
                .createDefaultLoadControl();

         mPlayer = new SimpleExoPlayer.Builder(context,
                new DefaultExtractorsFactory())
                .setTrackSelector(new DefaultTrackSelector())
                .setLoadControl(loadControl)
                .build();
        // A fresh main-looper handler per play, so progress and seek callbacks run on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        try {
            // Set before prepare; the first READY callback replaces it with kPlaying or kPause.
            setStatus(VoicePlayerStatus.kPreparing);
            // The second argument is the user-agent string sent with HTTP requests.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "audio/mpeg");
            final ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();

            MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
            mediaSource.addMediaSource(audioSource);
            isBufferedFirst = false;
            autoplay = autoPlay;
            // Set before prepare so that, with autoplay, playback begins as soon as the player is
            // ready.
            mPlayer.setPlayWhenReady(autoplay);
            // Captured by the listener below to time the first buffering.
            final long start = System.currentTimeMillis();
            mPlayer.prepare(mediaSource);
            // Retry path: seek to the saved position if there is one, report the retry, then zero
            // the saved position.
            if (isRetryAfterError) {
                if (curPlayingPos > 0) {
                    mPlayer.seekTo(curPlayingPos);
                }
                try {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("url", subUri());
                    properties.put("curPlayingPos", curPlayingPos);
                    EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "重试播放", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                curPlayingPos = 0;
            } else {
                try {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("url", subUri());
                    EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "开始播放", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pause = false;
            // The listener captures start and uri of this call, so a retried play gets its own
            // timing and uri.
            mPlayer.addListener(new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Handles the first time loading stops. Example: 4200 ms after start it is
                    // reported with timecost 4200; at 2500 ms nothing is sent, yet the flag still
                    // blocks later reports for this play.
                    if (!isLoading && !isBufferedFirst) {
                        isBufferedFirst = true;
                        try {
                            long timecost = System.currentTimeMillis() - start;
                            if (timecost > 3000) {
                                Map<String, Object> properties = new HashMap<>();
                                properties.put("url", subUri());
                                properties.put("percentage", mPlayer.getBufferedPercentage());
                                properties.put("position", mPlayer.getBufferedPosition());
                                properties.put("timecost", timecost);
                                EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "首次缓冲播放", properties);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != iLoadingChangedListener && isLoading && status() == VoicePlayerStatus.kPreparing) {
                        iLoadingChangedListener.onLoadingChanged(status(), true);
                    }
                }

                // Handles the same READY and ENDED changes as onPlayerStateChanged below;
                // setStatus ignoring an unchanged status and the runnable removing its pending
                // copy absorb the repeated work.
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    try {
                        // Playback finished: stop progress updates, restore the retry allowance
                        // and signal completion.
                        if (playbackState == Player.STATE_ENDED) {
                            mHandler.removeCallbacks(mUpdateTimeRunnable);
                            isRetryAfterError = false;
                            if (onCompletionListener != null) {
                                onCompletionListener.onCompletion(null);
                            }
                        } else if (playbackState == Player.STATE_READY) {
                            isRetryAfterError = false;
                            if (null != mPlayer && mPlayer.getPlayWhenReady()) {
                                mHandler.post(mUpdateTimeRunnable);
                            }
                            // Only the first READY after prepare sets the status; later READY
                            // states after rebuffering keep what start() or pause() set.
                            if (status() == VoicePlayerStatus.kPreparing) {
                                if (null != mPlayer && mPlayer.getPlayWhenReady()) {
                                    setStatus(VoicePlayerStatus.kPlaying);
                                } else {
                                    setStatus(VoicePlayerStatus.kPause);
                                }
                            }

                            if (mOnPreparedListener != null) {
                                mOnPreparedListener.onPrepared(null);
                            }

                            if (null != iLoadingChangedListener) {
                                iLoadingChangedListener.onLoadingChanged(status(), false);
                            }
                        } else if (playbackState == Player.STATE_BUFFERING) {
                            if (null != iLoadingChangedListener) {
                                iLoadingChangedListener.onLoadingChanged(status(), true);
                            }
                        }
                        // Every playback state change is reported with its numeric state.
                        EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "playbackState = " + playbackState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("url", uri);
                    properties.put("error", error.getMessage());
                    // Progress updates stop before retrying or giving up.
                    mHandler.removeCallbacks(mUpdateTimeRunnable);
                    // The first error plays the uri again from the last position; an error in that
                    // retry ends playback.
                    if (!isRetryAfterError) {
                        isRetryAfterError = true;
                        // The argument is read from the failing player before play() releases and
                        // replaces it, so the retry keeps its play or pause intent.
                        play(curContext, curUri, mPlayer.getPlayWhenReady());
                    } else {
                        // Second error in a row: give up, go idle and signal completion.
                        isRetryAfterError = false;
                        setStatus(VoicePlayerStatus.kIdle);
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(null);
                        }
                    }
                    EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "播放异常", properties);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    try {
                        if (playbackState == Player.STATE_ENDED) {
                            mHandler.removeCallbacks(mUpdateTimeRunnable);
                            isRetryAfterError = false;
                        } else if (playbackState == Player.STATE_READY) {
                            isRetryAfterError = false;
                            if (playWhenReady) {
                                mHandler.post(mUpdateTimeRunnable);
                            }
                            if (status() == VoicePlayerStatus.kPreparing) {
                                if (playWhenReady) {
                                    setStatus(VoicePlayerStatus.kPlaying);
                                } else {
                                    setStatus(VoicePlayerStatus.kPause);
                                }
                            }

                            if (mOnPreparedListener != null) {
                                mOnPreparedListener.onPrepared(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A setup failure is reported as a start error.
            e.printStackTrace();
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", uri);
            properties.put("error", e.getMessage());
            EventReporter.reportEvent(AppContext2.getContext(), EXOPLAYER, "启动异常", properties);
        }
    }

    /**
     * A listener already present is not added twice; null entries are skipped by setStatus.
     */
    public void registerOnStatusChangedListener(WebBridge.VoicePlayerStatusListener listener) {
        if (!mOnStatusChangedListeners.contains(listener)) {
            mOnStatusChangedListeners.add(listener);
        }
    }

    /**
     * Seeks, then sends a single progress update 50 ms later, so a listener sees the new position
     * even when paused and the periodic runnable is not running.
     */
    public void seekToWithMills(int posMills) {
        if (mPlayer != null) {
            mPlayer.seekTo(posMills);
            if (mOnPlayProgressListener != null && mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPlayProgressListener != null) {
                            mOnPlayProgressListener.onPlayProgress(getCurrentPositionMills(), getDurationMills());
                        }
                    }
                }, 50);
            }
        }
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        mOnPlayProgressListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer2.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setSpeed(float speed) {
        try {
            if (mPlayer != null) {
                // Pitch stays at 1.0 while speed changes; ignored when there is no player.
                PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
                mPlayer.setPlaybackParameters(playbackParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the progress runnable at once; if the player is still buffering, that runnable stops
     * after one tick and READY restarts it.
     */
    public void start() {
        if (mPlayer != null) {
            pause = false;
            mPlayer.setPlayWhenReady(true);
            setStatus(VoicePlayerStatus.kPlaying);
            mHandler.post(mUpdateTimeRunnable);
        }
    }

    public void unregisterOnStatusChangedListener(WebBridge.VoicePlayerStatusListener listener) {
        mOnStatusChangedListeners.remove(listener);
    }

    public VoicePlayerStatus status() {
        return mStatus;
    }
}
