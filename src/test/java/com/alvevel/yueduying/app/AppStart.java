package com.alvevel.yueduying.app;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (the host), pointed at the local server (stubs/localserver),
 * and prints what it shows: mvn -q test -Dtest=AppStart  (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        System.out.println("[app] server " + LocalServerSetting.server().domain());
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    @Test
    public void start() {
        System.out.println("[app] Application " + RuntimeEnvironment.getApplication().getClass().getName()
                + " started: " + AppContext.getInstance().getPackageName());
    }
}
