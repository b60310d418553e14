package uievent;

/** A page opened over the tabs asks the main tab screen to show a tab (0 index, 1 mall, 2 my). */
public class SwitchTabEvent {
    private final int tabIndex;

    public SwitchTabEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
