package com.alvevel.business.share.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.IdRes;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatSession;

import com.alvevel.business.share.RendaVelShareContent;
import com.alvevel.business.share.ViewModuleShare;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.account.AccountManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing into one of the user's classes: the share sheet's class item opens the screen with the
 * sheet's content, the screen lists the classes the local server holds for the user, and a tap
 * sends the content into that class's group chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CardClassShareTest extends LocalServerTest {

    /** The next test starts signed out, as after a new install. */
    @After
    public void signOut() {
        AccountManager.instance().logout();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** What the log server stored in the file after its first bytes. */
    private static String read(File file, long from) {
        try {
            byte[] all = Files.readAllBytes(file.toPath());
            return new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void theSheetsClassItemListsTheUsersClassesAndATapSendsTheCardIntoThatClass() throws Exception {
        localserver.LocalServer server = LocalServerSetting.server();
        // An account that an earlier test class left signed in is unknown to this server.
        AccountManager.instance().logout();
        await(() -> AccountManager.instance().getUserId() == 0);
        AccountManager.instance().updateAccountData(null);
        await(() -> AccountManager.instance().getUserId() != 0);
        long me = AccountManager.instance().getUserId();
        server.createClass(me + 1, "别人的班", false);
        long dialog = server.createClass(me + 2, "一年级一班", false, me);

        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewModuleShare share = new ViewModuleShare(from);
        share.setAdditionalContent(new RendaVelShareContent(ChatMessageType.kText, "来读这本绘本"));
        share.setEventName("picture_book");
        share.showClassOnly(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) from.getSupportFragmentManager().getFragments().get(0);
        RecyclerView items = sheet.getDialog().findViewById(IdRes.share_recycle);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 300);
        items.getChildAt(0).performClick();
        Intent opened = shadowOf(from).getNextStartedActivity();
        CardClassShareActivity screen = Robolectric.buildActivity(CardClassShareActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(IdRes.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("一年级一班", ((TextView) row.itemView.findViewById(IdRes.tvName)).getText().toString());
        File clicks = new File(System.getProperty("localserver.logs", "target/localserver/logs"), "16.log");
        long before = clicks.length();
        row.itemView.performClick();

        assertTrue(screen.isFinishing());
        Group group = new Group(dialog);
        ChatSession chat = ChatManager.instance().getChatWithChatInfo(ChatManager.instance().getChatInfoWithGroup(group), false);
        await(() -> chat.itemCount() == 1 && chat.itemAt(0).status() == ChatMessage.Status.kNormal);
        assertEquals("来读这本绘本", chat.itemAt(0).content());
        // The tap's click report reaches the log server with the buried logs sent at once (after
        // the logger's few seconds on the main looper).
        AudioTestSupport.await(() -> clicks.length() > before && read(clicks, before).contains("2_Class_choose_class_ele"));
        assertTrue(read(clicks, before).contains("picture_book"));
        // The "sent" toast goes away before the next test shows its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
