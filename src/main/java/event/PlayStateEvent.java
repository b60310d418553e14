package event;

/** The audio player was paused (true) or started playing (false). */
public class PlayStateEvent {
    private final boolean isPause;

    public PlayStateEvent(boolean isPause) {
        this.isPause = isPause;
    }

    public boolean isPause() {
        return isPause;
    }
}
