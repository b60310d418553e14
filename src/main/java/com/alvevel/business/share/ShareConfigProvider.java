/*
 * Looks up the share configuration service once, when the holder class is first used, and returns
 * it; a null result is logged on every call.
 */
package com.alvevel.business.share;

import app.service.ServiceManager;

import com.obvalia.utils.Logger;

public class ShareConfigProvider {
    public static ShareSupport getShareConfig() {
        try {
            // Any Exception raised here is printed and turned into null, so callers must handle
            // null.
            return ShareConfigHolder.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class ShareConfigHolder {
        private static final ShareSupport sInstance = (ShareSupport) ServiceManager.getService("/app/share/config");

        static ShareSupport getInstance() {
            if (sInstance == null) {
                Logger.d("should pronounce service /app/share/config");
            }

            return sInstance;
        }
    }
}
