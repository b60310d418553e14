package events;

/** The position, in ms, at which the video player failed; the host keeps it to resume there. */
public class PlayerPositionEvent {
    private final int errorPosition;

    public PlayerPositionEvent(int errorPosition) {
        this.errorPosition = errorPosition;
    }

    public int getErrorPosition() {
        return errorPosition;
    }
}
