/*
 * Wraps a MediaPlayerImpl and tracks its lifecycle in currentState, so each operation checks
 * whether the underlying player can take that call, and seeks made too early are held until
 * onPrepared. A source is loaded by setDataAndPlay from IDEL, or by prepare for a later source.
 * The prepared wrapper then applies any pending seek and volume and starts playback unless pause
 * was requested. While playing, a main-thread runnable pushes a PlayStatus snapshot to the
 * PlayStatusListener every updateInterval milliseconds, and each state change pushes one too.
 * Milestones and errors go to EventReporter, and an error with extra 0 switches to the next backup
 * url when one remains.
 */
package com.alvevel.media.video.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.cydevex.player.PlayerProxy;
import com.alvevel.media.ijkplayer.MediaPlayer2;
import com.alvevel.media.ijkplayer.MediaPlayerImpl;
import com.alvevel.media.video.ui.AbstractControlView;
import com.obvalia.data.EventReporter;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HostSwitcher;
import com.obvalia.utils.AppContext2;

import com.obvalia.network.BackupHostHelper.UrlList;
import events.PlayerPositionEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class VideoProxy implements VideoPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Backup urls for the current source, consumed by the error wrapper when it fails over.
     */
    private UrlList mUrlList;
    private static final String TAG = "exoplayer";
    private MediaState currentState;
    private MediaPlayer2 mMediaPlayer = null;
    private int mDuration;
    private String mUrl;
    /**
     * The url actually handed to the player: either a PlayerProxy url or mUrl itself, depending on
     * proxy detection.
     */
    private String mCacheUrl;
    /**
     * Pending seek position in ms, applied and cleared in onPrepared; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    /**
     * Last volume set, reapplied after each prepare so a reloaded source keeps it; 0 is not
     * reapplied.
     */
    private float mVolumeWhenPrepared;
    private PlayStatusListener mOnPlayStatusChange;
    private PlayProgressListener mOnPlayProgressListener;
    private MediaPlayer2.ErrorListener mOnErrorListener;
    private PlayStateChangeListener mOnPlayStateChangeListener;

    /**
     * Set by pause and cleared by start; it stops the status runnable from reposting and stops
     * onPrepared from auto-starting.
     */
    private boolean hasPause = false;
    private int updateInterval = UPDATE_TIME_INTERVAL;
    private static final int UPDATE_TIME_INTERVAL = 100;

    public VideoProxy() {
        mMediaPlayer = new MediaPlayerImpl(AppContext2.getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        currentState = MediaState.IDEL;

        // Installing the wrappers with null callers makes state tracking, failover and statistics
        // work before any caller listener exists. Completion and size-change wrappers are
        // installed only when their setters are called.
        setOnErrorListener(null);
        setOnSeekCompleteListener(null);
        setOnPreparedListener(null);
        setOnInfoListener(null);
    }

    /**
     * Status ticker on the main looper: it reports a snapshot and then reschedules itself after
     * updateInterval ms unless paused.
     */
    private final Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnPlayStatusChange != null) {
                mOnPlayStatusChange.onPlayStatusChange(getCurrentPlayStatus());
            }

            // Removing before reposting keeps a single pending copy even when start posts the
            // runnable again while one is already queued.
            mHandler.removeCallbacks(mUpdateTimeRunnable);
            if (!hasPause) {
                mHandler.postDelayed(mUpdateTimeRunnable, updateInterval);
            }
        }
    };

    public void setOnPlayStatusChange(PlayStatusListener mOnPlayStatusChange) {
        this.mOnPlayStatusChange = mOnPlayStatusChange;
    }

    public interface PlayProgressListener{

    }

    public interface PlayStateChangeListener{

    }

    private Map<String, String> getMap(String url) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("videoPath", url);
        return eventMap;
    }

    private void notifyPlayStatusChange() {
        Log.i("Morgan", "VideoProxy currstate = " + currentState);
        if (mOnPlayStatusChange != null) {
            mOnPlayStatusChange.onPlayStatusChange(getCurrentPlayStatus());
        }
    }

    private void statisticsPrepare(String path) {
        // Start time for the start_duration measured in statisticsPrepared. For example, prepare
        // at 1000 ms and prepared at 1850 ms report "850".
        currentTime = System.currentTimeMillis();
        Map<String, String> eventMap = getMap(path);
        EventReporter.reportEvent(AppContext2.getContext(), TAG, "prepare", eventMap);
    }

    private void statisticsPrepareCancel(String path) {
        Map<String, String> eventMap = getMap(path);
        EventReporter.reportEvent(AppContext2.getContext(), TAG, "prepare_cancel", eventMap);
    }

    private long currentTime = 0;

    private void statisticsPrepared(String path) {
        Map<String, String> eventMap = getMap(path);
        eventMap.put("start_duration", "" + (System.currentTimeMillis() - currentTime));
        EventReporter.reportEvent(AppContext2.getContext(), TAG, "prepared", eventMap);
    }

    private void statisticsOnInfo(String videoPath, int what, int extra) {
        if (TextUtils.isEmpty(videoPath)) return;
        // extra is divided by 1000 and only values under 3.5 are reported. For example, 2800 gives
        // 2.8 and is sent, while 4000 gives 4.0 and is skipped.
        double speedMbps = extra / 1000.0;
        if (speedMbps < 3.5) {
            try {
                Map<String, String> eventMap = getMap(videoPath);
                eventMap.put("what", what + "");
                eventMap.put("extra", "视频下载速度: " + speedMbps + "Mbps");
                EventReporter.reportEvent(AppContext2.getContext(), TAG, "Oninfo", eventMap);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void statisticsError(String videoPath, int what, int extra) {
        Map<String, String> eventMap = getMap(videoPath);
        eventMap.put("what", what + "");
        eventMap.put("extra", extra + "");
        EventReporter.reportEvent(AppContext2.getContext(), TAG, "error", eventMap);
    }

    private void statisticsSwitchSource(String newUrl) {
        Map<String, String> eventMap = getMap(newUrl);
        EventReporter.reportEvent(AppContext2.getContext(), TAG, "switch_source", eventMap);
    }

    public AbstractControlView.PlayStatus getCurrentPlayStatus() {
        // Both values are 0 outside the queryable states, so a listener sees 0/0 while the player
        // is idle or preparing.
        int duration = getDuration();
        int currentPosition = getCurrentPosition();
        AbstractControlView.PlayStatus status = new AbstractControlView.PlayStatus();
        status.mIsPlaying = isPlaying();
        status.mCurrentMills = currentPosition;
        status.mTotalMills = duration;
        return status;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Position is read only in states where the player has a loaded source; anything else,
            // an exception or a negative value all yield 0.
            if (currentState == MediaState.PREPARED
                    || currentState == MediaState.STRARED
                    || currentState == MediaState.PAUSED
                    || currentState == MediaState.STOPPED
                    || currentState == MediaState.PLAYBACKCOMPLETED) {
                int i = (int) mMediaPlayer.getCurrentPosition();
                return i >= 0 ? i : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public int getDuration() {
        try {
            if (currentState == MediaState.PREPARED
                    || currentState == MediaState.STRARED
                    || currentState == MediaState.PAUSED
                    || currentState == MediaState.STOPPED
                    || currentState == MediaState.PLAYBACKCOMPLETED) {
                int i = (int) mMediaPlayer.getDuration();
                return i >= 0 ? i : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        if (currentState == MediaState.IDEL
                || currentState == MediaState.ERROR
                || currentState == MediaState.END) {
            return false;
        } else {
            return mMediaPlayer.isPlaying();
        }
    }

    public boolean isPrepared() {
        // Relies on the index order of MediaState: every state whose index is at or above PREPARED
        // counts as prepared.
        return currentState.getIndex() >= MediaState.PREPARED.getIndex();
    }

    @Override
    public void pause() {
        // Set before the state check so a pause during preparation still suppresses the auto-start
        // in onPrepared.
        hasPause = true;
        if (currentState == MediaState.PAUSED
                || currentState == MediaState.STRARED) {
            mMediaPlayer.pause();
            currentState = MediaState.PAUSED;
            notifyPlayStatusChange();
            mHandler.removeCallbacks(mUpdateTimeRunnable);
        }
    }

    public void pauseOrStart() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void prepare(String path) {
        // Only accepts states at or above INITIALIZED; the first load from IDEL has to go through
        // setDataAndPlay.
        if (currentState.getIndex() >= MediaState.INITIALIZED.getIndex()) {
            // Replacing a load that is still preparing is reported as a cancel for the previous
            // cached url before mCacheUrl is overwritten.
            if (currentState == MediaState.PREPARIING) {
                statisticsPrepareCancel(mCacheUrl);
            }
            try {
                mHandler.removeCallbacks(mUpdateTimeRunnable);
                mUrl = path;
                mUrlList = HostSwitcher.instance().backupUrlList(mUrl);
                HttpEngine.getInstance();
                // With no system proxy detected, the source is routed through PlayerProxy;
                // otherwise the original url is played directly.
                if (!HttpEngine.detectIfProxyExist()) {
                    mCacheUrl = PlayerProxy.getProxyUrl(path);
                } else {
                    mCacheUrl = mUrl;
                }
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(AppContext2.getContext(), Uri.parse(mCacheUrl));
                statisticsPrepare(mCacheUrl);
                currentState = MediaState.PREPARIING;
                notifyPlayStatusChange();
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                if (mOnErrorListener != null) {
                    // This goes through the wrapper from setOnErrorListener; extra 999 is nonzero,
                    // so it skips failover and goes straight to ERROR.
                    mOnErrorListener.onError(mMediaPlayer, -999, 999);
                }
            }
        }
    }

    public void release() {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        currentState = MediaState.END;
        notifyPlayStatusChange();
        mHandler.removeCallbacks(mUpdateTimeRunnable);
    }

    public void reset() {
        mMediaPlayer.reset();
        // IDEL is the only state setDataAndPlay accepts, so reset is how the proxy gets ready for
        // a fresh source.
        currentState = MediaState.IDEL;
        notifyPlayStatusChange();
        mHandler.removeCallbacks(mUpdateTimeRunnable);
    }

    public void resetVolum() {
        setVolume(1.0f);
    }

    public void seeKToFastFifteen() {
        if (mMediaPlayer != null) {
            int currentDuration = (int) mMediaPlayer.getCurrentPosition();
            int totalDuration = (int) mMediaPlayer.getDuration();
            // Reads the raw player and clamps to the duration. For example, at 50 000 of 60 000 ms
            // the target 65 000 becomes 60 000. seekTo still defers it if the player is not ready.
            int timestamp = currentDuration + 15 * 1000;
            if (timestamp > totalDuration) {
                timestamp = totalDuration;
            }
            seekTo(timestamp);
        }
    }


    @Override
    public void seekTo(int msec) {
        if (currentState == MediaState.PREPARED
                || currentState == MediaState.STRARED
                || currentState == MediaState.PAUSED
                || currentState == MediaState.PLAYBACKCOMPLETED) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Held until onPrepared; a deferred seek to 0 cannot be told apart from no pending
            // seek.
            mSeekWhenPrepared = msec;
        }
    }

    public void seekToByRatio(float ratio) {
        // Truncates the product: ratio 0.25 of 200 000 ms seeks to 50 000. Before preparation
        // getDuration is 0, so any ratio defers a seek to 0.
        seekTo((int) (getDuration() * ratio));
    }

    public void seekTo(float ratio) {
        seekToByRatio(ratio);
    }

    public void seekToTimeStamp(long timestamp) {
        seekTo((int) timestamp);
    }

    public void setDataAndPlay(Context context, String path) {
        // Ignored unless idle, so a second call without reset or release does nothing.
        if (currentState != MediaState.IDEL) {
            return;
        }
        mUrl = path;
        HttpEngine.getInstance();
        if (!HttpEngine.detectIfProxyExist()) {
            mCacheUrl = PlayerProxy.getProxyUrl(path);
        } else {
            mCacheUrl = mUrl;
        }
        // Each source gets its own backup list, so a failure switches to a copy of this url.
        mUrlList = HostSwitcher.instance().backupUrlList(mUrl);

        try {
            mMediaPlayer.setDataSource(context, Uri.parse(mCacheUrl));
            currentState = MediaState.INITIALIZED;
            notifyPlayStatusChange();
            statisticsPrepare(mCacheUrl);
            // Asynchronous preparation; the prepared wrapper moves the state to PREPARED and
            // starts playback.
            mMediaPlayer.prepareAsync();
            currentState = MediaState.PREPARIING;
            notifyPlayStatusChange();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnErrorListener != null) {
                // Extra 100 is nonzero, so the error wrapper does not attempt a backup url.
                mOnErrorListener.onError(mMediaPlayer, -100, 100);
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        // Ignored while IDEL, END or ERROR, so the display has to be set after a source is loaded.
        if (currentState != MediaState.IDEL
                && currentState != MediaState.END
                && currentState != MediaState.ERROR) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    public void setLooping(boolean flag) {
        mMediaPlayer.setLooping(flag);
    }

    public void setOnCompletionListener(final MediaPlayer2.CompletionListener onCompletionListener) {
        MediaPlayer2.CompletionListener listener = new MediaPlayer2.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer2 mp) {
                // Marking completion lets start rewind to 0 and lets a later seek switch the state
                // to PAUSED.
                currentState = MediaState.PLAYBACKCOMPLETED;
                notifyPlayStatusChange();
                mHandler.removeCallbacks(mUpdateTimeRunnable);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        };

        mMediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(final MediaPlayer2.ErrorListener onErrorListener) {
        MediaPlayer2.ErrorListener listener = new MediaPlayer2.ErrorListener() {
            @Override
            public boolean onError(MediaPlayer2 mp, int what, int extra) {
                // Broadcasts the last nonzero position so others can resume from it.
                if(mp != null && mp.getCurrentPosition() != 0){
                    EventBus.getDefault().post(new PlayerPositionEvent((int) mp.getCurrentPosition()));
                }
                mHandler.removeCallbacks(mUpdateTimeRunnable);
                statisticsError(mUrl, what, extra);
                // Only extra 0 triggers failover: the failed url is marked, the current position
                // becomes the pending seek, and the next url is prepared.
                if(extra == 0){
                    // switch to the next backup url and resume from the failed position
                    mUrlList.markUrlLoadFail(mUrl, null);
                    if(mUrlList.hasNextUrl()) {
                        mSeekWhenPrepared = (int) mp.getCurrentPosition();
                        mUrl = mUrlList.nextUrl();
                        statisticsSwitchSource(mUrl);
                        // prepare replaces mUrlList with a fresh list for the new url, so the
                        // original list is saved and restored to keep its fail marks for the next
                        // error.
                        UrlList urlList = mUrlList;
                        prepare(mUrl);
                        mUrlList = urlList;
                        // Failover returns without entering ERROR or calling the caller's
                        // listener; both happen only when no backup remains or extra is nonzero.
                        return true;
                    }
                }
                currentState = MediaState.ERROR;
                notifyPlayStatusChange();
                if (onErrorListener != null) {
                    onErrorListener.onError(mp, what, extra);
                }
                return true;
            }
        };
        // Kept so that prepare and setDataAndPlay can route their own exceptions through this same
        // wrapper.
        mOnErrorListener = listener;
        mMediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(final MediaPlayer2.OnInfoListener onInfoListener) {
        MediaPlayer2.OnInfoListener listener = new MediaPlayer2.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
                // Speed statistics are collected only for event 703; every event is still
                // forwarded and reported as handled.
                if (what == 703) {
                    statisticsOnInfo(mUrl, what, extra);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mp, what, extra);
                }
                return true;
            }
        };
        mMediaPlayer.setOnInfoListener(listener);
    }

    public void setOnPreparedListener(final MediaPlayer2.OnPreparedListener onPreparedListener) {
        MediaPlayer2.OnPreparedListener listener = new MediaPlayer2.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer2 mp) {
                statisticsPrepared(mCacheUrl);
                // The state is set before the pending seek so seekTo reaches the player instead of
                // deferring the seek again.
                currentState = MediaState.PREPARED;
                notifyPlayStatusChange();
                mDuration = getDuration();
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }

                if (mVolumeWhenPrepared != 0) {
                    setVolume(mVolumeWhenPrepared);
                }

                // Auto-starts unless pause was called since the last start, so a pause issued
                // while loading holds the video.
                if (!hasPause) {
                    start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        };

        mMediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnSeekCompleteListener(
            final MediaPlayer2.OnSeekCompleteListener onSeekCompletionListener) {
        MediaPlayer2.OnSeekCompleteListener listener = new MediaPlayer2.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer2 mp) {
                // A seek after completion leaves the player paused and in PAUSED, so a later start
                // plays from the seek point rather than rewinding to 0.
                if (currentState == MediaState.PLAYBACKCOMPLETED) {
                    mMediaPlayer.pause();
                    currentState = MediaState.PAUSED;
                    notifyPlayStatusChange();
                    mHandler.removeCallbacks(mUpdateTimeRunnable);
                }
                if (onSeekCompletionListener != null) {
                    onSeekCompletionListener.onSeekComplete(mp);
                }
            }
        };

        mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(
            final MediaPlayer2.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        MediaPlayer2.OnVideoSizeChangedListener listener = new MediaPlayer2.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height,
                                           int sar_num, int sar_den) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }
            }
        };
        mMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setSpeed(float rate) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setSpeed(rate);
        }
    }

    public void setSurface(Surface surface) {
        if (currentState != MediaState.IDEL
                && currentState != MediaState.END
                && currentState != MediaState.ERROR) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        // The constructor always builds a MediaPlayerImpl, so this cast applies to the player
        // created there.
        if (mMediaPlayer instanceof MediaPlayerImpl) {
            ((MediaPlayerImpl)mMediaPlayer).setSurfaceView(surfaceView);
        }
    }

    public void setTextureView(TextureView textureView) {
        if (mMediaPlayer instanceof MediaPlayerImpl) {
            ((MediaPlayerImpl)mMediaPlayer).setTextureView(textureView);
        }
    }

    public void setToSlowFifteen() {
        if (mMediaPlayer != null) {
            int currentDuration = (int) mMediaPlayer.getCurrentPosition();
            int totalDuration = (int) mMediaPlayer.getDuration();
            // Clamps at 0: from 10 000 ms the target -5 000 becomes 0.
            int timestamp = currentDuration - 15 * 1000;
            if (timestamp < 0) {
                timestamp = 0;
            }
            seekTo(timestamp);
        }
    }

    public void setVolume(float volume) {
        // Stored before it is applied, so a source loaded later gets the same volume in
        // onPrepared.
        mVolumeWhenPrepared = volume;
        mMediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void start() {
        hasPause = false;
        if (currentState == MediaState.STRARED
                || currentState == MediaState.PAUSED
                || currentState == MediaState.PLAYBACKCOMPLETED
                || currentState == MediaState.PREPARED) {
            // Playback from the end restarts at 0; seekTo reaches the player directly because
            // PLAYBACKCOMPLETED is one of its accepted states.
            if (currentState == MediaState.PLAYBACKCOMPLETED) {
                seekTo(0);
            }
            mMediaPlayer.start();
            currentState = MediaState.STRARED;
            notifyPlayStatusChange();
            // Restarts the status ticker, which keeps running until pause, stop, completion,
            // error, reset or release removes it.
            mHandler.post(mUpdateTimeRunnable);
        }
    }


    public void stop() {
        // Once stopped, start no longer accepts the state, so playback needs a new prepare.
        if (currentState == MediaState.STOPPED
                || currentState == MediaState.PREPARED
                || currentState == MediaState.STRARED
                || currentState == MediaState.PAUSED
                || currentState == MediaState.PLAYBACKCOMPLETED) {
            mMediaPlayer.stop();
            currentState = MediaState.STOPPED;
            notifyPlayStatusChange();
            mHandler.removeCallbacks(mUpdateTimeRunnable);
        }
    }
    public void setUpdateTimeInterval(int interval){
        // Takes effect at the next repost of the status runnable; the post already queued keeps
        // its old delay.
        this.updateInterval = interval;
    }

    public void setOnPlayProgressListener(PlayProgressListener listener) {

    }

    public void setOnPlayStateChangeListener(
            PlayStateChangeListener listener) {

    }

    /**
     * Follows the caller's flag instead of querying isPlaying, so a stale flag can pause or start
     * the wrong way.
     */
    public void pauseOrStart(boolean isPlaying) {
        if(isPlaying){
            pause();
        }else{
            start();
        }
    }

    /**
     * Gets each PlayStatus snapshot, from the periodic ticker and from every state change.
     */
    public interface PlayStatusListener {
        void onPlayStatusChange(AbstractControlView.PlayStatus status);
    }
}
