package event;

/** The network came back after it was lost while a video was open; the host loads the video again. */
public class NetworkRestoredEvent {
}
