package cn.weldalor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.weldalor.push.client.PushManager;

import com.alvevel.yueduying.app.AppContext;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.account.AccountManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.Pushes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.PushRouter;

/**
 * The app's own push long connection against the push gateway of stubs/localserver: started as
 * the app starts it once the user agreed to the privacy terms, its PushService bound for real
 * (robolectric.bindRealServices, the pom's argLine).
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest extends LocalServerTest {
    private static final String FEEDBACK = "{\"route\":\"/camp/feedback\",\"type\":3,\"title\":\"老师回复了你的反馈\"}";
    private Pushes mPushes;
    private long mUid;

    /** A signed-in (guest) user, then push as MCNPlashActivity starts it after the agreement. */
    @Before
    public void startPush() throws Exception {
        LocalServer server = LocalServerSetting.server();
        mPushes = server.pushes();
        // An account that an earlier test class left signed in is unknown to this server.
        AccountManager.instance().logout();
        await(() -> AccountManager.instance().getUserId() == 0);
        AccountManager.instance().updateAccountData(null);
        await(() -> AccountManager.instance().getUserId() != 0);
        mUid = AccountManager.instance().getUserId();
        ((AppContext) RuntimeEnvironment.getApplication()).afterAgreePrivacy();
    }

    /** The next start connects anew. */
    @After
    public void stopPush() throws InterruptedException {
        String clientId = mPushes.clientIdOf(mUid);
        PushManager.INSTANCE.stop();
        PushRouter.unRegisterMessageHandler("/camp/feedback");
        await(() -> !mPushes.isConnected(clientId));
    }

    /** Idles the main looper, where the service and the receivers run, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The handshake: the client id, broadcast to PushReceiver, is bound to the user's token. */
    private String connectedClientId() throws InterruptedException {
        await(() -> mPushes.clientIdOf(mUid) != null && mPushes.isConnected(mPushes.clientIdOf(mUid)));
        return mPushes.clientIdOf(mUid);
    }

    @Test
    public void aMessageToTheBoundUserReachesItsPathsHandlerOnceAndIsAcked() throws Exception {
        connectedClientId();

        List<Object[]> received = new ArrayList<>();
        PushRouter.registerMessageHandler("/camp/feedback", (type, json) -> received.add(new Object[]{type, json}));
        long msgId = mPushes.send(mUid, "", FEEDBACK, 2, 0);
        await(() -> received.size() == 1 && mPushes.acks(msgId) == 1);
        assertEquals(3, received.get(0)[0]);
        assertEquals("老师回复了你的反馈", ((JSONObject) received.get(0)[1]).getString("title"));

        // the same message id again (as after a lost ACK) is ACKed and dropped
        mPushes.send(mUid, "", FEEDBACK, 2, msgId);
        await(() -> mPushes.acks(msgId) == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void heartbeatsKeepTheConnectionAndStopThenStartConnectsAgain() throws Exception {
        String clientId = connectedClientId();

        // the heartbeat tick runs every half heart; a heartbeat goes once 0.6 heart passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> mPushes.hearts(clientId) == 1);

        assertTrue(PushManager.INSTANCE.stop());
        await(() -> !mPushes.isConnected(clientId));
        assertFalse(PushManager.INSTANCE.hasStarted());

        assertTrue(PushManager.INSTANCE.start());
        await(() -> mPushes.isConnected(clientId));
        assertTrue(PushManager.INSTANCE.hasStarted());
    }
}
