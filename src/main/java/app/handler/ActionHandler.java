package app.handler;

import android.content.Context;

import com.alvevel.business.model.im.Action;
import com.obvalia.utils.Logger;

/**
 * Opens the screen of an Action that a page's app link names (Action.HandleUriFromWeb): a user
 * profile, podcast, live room, album or program. This app has a screen for none of them, so no
 * action is handled.
 */
public class ActionHandler {
    private static final ActionHandler sInstance = new ActionHandler();

    public static ActionHandler getInstance() {
        return sInstance;
    }

    /**
     * @return whether a screen was opened for the action
     */
    public boolean handleAction(Context context, Action action) {
        Logger.d("no screen for action " + action.type());
        return false;
    }
}
