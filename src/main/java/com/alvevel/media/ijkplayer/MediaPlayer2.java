package com.alvevel.media.ijkplayer;

/**
 * A media player's listener types. The players call these with the player, or with null where no
 * such instance stands behind them (VoiceExoPlayer).
 */
public interface MediaPlayer2 {

    interface OnPreparedListener {
        void onPrepared(MediaPlayer2 mp);
    }

    interface CompletionListener {
        void onCompletion(MediaPlayer2 mp);
    }
}
