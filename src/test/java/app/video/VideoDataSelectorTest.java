/*
 * Checks how VideoDataSelector picks a definition from a chapter's video list. The helper fakes
 * the active network's downstream bandwidth through Robolectric shadows and builds one VideoData
 * per definition code, each with its own URL. The selector reads the bandwidth through a
 * BandwidthDetector. The test then checks auto mode with a saved definition and user changes at
 * several speeds, and the Chinese display name for each of the five codes.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alvevel.media.video.model.ChapterDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class VideoDataSelectorTest {

    /** A selector over the given definitions, on a network whose downstream is the given kbps. */
    private static VideoDataSelector selector(int kbps, String... definitions) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed capabilities of the active network give the BandwidthDetector the kbps this
        // test wants.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        List<ChapterDetail.VideoData> datas = new ArrayList<>();
        for (String definition : definitions) {
            ChapterDetail.VideoData data = new ChapterDetail.VideoData();
            data.setDefinition(definition);
            data.setUrl("https://v.example.invalid/" + definition + ".mp4");
            datas.add(data);
        }
        VideoDataSelector selector = new VideoDataSelector(new BandwidthDetector(context));
        selector.addVideoData(datas);
        return selector;
    }

    @Test
    public void aSavedOrChosenDefinitionWinsAndTheNetworkPicksOtherwise() {
        VideoDataSelector selector = selector(2000, "FD", "LD", "SD", "HD");
        // A saved definition that is in the list is returned as it is.
        assertEquals("HD", selector.selectWithAutoMode("HD").getDefinition());
        // With no saved definition, 2000 kbps gives LD.
        assertEquals("LD", selector.selectWithAutoMode("").getDefinition());
        // OD is not in this list, so the choice falls back to the network's LD.
        assertEquals("LD", selector.selectWithAutoMode("OD").getDefinition());
        assertEquals("SD", selector.selectWithUserChange("SD").getDefinition());
        // An empty user choice falls back to the network as well, giving LD.
        assertEquals("LD", selector.selectWithUserChange("").getDefinition());

        // At 4000 kbps the network choice rises to SD; at 800 kbps with a null saved value, it is
        // FD.
        assertEquals("SD", selector(4000, "FD", "LD", "SD", "HD").selectWithAutoMode("").getDefinition());
        assertEquals("FD", selector(800, "FD", "LD", "SD").selectWithAutoMode(null).getDefinition());

        // Each of the five codes maps to its own display name.
        assertEquals("流畅", VideoDataSelector.selectChineseName("FD"));
        assertEquals("标清", VideoDataSelector.selectChineseName("LD"));
        assertEquals("高清", VideoDataSelector.selectChineseName("SD"));
        assertEquals("超清", VideoDataSelector.selectChineseName("HD"));
        assertEquals("原画", VideoDataSelector.selectChineseName("OD"));
    }
}
