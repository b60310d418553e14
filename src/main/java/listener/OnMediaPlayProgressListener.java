package listener;

/** Hears the progress of a media player. */
public interface OnMediaPlayProgressListener {
}
