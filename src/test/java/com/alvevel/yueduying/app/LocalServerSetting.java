package com.alvevel.yueduying.app;

import java.io.IOException;
import java.net.ServerSocket;

import localserver.LocalServer;

/**
 * Points the app's server setting (AppContext.SERVER_DOMAIN_PROPERTY) at stubs/localserver on a
 * free local port, and starts that server.
 */
public final class LocalServerSetting {
    private static int sPort;
    private static LocalServer sServer;

    private LocalServerSetting() {
    }

    /** From @BeforeClass: the app starts after it and reads the setting; a test server takes the port. */
    public static int pointTheApp() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            sPort = socket.getLocalPort();
        }
        System.setProperty(AppContext.SERVER_DOMAIN_PROPERTY, "localhost:" + sPort);
        return sPort;
    }

    /**
     * From @Before: the server starts once Robolectric has put in its TLS provider, which the
     * server's TLS must match.
     */
    public static LocalServer server() throws Exception {
        if (sServer == null) {
            sServer = LocalServer.start(sPort);
        }
        return sServer;
    }

    /** From @AfterClass. */
    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        System.clearProperty(AppContext.SERVER_DOMAIN_PROPERTY);
    }
}
