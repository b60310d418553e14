package cn.cydevex.util;

/**
 * Listeners of a media player beyond the framework's own.
 */
public class MediaPlayerListeners {
    /** Told when the player starts preparing its source. */
    public interface OnPreparingListener {
        void onPreparing();
    }
}
