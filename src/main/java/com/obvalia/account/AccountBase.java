package com.obvalia.account;

/**
 * What the app's services tell about the signed-in user.
 */
public interface AccountBase {
    long getUserId();

    boolean isGuest();
}
