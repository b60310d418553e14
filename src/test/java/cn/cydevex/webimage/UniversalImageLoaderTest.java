/*
 * Checks that UniversalImageLoader fetches a picture over HTTP, shows it in an ImageView and
 * writes it to its disk cache. A JDK HttpServer on a free local port serves a generated 24x16 PNG
 * and counts its requests, while the test pumps the main looper until the view gets a drawable.
 */
package cn.cydevex.webimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalImageLoaderTest {

    @Test
    public void aPictureFromAUrlShowsInTheImageViewAndLandsInTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank image is enough, because only its 24-pixel width is checked later, which shows
        // the decoded bitmap came from these bytes.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic/cover.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/cover.png";
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            UniversalImageLoader.getInstance().displayImage(url, view);
            // The load is asynchronous, so each round advances the main looper 50 ms and sleeps 50
            // ms, for at most 100 rounds.
            for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }

            assertNotNull(view.getDrawable());
            assertEquals(24, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            // A count of exactly one shows the display reached the network once.
            assertEquals(1, requests.get());
            assertTrue(new File(UniversalImageLoader.getInstance().getCachePath(url)).isFile());
        } finally {
            // Stopping with delay 0 inside finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
