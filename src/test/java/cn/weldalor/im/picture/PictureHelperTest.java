/*
 * Checks that PictureHelper.uploadPicture, given a null message, reports onUploadFailed instead of
 * throwing. It runs against a LocalServer that always answers ret 1 with empty data. The test
 * sleeps and idles the main looper for up to 50 rounds of 100 ms until some callback lands.
 */
package cn.weldalor.im.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureHelperTest {

    @Test
    public void aPictureMessageWithoutContentFailsItsUploadInsteadOfCrashing() throws Exception {
        LocalServer server = new LocalServer("{\"ret\":1,\"data\":{}}");
        HttpEngine.getInstance().setBaseUrl(server.url());
        List<String> outcome = new ArrayList<>();
        PictureHelper.uploadPicture(null, new PictureHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                outcome.add("uploaded " + url);
            }

            @Override
            public void onUploadFailed(String err) {
                outcome.add("failed");
            }
        });

        for (int i = 0; i < 50 && outcome.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        server.stop();

        // Comparing the whole list also rules out a success callback or a second callback.
        assertEquals(List.of("failed"), outcome);
    }
}
