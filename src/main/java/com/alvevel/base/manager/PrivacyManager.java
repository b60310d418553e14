package com.alvevel.base.manager;

import com.alvevel.base.utils.PreferenceUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that answers whether the user has agreed to the privacy policy, read from a stored
 * preference flag.
 */
public final class PrivacyManager {

    @NotNull
    public static final PrivacyManager INSTANCE;

    private PrivacyManager() {
    }

    static {
        INSTANCE = new PrivacyManager();
    }

    /**
     * 判断是否同意用户隐私协议
     */
    public final boolean hasAgreePrivacy() {
        return PreferenceUtils.getBoolean("login_agree_privacy");
    }
}
