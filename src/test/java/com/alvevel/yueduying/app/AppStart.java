package com.alvevel.yueduying.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (the host) and prints what it shows:
 * mvn -q test -Dtest=AppStart  (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("[app] Application " + RuntimeEnvironment.getApplication().getClass().getName()
                + " started: " + AppContext.getInstance().getPackageName());
    }
}
