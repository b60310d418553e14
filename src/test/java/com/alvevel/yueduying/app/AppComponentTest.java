/*
 * Checks the app-wide component that AppContext installs at start, through AppComponentHolder. One
 * test finds that component is AppComponentImpl, that its account is the same object as
 * AppState.sAccount, and that a widget built afterwards gets an image from the loader. The other
 * has the chat service set up the notice inbox and feeds it notices built from JSON, to see which
 * ones its filter keeps.
 */
package com.alvevel.yueduying.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import app.config.IdRes;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.comment.PodcastCommentMessageManager;

import com.alvevel.business.app.AppComponent;
import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.widget.NoDataPlaceView;
import com.obvalia.utils.AppState;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-wide services that AppContext installs at start (AppComponentImpl through
 * AppComponentHolder).
 */
@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void aWidgetReachesTheImageLoaderThroughTheServicesTheStartInstalls() throws Exception {
        AppComponent component = AppComponentHolder.getAppComponent();
        // The start must have installed AppComponentImpl, and not some other AppComponent.
        assertTrue(component instanceof AppComponentImpl);
        assertSame(AppState.sAccount, component.getAccount());

        ImageView image = new NoDataPlaceView(RuntimeEnvironment.getApplication()).findViewById(IdRes.imageNoData);
        // The image arrives asynchronously: up to 100 rounds of 50 ms of clock and 50 ms of real
        // time, about 5 s of each.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull(image.getDrawable());
    }

    /** The chat service starts the notice inbox with the app's filter. */
    @Test
    public void theNoticeInboxKeepsFollowsLikesAndCommentsOnPictureBooksSchoolAndCourses() throws Exception {
        // Asking for the chat manager is what makes the inbox exist with the app's filter.
        AppComponentHolder.getAppComponent().getChatManager();
        PodcastCommentMessageManager inbox = PodcastCommentMessageManager.instance();

        assertTrue(inbox.addMessage(notice(ChatMessageType.kFollowMessage, "{}"), true));
        // A general comment is kept with commenttype 3 and refused with 2; text messages are
        // refused, and so is content that is not JSON.
        assertTrue(inbox.addMessage(notice(ChatMessageType.kGeneralComment, "{\"commenttype\":3}"), true));
        assertFalse(inbox.addMessage(notice(ChatMessageType.kGeneralComment, "{\"commenttype\":2}"), true));
        assertFalse(inbox.addMessage(notice(ChatMessageType.kText, "{}"), true));
        assertFalse(inbox.addMessage(notice(ChatMessageType.kReadingProductLike, "not json"), true));
    }

    private static ChatMessage notice(ChatMessageType type, String content) throws Exception {
        // Builds a notice the way one arrives: JSON with an mtype code and its content as a
        // string.
        return new ChatMessage(ChatType.kNotice).parse(new JSONObject().put("mtype", type.value()).put("content", content));
    }
}
