package event;

/** The user picked another definition (FD, LD, SD, HD or OD) in the video's controls. */
public class ResolutionEvent {
    private final String type;

    public ResolutionEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
