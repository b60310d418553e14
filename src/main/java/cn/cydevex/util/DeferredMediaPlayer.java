/*
 * Wraps MediaPlayer so that start, pause and seek requests made at any time are kept as bit flags
 * and passed to the base player only after asynchronous preparation finishes. init sets the data
 * source, registers internal listeners and starts prepareAsync. The internal onPrepared clears the
 * preparing flag and posts a message so the main-looper handler flushes the queued operations. The
 * caller's prepared and error listeners are stored and called from the internal ones, and reset
 * and release empty the queue.
 */
package cn.cydevex.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvalia.utils.Logger;

public class DeferredMediaPlayer extends MediaPlayer {
    /**
     * Bits of mWaitOperations; each marks an operation a caller requested that has not yet been
     * passed to the base player.
     */
    private static final int kMaskWaitStart = 1;
    private static final int kMaskWaitPause = 2;
    private static final int kMaskWaitSeek = 4;

    /**
     * True from a successful init until onPrepared, reset or release; while it is true the handler
     * leaves queued operations untouched.
     */
    private volatile boolean mIsPreparing;
    private volatile int mWaitOperations;

    private Uri mUri;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayerListeners.OnPreparingListener mOnPreparingListener;

    /**
     * Target of the queued seek; a later seekTo before the flush overwrites it, so only the last
     * requested position is applied.
     */
    private int mWaitSeekMS;

    /**
     * Runs on the main looper and applies queued operations in a fixed order: seek, then start,
     * then pause, clearing each bit before the call. Messages that arrive during preparation do
     * nothing, and the prepared callback posts a new message so the queue is flushed then.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mIsPreparing) {
                return;
            }

            // Seek is applied before start so playback begins from the requested position.
            if ((mWaitOperations & kMaskWaitSeek) != 0) {
                mWaitOperations &= ~kMaskWaitSeek;
                supperSeekTo();
            }

            if ((mWaitOperations & kMaskWaitStart) != 0) {
                mWaitOperations &= ~kMaskWaitStart;
                supperStart();
            }

            if ((mWaitOperations & kMaskWaitPause) != 0) {
                mWaitOperations &= ~kMaskWaitPause;
                supperPause();
            }
        }
    };

    /**
     * prepareAsync in the wrong state throws IllegalStateException; it is passed to the caller's
     * error listener with what and extra both -1 instead of being thrown on.
     */
    private void doPrepareAsync() {
        Logger.i("prepareAsync start");
        try {
            DeferredMediaPlayer.super.prepareAsync();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, -1, -1);
            }
        }
    }

    private void sendMessageToHandler() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The overridden setters only store the caller's listeners, so these wrappers go on the base
     * player and forward to whichever listener is stored when the callback fires.
     */
    private void setMediaPlayerListeners() {
        OnPreparedListener listener = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.i("onPrepared");
                // The flag is cleared before posting so the handler can flush operations queued
                // during preparation.
                mIsPreparing = false;
                sendMessageToHandler();

                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        };

        OnErrorListener errorListener = new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.i("what: " + what + ", extra: " + extra);

                boolean isConsumed = false;
                if (mOnErrorListener != null) {
                    isConsumed = mOnErrorListener.onError(mp, what, extra);
                }

                return isConsumed;
            }
        };

        DeferredMediaPlayer.super.setOnErrorListener(errorListener);
        DeferredMediaPlayer.super.setOnPreparedListener(listener);
    }

    private void supperPause() {
        long startTime = System.currentTimeMillis();
        DeferredMediaPlayer.super.pause();
        long costTime = System.currentTimeMillis() - startTime;
        Logger.i("cost time: " + costTime);
    }

    private void supperSeekTo() {
        long startTime = System.currentTimeMillis();
        DeferredMediaPlayer.super.seekTo(mWaitSeekMS);
        long costTime = System.currentTimeMillis() - startTime;
        Logger.i("seekto ms: " + mWaitSeekMS + ", cost time: " + costTime);
    }

    private void supperStart() {
        long startTime = System.currentTimeMillis();
        DeferredMediaPlayer.super.start();
        long costTime = System.currentTimeMillis() - startTime;
        Logger.i("cost time: " + costTime);
    }

    /**
     * Returns an empty string while no URI has been stored.
     */
    public String getDataSource() {
        if (mUri == null) {
            return "";
        }

        return mUri.toString();
    }

    /**
     * Returns false if setDataSource throws, though the URI is stored even then. On success,
     * preparation starts asynchronously and operations requested before onPrepared wait in the
     * queue.
     */
    public boolean init(Context context, Uri uri) {
        try {
            mUri = uri;
            DeferredMediaPlayer.super.setDataSource(context.getApplicationContext(), mUri);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mIsPreparing = true;
        setMediaPlayerListeners();
        doPrepareAsync();
        return true;
    }

    @Override
    public void pause() {
        // A pause while a start is pending cancels the start instead of queueing a pause. For
        // example, start then pause before preparation ends leaves no bit set, so playback never
        // begins.
        if ((mWaitOperations & kMaskWaitStart) == 0) {
            mWaitOperations |= kMaskWaitPause;
        } else {
            mWaitOperations &= ~kMaskWaitStart;
        }

        sendMessageToHandler();
    }

    @Override
    public void release() {
        // The queue and the caller's listeners are dropped before the base player is released.
        mIsPreparing = false;
        mWaitOperations = 0;
        mOnPreparedListener = null;
        mOnErrorListener = null;
        long startTime = System.currentTimeMillis();
        DeferredMediaPlayer.super.release();
        long costTime = System.currentTimeMillis() - startTime;
        Logger.i("cost time: " + costTime);
    }

    @Override
    public void reset() {
        // Clearing the flags discards operations queued for the previous source.
        mIsPreparing = false;
        mWaitOperations = 0;
        long startTime = System.currentTimeMillis();
        DeferredMediaPlayer.super.reset();
        long costTime = System.currentTimeMillis() - startTime;

        Logger.i("cost time: " + costTime);
    }

    @Override
    public void seekTo(int msec) {
        mWaitSeekMS = msec;
        mWaitOperations |= kMaskWaitSeek;
        sendMessageToHandler();
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnPreparingListener(MediaPlayerListeners.OnPreparingListener listener) {
    }

    @Override
    public void start() {
        // Start cancels any pending pause, so the last of start and pause requested wins.
        mWaitOperations |= kMaskWaitStart;
        mWaitOperations &= ~kMaskWaitPause;
        sendMessageToHandler();
    }

    public boolean isPreparing() {
        return mIsPreparing;
    }

}
