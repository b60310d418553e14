/*
 * Drives the picture viewer and a tab page through Robolectric to check sharing. The viewer tests
 * write small PNGs to the cache folder and open ShowBigPictureActivity through its static open
 * call. They then build the started intent into a live activity and click its views. The page
 * tests start the local server, open the main tabs and call the page's social share bridge with a
 * JSON payload. They read the outcome from the share panel, the started intent or the page's
 * answer, draining the main looper after clicks so that posted work and dialogs run before the
 * asserts.
 */
package com.alvevel.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.IdRes;

import cn.cydevex.webview.BaseWebView;

import com.alvevel.business.picture.LoadPictureTask;
import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.uimcn.MCNMainTabActivity;
import com.alvevel.yueduying.uimcn.MainTabTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvalia.utils.toast.ToastManagerTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The share sheet of the picture viewer, the way a page's share goes where WeChat is not installed
 * (a QR code of the short URL that the local server makes for the page), and a page's mini-program
 * share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest extends LocalServerTest {

    /**
     * Resets the shared audio test support after every test, so that whatever it holds does not
     * carry into the next test.
     */
    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    /**
     * Polls the condition until it holds, running the main looper's pending tasks between checks
     * so that results posted to it get delivered. It fails with "timed out" once 10000 ms of wall
     * time have passed. The 5 ms sleep gives other threads, such as the local server's, time to
     * make progress.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void theViewersShareSheetOffersItsChannelsAndTellsWhenWeChatIsMissing() throws Exception {
        // Forgets the toasts of earlier tests, since this test reads the newest toast window
        // below.
        ToastManagerTest.forgetEarlierToasts();
        // The viewer is opened from a plain activity so that its next started intent can be read
        // back from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(from.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 16x16 ARGB bitmap saved as PNG at quality 100 is enough for the viewer to
            // have a page to show.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LoadPictureTask.Picture> pictures = new ArrayList<>();
        pictures.add(new LoadPictureTask.Picture(file.getAbsolutePath()));
        ShowBigPictureActivity.open(from, pictures, 0, false, false, null, 0, 0);
        // open only starts an intent; building that intent into an activity and calling setup runs
        // the viewer's lifecycle up to resumed.
        FragmentActivity viewer = Robolectric.buildActivity(ShowBigPictureActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        viewer.findViewById(IdRes.ivShare).performClick();
        // The click shows the share sheet as a dialog fragment, and idling the main looper commits
        // that transaction so the fragment manager lists it.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the sheet to be the manager's first fragment.
        DialogFragment sheet = (DialogFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        RecyclerView channels = sheet.getDialog().findViewById(IdRes.share_recycle);
        // Robolectric runs no layout pass by itself, so the list is measured and laid out at
        // 1080x300 to make the RecyclerView bind and attach its rows; without it getChildCount is
        // zero.
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 300);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i)).getText().toString());
        }
        // Each row is itself a TextView, and the channels must come in exactly this order.
        assertEquals(List.of("朋友圈", "微信好友", "QQ"), names);

        // No WeChat package is installed in this test, so tapping the first channel shows a toast
        // instead of sharing.
        channels.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(viewer.getWindowManager())).getViews();
        // The toast is added to the window manager as a window, and the most recently added view
        // is taken to be it.
        View toast = windows.get(windows.size() - 1);
        assertEquals("该应用未安装", ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
        // Advancing the clock four seconds lets the toast time out, so it is not left as the
        // newest window for a later test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Pictures for the viewer, written to the cache folder. */
    private static ArrayList<LoadPictureTask.Picture> pictures(Activity from, String... names) throws Exception {
        ArrayList<LoadPictureTask.Picture> pictures = new ArrayList<>();
        for (String name : names) {
            File file = new File(from.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(new LoadPictureTask.Picture(file.getAbsolutePath()));
        }
        return pictures;
    }

    @Test
    public void theViewerOpenedToSelectWithoutASelectedListCountsTheTickedPicture() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Two pictures are opened in select mode with a null selected list, which is the case
        // under test: the viewer must still count a tick made on screen.
        ShowBigPictureActivity.open(from, pictures(from, "a.png", "b.png"), 0, true, false, null, 1, 0);
        FragmentActivity viewer = Robolectric.buildActivity(ShowBigPictureActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        CheckBox box = viewer.findViewById(IdRes.checkBox);
        box.performClick();
        assertTrue(box.isChecked());
        String label = ((TextView) viewer.findViewById(IdRes.bnSend)).getText().toString();
        // The send button's label ends with the ticked count over the maximum, so one tick with a
        // maximum of 1 reads (1/1).
        assertTrue(label, label.endsWith("(1/1)"));
    }

    @Test
    public void atTheLimitTheViewersTickOfAnotherPictureIsTakenBack() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<LoadPictureTask.Picture> all = pictures(from, "a.png", "b.png", "c.png");
        ArrayList<LoadPictureTask.Picture> selected = new ArrayList<>(all.subList(0, 2));
        // The first two of three pictures are already selected and the viewer opens on the third,
        // at index 2, with a maximum of 2, so the selection is already at its limit.
        ShowBigPictureActivity.open(from, all, 2, true, false, selected, 2, 0);
        FragmentActivity viewer = Robolectric.buildActivity(ShowBigPictureActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        CheckBox box = viewer.findViewById(IdRes.checkBox);
        assertTrue(!box.isChecked());

        // Each tap at the limit is taken back; the second tap checks that the box does not turn on
        // when tried again.
        box.performClick();
        assertTrue(!box.isChecked());
        box.performClick();
        assertTrue(!box.isChecked());
        String label = ((TextView) viewer.findViewById(IdRes.bnSend)).getText().toString();
        // The count is unchanged at 2 of 2 after both taps.
        assertTrue(label, label.endsWith("(2/2)"));
        // The limit's toasts go away before the next test shows its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void withoutWeChatThePanelShowsTheQrCodeOfTheShortUrl() throws Exception {
        // Starts the local server that answers the short-URL request and the redirect checked
        // below.
        LocalServerSetting.server();
        MCNMainTabActivity tabs = MainTabTest.openTabs();
        BaseWebView page = MainTabTest.page(tabs, 0);
        String url = "https://localhost/book/detail?id=42&from=share_page_of_the_picture_book";
        // No WeChat package is installed here, so a channel 2 share falls back to the panel with
        // the QR code.
        MainTabTest.call(page, "social", "share", new JSONObject().put("channel", 2).put("media_type", 0)
                .put("url", url).put("title", "绘本"));

        // The long URL becomes a short one on the server; the tab's share container shows its QR code.
        FrameLayout container = tabs.findViewById(R.id.fl_update);
        // The panel view only appears after the server's short URL comes back, so the test polls
        // for it.
        await(() -> container.findViewById(IdRes.iv_no_wechat_code) != null);
        assertEquals(View.VISIBLE, container.getVisibility());
        ImageView panel = container.findViewById(IdRes.iv_no_wechat_code);
        Bitmap code = ((BitmapDrawable) panel.getDrawable()).getBitmap();
        int[] pixels = new int[200 * 200];
        // The bitmap is read as a 200x200 pixel grid, which assumes the code image is at least
        // that large, and zxing's QRCodeReader decodes the text from it.
        code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        String shortUrl = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(200, 200, pixels)))).getText();
        // The decoded text must be a different URL from the long one.
        assertNotEquals(url, shortUrl);
        HttpURLConnection link = (HttpURLConnection) new URL(shortUrl).openConnection();
        // Redirects are turned off so that the 302 itself, and its Location header pointing back
        // to the long URL, can be checked.
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertEquals(url, link.getHeaderField("Location"));
        // The page is answered with channel 0, not the channel 2 it asked for.
        assertEquals(0, MainTabTest.answer(page, "share").getInt("channel"));
    }

    @Test
    public void aPagesMiniProgramShareReachesWeChatWithTheAppsLogoAsItsThumbnail() throws Exception {
        LocalServerSetting.server();
        MCNMainTabActivity tabs = MainTabTest.openTabs();
        BaseWebView page = MainTabTest.page(tabs, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Makes the SDK see a WeChat with a new enough SDK version, so the share goes to WeChat
        // instead of the QR panel.
        WeChatPictureShareTest.installWeChat();

        MainTabTest.call(page, "social", "share", new JSONObject().put("channel", 2).put("media_type", 0)
                .put("url", "https://localhost/book/detail?id=42").put("miniprogram_id", "gh_reader")
                .put("miniprogram_path", "pages/book?id=42").put("miniprogram_type", 0));

        // The SDK sends its request as the extras of a started activity, so rebuilding a
        // SendMessageToWX.Req from those extras recovers the message that was sent.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("https://localhost/book/detail?id=42", ((WXMiniProgramObject) sent.message.mediaObject).webpageUrl);
        // The call passed no thumbnail, so non-empty thumbData shows that the app supplied one
        // itself.
        assertTrue(sent.message.thumbData.length > 0);
        // When WeChat is present, the page is answered with the same channel 2 it asked for.
        assertEquals(2, MainTabTest.answer(page, "share").getInt("channel"));
    }
}
