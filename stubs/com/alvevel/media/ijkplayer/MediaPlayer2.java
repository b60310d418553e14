package com.alvevel.media.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the native player's interface (an ijkplayer-shaped player that the first commit
 * names and no registry serves): the calls and listeners the app makes, in the shape of
 * android.media.MediaPlayer. MediaPlayerImpl hands them on to that player.
 */
public interface MediaPlayer2 {

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Positions and duration are long here, although android.media.MediaPlayer returns int for
     * them; seekTo still takes int.
     */
    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void prepare() throws IOException;

    void prepareAsync();

    void setDataSource(Context context, Uri uri) throws IOException;

    void seekTo(int msec);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setVolume(float left, float right);

    void setSpeed(float speed);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(MediaPlayer2 mp);
    }

    interface CompletionListener {
        void onCompletion(MediaPlayer2 mp);
    }

    interface ErrorListener {
        boolean onError(MediaPlayer2 mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayer2 mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer2 mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sarNum, int sarDen);
    }
}
