/*
 * Forwards both PushBinder calls to one implementation held by an eagerly built singleton. init
 * must run first; until then each call only logs an error, and the token passed to setPushToken is
 * dropped.
 */
package app.push;

import android.util.Log;

public class PushBinderManager implements PushBinder {
    private static final String TAG = "PushBinderManager";
    private static final PushBinderManager instance = new PushBinderManager();

    private PushBinderManager() {
    }

    public static PushBinderManager getInstance() {
        return instance;
    }

    private PushBinder pushBinder;

    /**
     * A later call replaces the earlier binder; passing null returns the manager to the
     * logging-only state.
     */
    public void init(PushBinder binder) {
        this.pushBinder = binder;
    }

    @Override
    public void checkBind() {
        if (pushBinder == null) {
            Log.e(TAG, "PushBinderManager must to init this binder impl!!!");
        } else
            pushBinder.checkBind();
    }

    @Override
    public void setPushToken(String token) {
        if (pushBinder == null) {
            Log.e(TAG, "PushBinderManager must to init this binder impl!!");
        } else
            pushBinder.setPushToken(token);
    }
}
