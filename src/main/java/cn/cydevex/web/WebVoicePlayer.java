/*
 * Plays one audio URL for a web page on a deferred media player and tracks a status that is pushed
 * to an optional listener. play discards any previous player, wires the prepared, completion and
 * error callbacks, starts playback and sets the preparing state; the prepared callback then moves
 * it to playing. On completion the player either restarts the source for counted loops or stops,
 * and stop releases the player and returns to idle. hasComplete and hasErr tell why the last run
 * ended; any status other than idle clears them.
 */
package cn.cydevex.web;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.cydevex.util.DeferredMediaPlayer;

public class WebVoicePlayer {
    public static final int LOOP_NO = 0;
    /**
     * -1 turns on the player's own looping; 0, 1 or any other negative value plays once.
     */
    public static final int LOOP_INFINITE = -1;
    private DeferredMediaPlayer mPlayer;
    private VoicePlayerStatus mVoicePlayerStatus;
    private WebBridge.VoicePlayerStatusListener mOnStatusChangedListener;
    private boolean mHasComplete = false;
    private boolean mHasErr = false;
    private int loopedCount = 0;

    /**
     * The listener is told before the field changes, so status() called inside the callback still
     * returns the old state.
     */
    private void setStatus(VoicePlayerStatus status) {
        if (mOnStatusChangedListener != null) {
            mOnStatusChangedListener.onStatusChanged(status);
        }
        if (status != VoicePlayerStatus.kIdle) {
            mHasComplete = false;
            mHasErr = false;
        }
        mVoicePlayerStatus = status;
    }

    public boolean isPlaying() {
        return mVoicePlayerStatus == VoicePlayerStatus.kPlaying;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        setStatus(VoicePlayerStatus.kPause);
    }


    public void play(final Context context, String url, final int loopCount) {
        final String finalUri = VoicePlayer.adjustUrl(url);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayer == null) {
            mPlayer = new DeferredMediaPlayer();
            mPlayer.init(context.getApplicationContext(), Uri.parse(finalUri));
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Only a player still in preparing is promoted; after an earlier pause or
                    // stop, the prepared event leaves the status alone.
                    if (mVoicePlayerStatus == VoicePlayerStatus.kPreparing) {
                        setStatus(VoicePlayerStatus.kPlaying);
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (loopCount > 0) {
                        ++loopedCount;
                        // Example: loopCount 3 restarts at loopedCount 1 and 2 and stops at the
                        // third completion, giving three plays.
                        if (loopedCount < loopCount) {
                            mPlayer.stop();
                            mPlayer.reset();
                            mPlayer.init(context, Uri.parse(finalUri));
                            mPlayer.start();
                        } else {
                            mHasComplete = true;
                            stop();
                        }
                    } else {
                        mHasComplete = true;
                        stop();
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mHasErr = true;
                    stop();
                    return true;//表示错误已处理
                }
            });
        }
        if (loopCount == LOOP_INFINITE) {
            mPlayer.setLooping(true);
        } else {
            mPlayer.setLooping(false);
        }
        mPlayer.start();

        loopedCount = 0;
        setStatus(VoicePlayerStatus.kPreparing);
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
        // Sets playing even when no player exists, e.g. after stop.
        setStatus(VoicePlayerStatus.kPlaying);
    }

    public void stop() {
        if (mPlayer != null) {
            // Once the player is released and cleared, start and pause only change the status
            // until play builds a new player.
            mPlayer.release();
            mPlayer = null;
        }
        setStatus(VoicePlayerStatus.kIdle);
    }

    public boolean hasComplete() {
        return mHasComplete;
    }

    public boolean hasErr() {
        return mHasErr;
    }

    public void setOnStatusChangedListener(WebBridge.VoicePlayerStatusListener listener) {
        mOnStatusChangedListener = listener;
    }

    public VoicePlayerStatus status() {
        return mVoicePlayerStatus;
    }
}
