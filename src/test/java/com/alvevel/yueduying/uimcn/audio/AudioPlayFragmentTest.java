/*
 * Runs AudioPlayFragment in a bare host activity on the shared MrdMediaPlayHelper player, with
 * frames held and the user signed in before each test. playChapter attaches the fragment, hands it
 * a chapter served by the local server and waits until at least one second has played. The tests
 * then drive the player only by tapping the fragment's views and the sheets they open. They check
 * the player's state and the drawables shown.
 */
package com.alvevel.yueduying.uimcn.audio;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static com.alvevel.yueduying.AudioTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.aigestudio.wheelpicker.WheelPicker;
import com.alvevel.yueduying.ui.mrd.MrdMediaPlayHelper;
import com.obvalia.log.JsonMap;
import com.weldalor.tongchuangxuetang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * J10, the top audio player over a page: AudioPlayFragment with its MrdPlayCtr on the shared
 * player, playing a chapter's audio from stubs/localserver.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayFragmentTest extends LocalServerTest {

    private final ActivityController<AppCompatActivity> mHost = Robolectric.buildActivity(AppCompatActivity.class);

    @Before
    public void signIn() throws Exception {
        AudioTestSupport.holdFrames();
        AudioTestSupport.login(LocalServerSetting.server());
    }

    @After
    public void reset() {
        mHost.pause().stop().destroy();
        AudioTestSupport.reset();
    }

    private static int drawn(ImageView view) {
        // Returns the resource id the view's current drawable was built from, so icons can be
        // compared with R.drawable values.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The player over a host screen, playing the chapter's audio as the page's media.play with type 2 hands it over. */
    private AppCompatActivity playChapter() throws Exception {
        AppCompatActivity host = mHost.setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        AudioPlayFragment fragment = new AudioPlayFragment();
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        // setCurrentPlayingAudio gets the description, id 12-345 and duration 60, before
        // setDataAndPlay starts the same url.
        String url = "https://" + LocalServerSetting.server().domain() + "/media/silence.m4a";
        JsonMap params = new JsonMap();
        params.set("id", "12-345");
        params.set("url", url);
        params.set("title", "第一章 开始");
        params.set("duration", 60);
        fragment.setCurrentPlayingAudio(params);
        fragment.setDataAndPlay(url, "");
        MrdMediaPlayHelper player = MrdMediaPlayHelper.getInstance();
        // Waiting for at least 1000 ms played gives the later jumps a known non-zero starting
        // position.
        await(() -> player.isPlaying() && player.getCurrentPosition() >= 1000);
        return host;
    }

    @Test
    public void playsPausesJumpsFifteenSecondsAndLoopsOneAudio() throws Exception {
        AppCompatActivity host = playChapter();
        MrdMediaPlayHelper player = MrdMediaPlayHelper.getInstance();

        ImageView play = host.findViewById(R.id.ivPlayBtn);
        // While the player runs the button shows audio_icon_play; after the pause it shows
        // audio_icon_pause.
        assertEquals(R.drawable.audio_icon_play, drawn(play));
        tap(play);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.audio_icon_pause, drawn(play));
        float at = player.getCurrentPosition();

        tap(host.findViewById(R.id.ivPlayNext));
        // Next moves the position 15000 ms forward and pre moves it back the same, within 1 ms;
        // with at near 1000, a second pre would reach about -14000, so it stops at 0.
        assertEquals(at + 15000, player.getCurrentPosition(), 1);
        tap(host.findViewById(R.id.ivPlayPre));
        assertEquals(at, player.getCurrentPosition(), 1);
        tap(host.findViewById(R.id.ivPlayPre));
        assertEquals(0, player.getCurrentPosition(), 1);

        ImageView mode = host.findViewById(R.id.ivPlayMode);
        tap(mode);
        // One tap on the mode button switches to looping the one audio.
        assertEquals(R.drawable.audio_icon_loop_one, drawn(mode));

        // Played to its end, the one audio starts again instead of moving on.
        tap(play);
        assertTrue(player.isPlaying());
        player.seekToProgress(58000);
        // Seeking to 58000 of a 60000 ms audio leaves about 2 s; the wait ends only once playback
        // has restarted near the start, above 0 and under 5000 ms.
        await(() -> player.isPlaying() && player.getCurrentPosition() < 5000 && player.getCurrentPosition() > 0);
        assertEquals(R.drawable.audio_icon_play, drawn(play));
    }

    private static View inSheet(AppCompatActivity host, String tag, int id) {
        DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        // The sheets are DialogFragments found by tag, and their views live in the dialog, not in
        // the host's layout.
        return sheet.requireDialog().findViewById(id);
    }

    @Test
    public void speedSheetSetsTheRateAndASleepTimerPausesThePlayer() throws Exception {
        AppCompatActivity host = playChapter();
        MrdMediaPlayHelper player = MrdMediaPlayHelper.getInstance();

        TextView speed = host.findViewById(R.id.tvSpeed);
        tap(speed);
        // Choosing 1.5 in the speed sheet sets the player rate, writes 1.5x on the button and
        // dismisses the sheet.
        tap(inSheet(host, "AudioSpeedBottomSelectorDialog5", R.id.tv_speed_one_five));
        assertEquals(1.5f, player.getSpeed(), 0);
        assertEquals("1.5x", speed.getText().toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("AudioSpeedBottomSelectorDialog5"));

        // One audio looping, then a custom sleep timer of one minute: the player pauses when it runs out.
        tap(host.findViewById(R.id.ivPlayMode));
        tap(host.findViewById(R.id.ivTimeMode));
        // The custom entry opens CustomTimerPickerDialog; position 1 on its minute wheel gives the
        // one-minute timer confirmed next.
        tap(inSheet(host, "PlayTimerDialog", R.id.tv_timer_custom));
        ((WheelPicker) inSheet(host, "CustomTimerPickerDialog", R.id.picker_minute)).setSelectedItemPosition(1);
        tap(inSheet(host, "CustomTimerPickerDialog", R.id.btn_confirm));
        TextView countdown = host.findViewById(R.id.tv_Timer_ing);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The clock is advanced one second per turn for 61 turns. The player must play through
        // seconds 1 to 58 and may pause from 59. After the last turn it must be paused, with the
        // countdown hidden.
        for (int second = 1; second <= 61; second++) {
            assertTrue("paused at " + second + " s", second > 58 || player.isPlaying());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AudioTestSupport.settle();
        }
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.audio_icon_pause, drawn(host.findViewById(R.id.ivPlayBtn)));
        assertEquals(View.GONE, countdown.getVisibility());
    }
}
