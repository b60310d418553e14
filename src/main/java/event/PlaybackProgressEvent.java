package event;

/** The video's progress, in whole seconds, sent with each play status the controls show. */
public class PlaybackProgressEvent {
    public float currentTime;
    public float totalTime;
}
