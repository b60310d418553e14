package event;

/** The user paused the video from its controls. */
public class PlaybackPausedEvent {
}
