/*
 * Starts the device report through DeviceInfoReporter's singleton, then polls the local server for
 * a report stored under this device's Android id. Between polls it drains the main looper so that
 * work posted to the main thread can run. Once the report exists, the test checks its "device"
 * section (the model matches Build.MODEL, the oaid is an empty string, the cpu count is positive)
 * and its "app_setup" section (the package, the app name and the "official" channel).
 */
package com.alvevel.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.google.gson.JsonObject;
import com.obvalia.utils.DeviceUtils;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device report the main screen sends at start: the device, its hardware and the app's setup
 * reach the statistics server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest extends LocalServerTest {

    @Test
    public void theDevicesReportReachesTheServer() throws Exception {
        LocalServer server = LocalServerSetting.server();
        Application app = RuntimeEnvironment.getApplication();

        // The report is sent asynchronously, so nothing can be asserted right after this call; the
        // loop below waits for the server to hold it.
        DeviceInfoReporter.getInstance(app).reportInfo();
        String androidId = DeviceUtils.getAndroidId(app);
        // The deadline is ten seconds from now. The loop checks it before each idle, so a report
        // that never arrives fails with "timed out" instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (server.deviceReport(androidId) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // Read again after the loop, so the object asserted on is a report that is known to be
        // non-null.
        JsonObject report = server.deviceReport(androidId);
        JsonObject device = report.getAsJsonObject("device");
        assertEquals(Build.MODEL, device.get("model").getAsString());
        // An absent "oaid" key would make get() return null and fail here, so the report must
        // carry the field, even though its value is empty.
        assertEquals("", device.get("oaid").getAsString());
        assertTrue(device.get("cpu-count").getAsInt() > 0);
        JsonObject setup = report.getAsJsonObject("app_setup");
        assertEquals(app.getPackageName(), setup.get("package").getAsString());
        assertEquals("同创学堂", setup.get("app_name").getAsString());
        assertEquals("official", setup.get("channel").getAsString());
    }
}
