/*
 * Checks the reports the analytics code sends: the variant an AB test hands out, a click event and
 * a coded event. The app is pointed at one port for the whole class. Each test gets a fresh
 * LocalServer on that port, which answers every request with the same AB config, and server.next
 * finds the report while idling the main looper. Events that name a user need AppState.sAccount,
 * which signIn fills with a stub and each event test clears afterwards.
 */
package com.obvalia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevel.yueduying.app.AppContext;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.data.buried.BuriedEventType;
import com.obvalia.data.buried.CodedEvent;
import com.obvalia.gray.abtest.ABTest;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.network.LocalServer;
import com.obvalia.utils.AppState;
import com.obvalia.utils.UserAccount;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tracking.BuriedParam;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    /**
     * Set once by pointTheApp; each test's server binds this port.
     */
    private static int port;
    /**
     * Built once so its key can go into the canned config and the test can match against it.
     */
    private static MultiParam param;
    private LocalServer server;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("grade", "3");
        param = new MultiParam("u1", conditions);
        port = LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        // Every request, on any path, gets this config: one item for param's key, giving home_tab
        // variant B in experiment 5.
        server = new LocalServer(port, request -> "{\"ret\":1,\"data\":{\"ent\":{\"ver\":2,\"items\":[{\"key\":\""
                + param.getParamKey(null) + "\",\"results\":[{\"grayKey\":\"home_tab\",\"variant\":\"B\",\"experiment_id\":5}]}]}}}");
    }

    @After
    public void stopServer() {
        // Freed after each test so the next test can bind the same port.
        server.stop();
    }

    @AfterClass
    public static void clearSetting() {
        LocalServerSetting.stop();
    }

    @Test
    public void theVariantMetIsReportedToTheServer() throws Exception {
        // Makes the variant report go out without waiting to be batched.
        ABTest.setReportStrategyImmediately(true);
        ABTest.initABTest(AppContext.getInstance(), new MultiParam[]{param});
        // The config request carries the user id "u1".
        assertNotNull(server.next("/abtest/multi/config", "\"u1\""));
        String variant = null;
        // Up to 50 rounds of 100 ms, about five seconds, for the config to be applied.
        for (int i = 0; i < 50 && variant == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            variant = ABTest.getVariant("home_tab", param);
        }

        assertEquals("B", variant);
        // The report is looked for only after getVariant has handed out the variant.
        String report = server.next("/report/log/data", "home_tab");
        assertNotNull(report);
        assertTrue(report.contains("experiment_id"));
    }

    @Test
    public void aClickPointIsSentWithItsPosition() throws Exception {
        signIn();
        BuriedParam spm = new BuriedParam();
        spm.setB("home");
        spm.setC("banner");
        spm.setD("first");
        // A click event with a JSON payload; its position parts b, c and d go into the report.
        EventReporter.reportCustomBuried(false, BuriedEventType.CLICK, "{\"book\":12}", spm);

        // The position is sent as b, c and d joined by dots.
        String report = server.next("/report/log/data", "home.banner.first");
        assertNotNull(report);
        assertTrue(report.contains("\"logtype\":16"));
        AppState.sAccount = null;
    }

    @Test
    public void aCodedEventIsSentWithItsOwnCode() throws Exception {
        signIn();
        CodedEvent first = new CodedEvent();
        // A second CodedEvent set to 42 is made and dropped; the report must still carry 41, so
        // each event keeps its own code.
        first.setEventType(41);
        new CodedEvent().setEventType(42);
        BuriedParam spm = new BuriedParam();
        spm.setB("home");
        spm.setC("coded");
        spm.setD("first");
        EventReporter.reportEventBuried(false, first, new BuriedParam[]{spm});

        String report = server.next("/report/log/data", "home.coded.first");
        assertNotNull(report);
        // Backslashes are removed so the match holds whether the event data is sent as an escaped
        // string inside the body or plainly.
        assertTrue(report, report.replace("\\", "").contains("\"event_type\":41"));
        // Codes set on CodedEvents leave the CLICK type's code at 1.
        assertEquals(1, BuriedEventType.CLICK.getCode());
        AppState.sAccount = null;
    }

    private static void signIn() {
        // the account comes with the account area; the buried record names its user
        AppState.sAccount = new UserAccount() {
            public String getToken() { return "t"; }
            public int getCate() { return 1; }
            public long getUserId() { return 1001; }
            public void handlePushMessageKickOut(JSONObject userSelf) { }
            public void registerOnUserChangedListener(OnUserChangedListener listener) { }
            public void unregisterOnUserChangedListener(OnUserChangedListener listener) { }
        };
    }
}
