package com.alvevel.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import app.shareimage.ShareImageProcessor;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A picture shared to a WeChat chat: a big one, to a WeChat of 7.0.13 or later on Android R or
 * later, goes as a content URI of the cached file through the app's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPictureShareTest {

    /** A WeChat 7.0.13+ on the phone, as the SDK checks for it. */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aBigPictureGoesToANewWeChatAsAContentUriOfTheCachedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots for the process; each test here has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        installWeChat();

        // 500 x 500 ARGB takes 1 000 000 bytes, over the 800 KiB that a bitmap may take.
        WeChatShareManager.instance().shareSessionImage(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888));

        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        Uri uri = Uri.parse(((WXImageObject) sent.message.mediaObject).imagePath);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        File cached = new File(ShareImageProcessor.INSTANCE.ifNoTargetPathCreated(), "weixin.png");
        assertTrue(cached.length() > 0);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", cached), uri);
    }
}
