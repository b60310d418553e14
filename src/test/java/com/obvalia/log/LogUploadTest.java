/*
 * Writes an event through LogFacade, waits for it in the action logger's delayed-strategy store
 * file, then reports all logs and expects the event at /report/log/data with logtype 7. The server
 * answers every request with an empty item list.
 */
package com.obvalia.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.network.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private static int port;
    private LocalServer server;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        port = LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        server = new LocalServer(port, request -> "{\"ret\":1,\"data\":{\"ent\":{\"items\":[]}}}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @AfterClass
    public static void clearSetting() {
        LocalServerSetting.stop();
    }

    @Test
    public void anEventIsWrittenToTheLogFileAndSentToTheServer() throws Exception {
        LogFacade.reportEvent("open_book", "home");
        File file = LogManager.getActionLogger().getStoreForStrategy(LogConfig.LOG_REPORT_STRATEGY_DELAYED).file;
        // The write can land after reportEvent returns, so the file is polled up to 50 times, 100
        // ms apart.
        for (int i = 0; i < 50 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains("open_book")); i++) {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("open_book"));

        // Sends the stored logs.
        LogFacade.reportAllLogs();
        String body = server.next("/report/log/data", "open_book");
        assertNotNull(body);
        assertTrue(body.contains("\"logtype\":7"));
    }
}
