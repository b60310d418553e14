/*
 * A server answer of ret -11 must fail a ContextHolder task with that code and message and post
 * exactly one kEventAuthFail. The test points the shared HttpEngine at a LocalServer and stays
 * subscribed to EventBus only while the task runs. onEvent keeps only NetlibEventType events, so
 * events of other kinds do not count.
 */
package com.obvalia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvalia.utils.EventMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * Filled by onEvent while the test is registered.
     */
    private final List<Object> events = new ArrayList<>();

    /** The network layer's events; a push an earlier test started posts its own kinds. */
    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getEventType() instanceof NetlibEventType) {
            events.add(message.getEventType());
        }
    }

    @Test
    public void aRefusedTokenFailsTheTaskAndPostsTheAuthEvent() throws Exception {
        LocalServer server = new LocalServer("{\"ret\":-11,\"code\":0,\"msg\":\"token expired\"}");
        // Points the shared engine at this server.
        HttpEngine.getInstance().setBaseUrl(server.url());
        // Registered before execute, so an event posted during the request is not missed.
        EventBus.getDefault().register(this);
        HttpEngine.Result[] result = new HttpEngine.Result[1];
        new ContextHolder("/account/member_info", null, new JSONObject().put("news_id", 7), task -> result[0] = task.m_result)
                .execute();

        // Confirms the request reached the server with its JSON body.
        assertNotNull(server.next("/account/member_info", "\"news_id\":7"));
        // The result comes through the main looper, so it is idled for up to about five seconds.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Unregistered and stopped before the asserts run.
        EventBus.getDefault().unregister(this);
        server.stop();

        assertFalse(result[0]._succ);
        assertEquals(-11, result[0]._errorCode);
        assertEquals("token expired", result[0].errMsg());
        // Exactly one auth event, with no duplicates.
        assertEquals(List.of(NetlibEventType.kEventAuthFail), events);
    }
}
