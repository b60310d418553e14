package uievent;

/** A page opened over the tabs asks the main tab screen to hide or show its bottom bar. */
public class HiddenBottomNavEvent {
    private final boolean isHidden;

    public HiddenBottomNavEvent(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isHidden() {
        return isHidden;
    }
}
