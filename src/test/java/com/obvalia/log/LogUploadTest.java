package com.obvalia.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvevel.yueduying.app.AppContext;
import com.obvalia.network.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer("{\"ret\":1,\"data\":{\"ent\":{\"items\":[]}}}");
        System.setProperty(AppContext.SERVER_PROPERTY, server.url() + "/klian");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppContext.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void anEventIsWrittenToTheLogFileAndSentToTheServer() throws Exception {
        LogFacade.reportEvent("open_book", "home");
        File file = LogManager.getActionLogger().getStoreForStrategy(LogConfig.LOG_REPORT_STRATEGY_DELAYED).file;
        for (int i = 0; i < 50 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains("open_book")); i++) {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("open_book"));

        LogFacade.reportAllLogs();
        String body = server.next("/klian/report/log/data", "open_book");
        assertNotNull(body);
        assertTrue(body.contains("\"logtype\":7"));
    }
}
