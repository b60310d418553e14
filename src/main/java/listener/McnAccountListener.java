package listener;

/**
 * What a web page asks of the screen that hosts it (MCNWebRegister's camp and account commands):
 * the web tabs (MCNHomeFragment) and the secondary web page (MCNHomeActivity) implement it.
 */
public interface McnAccountListener {

    /** camp.switchToTab: 0 index, 1 mall, 2 my. */
    void onSwitchToTab(int tabIndex);

    /** camp.setBottomNavHidden. */
    void onHiddenBottomNav(boolean isHidden);

    /** camp.class_play: the picture-book listen screen. */
    void onToSingSongActivity(int seriesId, int lectureId, int type);

    /** account.login. */
    void onToLoginActivity();
}
