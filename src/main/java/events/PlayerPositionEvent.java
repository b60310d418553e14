package events;

/** The position, in ms, at which the video player failed; the host keeps it to resume there. */
public class PlayerPositionEvent {
    public final int errorPosition;

    public PlayerPositionEvent(int errorPosition) {
        this.errorPosition = errorPosition;
    }
}
