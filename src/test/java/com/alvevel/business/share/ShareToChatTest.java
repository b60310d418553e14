/*
 * Checks sharing into the app's own chats against the local server. The app is pointed at the
 * server once per class; the server is started before each test with the account signed out and
 * stopped after the class. signedInChatWith signs in, sends a first text to a member and waits
 * until that message reaches normal status, giving each test a chat that already exists. The tests
 * then either share through SocialShareManager into RendaVelShareActivity, or make ChatManager
 * reload on a user change and read the stored chats and messages back.
 */
package com.alvevel.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import app.config.IdRes;

import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatSession;
import cn.weldalor.im.chat.SingleChatInfo;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.account.AccountManager;
import com.obvalia.data.SocialConfig;
import com.obvalia.image.MemberInfo;
import com.weldalor.tongchuangxuetang.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing into the app's own chats: the share manager opens the chat picker by its route, and a
 * tap on a chat sends the content there (stubs/localserver answers the IM calls).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatTest {

    @BeforeClass
    public static void pointTheApp() throws Exception {
        // Runs once before any test so that the app's requests go to the local server.
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        LocalServerSetting.server();
        // An account that an earlier test class left signed in is unknown to this server.
        AccountManager.instance().logout();
        // logout completes later, so the test waits until the user id reads 0 before any test
        // signs in again.
        await(() -> AccountManager.instance().getUserId() == 0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class, so the server keeps running between the tests.
        LocalServerSetting.stop();
    }

    /** The next test starts signed out, as after a new install. */
    @After
    public void signOut() {
        AccountManager.instance().logout();
    }

    /**
     * Polls the condition every 5 ms, running the main looper's pending tasks between checks, and
     * fails once 10 seconds have passed.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Signs in as a guest and sends the text into the chat with that member, as the server took it. */
    private static ChatSession signedInChatWith(long member, String text) throws InterruptedException {
        // updateAccountData(null) completes asynchronously, so the test waits for a non-zero user
        // id before using the account.
        AccountManager.instance().updateAccountData(null);
        await(() -> AccountManager.instance().getUserId() != 0);
        ChatManager chats = (ChatManager) AppComponentHolder.getAppComponent().getChatManager();
        ChatSession session = chats.getChatWithChatInfo(new SingleChatInfo(new MemberInfo(member)), false);
        session.sendText(text, 1);
        // The newest message must reach kNormal status before the helper returns; the later
        // asserts rely on this as the sign that the first send finished.
        await(() -> last(session).status() == ChatMessage.Status.kNormal);
        return session;
    }

    private static ChatMessage last(ChatSession session) {
        // Returns the newest message, which assumes the session holds at least one; an empty
        // session would ask for index -1.
        return session.itemAt(session.itemCount() - 1);
    }

    @Test
    public void aTapOnAChatSendsTheSharedContentThere() throws Exception {
        ChatSession session = signedInChatWith(42, "你好");
        ChatManager chats = (ChatManager) AppComponentHolder.getAppComponent().getChatManager();
        // Exactly one chat exists, and the picker must show it as its single row.
        assertEquals(1, chats.itemCount());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RendaVelShareContent content = new RendaVelShareContent(ChatMessageType.kText, "看看这本绘本");
        ((SocialShareManager) AppComponentHolder.getAppComponent().getSocialShareManager()).shareWebPage(
                SocialConfig.SocialType.kRendavel, from, "绘本", "", "https://example.invalid/book",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "", false, content, null);
        // shareWebPage with the kRendavel type starts the chat picker and carries the content to
        // be sent, so the picker's intent is read back from the calling activity.
        Intent picker = shadowOf(from).getNextStartedActivity();
        RendaVelShareActivity screen = Robolectric.buildActivity(RendaVelShareActivity.class, picker).setup().get();
        ListView list = screen.findViewById(R.id.lvMessage);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row directly, so its rootView can be clicked without a layout pass.
        list.getAdapter().getView(0, null, list).findViewById(IdRes.rootView).performClick();

        assertTrue(screen.isFinishing());
        // The picker finishes at once while the send goes on in the background, so the test waits
        // for a second message that has reached kNormal status.
        await(() -> last(session).status() == ChatMessage.Status.kNormal && session.itemCount() == 2);
        assertEquals("看看这本绘本", last(session).content());
        assertEquals(ChatMessageType.kText, last(session).type());
    }

    @Test
    public void aChatsLastMessageWithAnEmojiReadsBackFromTheStoredList() throws Exception {
        ChatSession session = signedInChatWith(43, "好的\uD83D\uDE00");
        ChatManager chats = (ChatManager) AppComponentHolder.getAppComponent().getChatManager();

        chats.onUserChanged(); // the list is read back from its file
        assertEquals(1, chats.itemCount());
        assertEquals("好的\uD83D\uDE00", chats.itemAt(0).lastMessage().content());
    }

    @Test
    public void aChatOpenedAgainShowsItsStoredMessages() throws Exception {
        ChatSession session = signedInChatWith(44, "你好");
        ChatManager chats = (ChatManager) AppComponentHolder.getAppComponent().getChatManager();

        chats.onUserChanged(); // drops the open sessions
        // Opened again after the sessions were dropped, the chat must hold only the one message
        // that was sent before.
        ChatSession again = chats.getChatWithChatInfo(new SingleChatInfo(new MemberInfo(44)), true);
        assertEquals(1, again.itemCount());
        assertEquals("你好", last(again).content());
    }
}
