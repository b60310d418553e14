/*
 * Logs into the local server and opens a single chat with a member whose cover url points at the
 * server's media/cover.png. Sending a text gives the chat manager a row. A download listener goes
 * on that row's cover Picture before RendaVelShareActivity opens, since binding the row starts the
 * fetch. The test checks one successful download whose cache file equals the stub file. It then
 * checks that a freshly bound row shows the very bitmap the Picture holds (16 pixels wide), and
 * that a second of idling brings no further download.
 */
package com.alvevel.business.share;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListView;

import app.config.IdRes;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatSession;
import cn.weldalor.im.chat.SingleChatInfo;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat picker's covers: a chat's avatar url is downloaded into the picture cache and shown; a
 * later row with the same cover shows it from the cache at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChatCoverTest extends LocalServerTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    @Test
    public void aChatsCoverIsDownloadedIntoTheCacheAndThenShownFromIt() throws Exception {
        LocalServer server = LocalServerSetting.server();
        AudioTestSupport.login(server);
        // The cover url is built from the running server's domain, so the fetch goes to the local
        // server's stub media.
        String cover = "https://" + server.domain() + "/media/cover.png";
        ChatManager chats = (ChatManager) AppComponentHolder.getAppComponent().getChatManager();
        ChatSession session = chats.getChatWithChatInfo(
                new SingleChatInfo(new MemberInfo(7301, "王老师", cover, cover, 0)), false);
        session.sendText("你好", 1);
        // The chat must be in the manager's list, with its message settled at kNormal, before
        // itemAt(0) can reach its row.
        await(() -> session.itemCount() == 1 && session.itemAt(0).status() == ChatMessage.Status.kNormal);

        // The picker binds the chat's row: its cover is fetched into the picture cache.
        Picture picture = chats.itemAt(0).cover(RuntimeEnvironment.getApplication());
        // Holds each download callback's success flag in order, so both the count and the outcome
        // can be checked.
        List<Boolean> downloads = new ArrayList<>();
        // Registered before the screen opens, so the download that the first bind starts cannot
        // finish unheard.
        picture.registerPictureDownloadListener((pic, success, code, msg) -> downloads.add(success));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RendaVelShareActivity.open(from, new RendaVelShareContent(ChatMessageType.kText, "看看这本绘本"), false);
        RendaVelShareActivity screen = Robolectric.buildActivity(RendaVelShareActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> !downloads.isEmpty());
        assertEquals(Collections.singletonList(true), downloads);
        // The stub file is read relative to the working directory, and its bytes must match the
        // cache file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/localserver/media/cover.png")),
                Files.readAllBytes(new File(picture.cachePath()).toPath()));

        // A row bound again shows the cached picture at once, and nothing is fetched again.
        ListView list = screen.findViewById(R.id.lvMessage);
        PictureView row = list.getAdapter().getView(0, null, list).findViewById(IdRes.pvCover);
        // assertSame requires the row's drawable to hold the Picture's own Bitmap object, not a
        // second decode.
        assertSame(picture.getActualBitmap(), ((BitmapDrawable) row.getDrawable()).getBitmap());
        assertEquals(16, picture.getActualBitmap().getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still one callback after a second of idling: the new bind fetched nothing.
        assertEquals(1, downloads.size());
    }
}
