/*
 * Abstract contract for the signed-in user: token, role code and id, handling of a push kick-out
 * message, and registration of listeners that are notified through onUserChanged.
 */
package com.obvalia.utils;

import org.json.JSONObject;

public abstract class UserAccount {

    /**
     * @return 当前用户的token
     */
    public abstract String getToken();

    /**
     * @return 当前的角色
     */
    public abstract int getCate();

    /**
     * @return 用户id
     */
    public abstract long getUserId();

    public abstract void handlePushMessageKickOut(JSONObject userSelf);

    public abstract void registerOnUserChangedListener(OnUserChangedListener listener);

    public abstract void unregisterOnUserChangedListener(OnUserChangedListener listener);

    public interface OnUserChangedListener {
        void onUserChanged();
    }

}
