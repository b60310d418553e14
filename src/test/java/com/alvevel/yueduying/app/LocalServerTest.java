package com.alvevel.yueduying.app;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose app talks to stubs/localserver (LocalServerSetting) for its whole run. */
public abstract class LocalServerTest {
    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }
}
