/*
 * Sends a book-study record through CampServerApi to a local server and checks the JSON body that
 * arrives. The class-level setup points the app at the local server and keeps its port, and the
 * teardown undoes it. Each test starts its own LocalServer on that port with a fixed answer, and
 * reads back the body it kept for the submit path.
 */
package app.server.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alvevel.base.ui.model.BookDetail;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.network.LocalServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the camp server is sent, against a local server that keeps each request. */
@RunWith(RobolectricTestRunner.class)
public class CampServerApiTest {
    private static int port;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        port = LocalServerSetting.pointTheApp();
    }

    @AfterClass
    public static void clearSetting() {
        LocalServerSetting.stop();
    }

    @Test
    public void theExplainAudiosProgressLeavesTheOriginalsLastTimeAlone() throws Exception {
        // Every request gets a success envelope with empty data, so the call's answer handling
        // does not affect what is checked.
        LocalServer server = new LocalServer(port, request -> "{\"ret\":1,\"data\":{}}");
        try {
            BookDetail detail = new BookDetail();
            detail.setId(7L);
            detail.setSeries_id(3L);
            detail.setExplain_duration(120);
            CampServerApi.INSTANCE.recordSubmitBookStudy(2, 30, detail, null);

            // Takes the body the server kept for the submit path; the not-null check fails the
            // test if no such request arrived.
            String body = server.next("/klian/honglu/parentuniversity/book/study/record/submit", "explain");
            assertNotNull(body);
            JSONObject sent = new JSONObject(body);
            // For these arguments and an explain duration of 120, the body must carry an
            // explain_last_time of 25 and no origin_last_time at all.
            assertEquals(25, sent.getInt("explain_last_time"));
            assertFalse(sent.has("origin_last_time"));
        } finally {
            // Stopping in finally frees the port for the next test, even when an assertion fails.
            server.stop();
        }
    }
}
