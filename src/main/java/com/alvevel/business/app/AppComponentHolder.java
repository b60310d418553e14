/*
 * Keeps one process-wide AppComponent in a static field; setAppComponent must run before any
 * getAppComponent call to get a usable result.
 */
package com.alvevel.business.app;

import com.obvalia.log.LogFacade;

/**
 * app注入层
 *
 */
public class AppComponentHolder {

    private static AppComponent sAppComponent;

    public static AppComponent getAppComponent() {
        // An unset component is only logged, so callers then receive null.
        if (sAppComponent == null) {
            LogFacade.e("appInstance", "should init app component first");
        }
        return sAppComponent;
    }

    public static void setAppComponent(AppComponent appComponent) {
        sAppComponent = appComponent;
    }

}
