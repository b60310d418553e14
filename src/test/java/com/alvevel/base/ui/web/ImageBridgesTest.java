/*
 * Both tests build a BaseWebView with the save-image and screen-capture bridges registered, set it
 * as the activity's content, and call the bridges directly through the RendavelBridgeAndroid
 * interface. The main looper is idled once after each call. The first test sends a PNG as a base64
 * data URL, then reads the answered file path and the MediaStore insert that Robolectric recorded.
 * The second asks for a screen capture, compares the picture directory's listing before and after,
 * and checks the toast in the newest window.
 */
package com.alvevel.base.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.manager.AppStorageDirs;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastManagerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A page saves a picture it holds (save.saveImage) or a picture of the screen
 * (camp.captureScreen) into the phone's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBridgesTest {

    /** The gallery and the app's pictures live in Robolectric's external storage, which is mounted. */
    private static BaseWebView page(Activity activity) {
        // These are shadow settings, so they are set before the bridges are registered and before
        // any call runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        BaseWebView webView = new BaseWebView(activity);
        FrameLayout widgets = new FrameLayout(activity);
        SaveImageBridge.registBridge(webView, widgets);
        ScreenCaptureBridge.registBridge(webView, widgets);
        // The web view is placed in the activity's window so that it is part of the screen a
        // capture draws.
        activity.setContentView(webView);
        webView.loadUrl("https://localhost/page.html");
        return webView;
    }

    /**
     * Every call uses callId 1, and the single idle afterwards runs what the bridge posted to the
     * main looper, so the tests expect the work to be done by the time call returns.
     */
    private static void call(BaseWebView webView, String module, String method, JSONObject param) throws Exception {
        ((WebBridge.JavascriptBridge) shadowOf(webView).getJavascriptInterface("RendavelBridgeAndroid")).call(
                new JSONObject().put("callId", "1").put("module", module).put("method", method)
                        .put("param", param).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPicturesDataIsSavedToTheGalleryAndItsPathAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = page(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap gives a small PNG to send; PNG is lossless, so the quality of 100 does not
        // change the bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        call(webView, "save", "saveImage", new JSONObject().put("url",
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));

        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        // The JSON argument starts at the first "({" and the script ends with the closing
        // parenthesis, so the substring from indexOf plus one up to length minus one keeps only
        // the object.
        JSONObject answer = new JSONObject(script.substring(script.indexOf("({") + 1, script.length() - 1));
        String path = answer.getJSONObject("data").getString("path");
        assertTrue(path, path.startsWith(PathManager.instance().savePictureDir()));
        // Only inserts into the external images table count, and exactly one of them must carry
        // the saved file's name as its display name.
        List<ContentValues> rows = shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                .map(s -> s.getContentValues()).toList();
        assertEquals(1, rows.size());
        assertEquals(new File(path).getName(), rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void aPictureOfTheScreenIsSavedToTheGallery() throws Exception {
        // Earlier toasts are cleared first, so the newest window checked below can only come from
        // this capture.
        ToastManagerTest.forgetEarlierToasts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = page(activity);
        File pictures = new File(AppStorageDirs.INSTANCE.pictureDir(activity));
        // The listing is taken before the call so that the new file can be found by difference
        // afterwards.
        List<File> before = List.of(pictures.listFiles());

        call(webView, "camp", "captureScreen", new JSONObject().put("action", "save"));

        List<File> saved = Stream.of(pictures.listFiles()).filter(f -> !before.contains(f)).toList();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".png") && saved.get(0).length() > 0);
        // The toast is added as a window view, so the last view in the shadow window manager holds
        // its message text.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        assertEquals("已保存到相册", ((TextView) windows.get(windows.size() - 1)
                .findViewById(android.R.id.message)).getText().toString());
        String answer = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        // String.valueOf also handles a null answer, so this check rejects only an answer that
        // says the command is not supported.
        assertFalse(answer, String.valueOf(answer).contains("not support"));
        // Idling four seconds lets the toast time out before the next test runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
