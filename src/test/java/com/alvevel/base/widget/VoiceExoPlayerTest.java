/*
 * Plays a file uri whose file is never created in the temporary folder. It then waits through
 * AudioTestSupport.await until the completion listener has fired at least once, and requires the
 * player to have gone back to kIdle.
 */
package com.alvevel.base.widget;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import cn.cydevex.web.VoicePlayerStatus;

import com.alvevel.yueduying.AudioTestSupport;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio player of the reading pages, on one uri at a time. */
@RunWith(RobolectricTestRunner.class)
public class VoiceExoPlayerTest {
    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void aTrackThatCannotBePlayedEndsStopped() throws Exception {
        VoiceExoPlayer player = new VoiceExoPlayer();
        AtomicInteger completions = new AtomicInteger();
        player.setOnCompletionListener(mp -> completions.incrementAndGet());

        // "gone.mp3" is only a path under the rule's folder: nothing writes it, so the player is
        // handed a track it cannot open.
        player.play(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(mFolder.getRoot(), "gone.mp3")).toString(), true);
        AudioTestSupport.await(() -> completions.get() > 0);

        assertEquals(VoicePlayerStatus.kIdle, player.status());
        // forceStop comes after the status check, so it cannot be what brought the player to
        // kIdle.
        player.forceStop();
    }
}
