/*
 * Exercises the video screen under Robolectric with shadow media players, advancing the main
 * looper's clock so that playback, the control timers and the progress updates run. Each source a
 * test plays is registered with its length before the screen opens, and the screen is always
 * opened through its public open() entry. Tests check the views, the control view's play status,
 * and what the screen posted on the default EventBus, which the Posted subscriber collects between
 * @Before and @After. The class setup points the app at a free local port, and only the
 * backup-host test starts a server there, to answer the domain-list request.
 */
package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvevel.media.video.model.ChapterDetail;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.log.JsonMap;
import com.obvalia.network.HostSwitcher;
import com.obvalia.network.LocalServer;
import com.obvalia.network.NetworkReceiver;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.view.ids.ViewIds;
import event.NetworkRestoredEvent;
import event.PlaybackPausedEvent;
import event.PlaybackProgressEvent;
import event.ResolutionEvent;
import events.PlayerPositionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /** What the video screen posts on EventBus. */
    public static class Posted {
        /**
         * Holds, in posting order, a plain value for each event, so tests can use contains() with
         * an int or a string instead of comparing event objects.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PlaybackProgressEvent event) {
            // Stored as an int so a test can look for a plain number; after 5.1 s of playing the
            // first test expects 5 here.
            events.add((int) event.currentTime);
        }

        @Subscribe
        public void on(PlaybackPausedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(NetworkRestoredEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(PlayerPositionEvent event) {
            // Recorded as text with the position at which playback failed, such as "failed at
            // 5000".
            events.add("failed at " + event.getErrorPosition());
        }

        @Subscribe
        public void on(ResolutionEvent event) {
            events.add("picked " + event.getType());
        }
    }

    /**
     * The free port from pointTheApp(); the backup-host test opens its own server on it, since no
     * shared server is started for this class.
     */
    private static int port;
    private final Posted posted = new Posted();

    @BeforeClass
    public static void pointTheApp() throws Exception {
        // Runs before the app starts, so the app reads the local server address when it comes up.
        port = LocalServerSetting.pointTheApp();
    }

    @AfterClass
    public static void clearSetting() {
        LocalServerSetting.stop();
    }

    @Before
    public void listen() {
        // The default EventBus is process-wide, so registering per test and unregistering in
        // @After keeps each test's list to its own events.
        EventBus.getDefault().register(posted);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(posted);
    }

    static void idle(int millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due,
        // which is what lets the shadow player advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A video the platform player knows, with its length. */
    static ShadowMediaPlayer.MediaInfo known(String url, int durationMillis) {
        // Length in ms and a preparation delay of 0, so the player is prepared at once and the
        // clock counts from the start of playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMillis, 0);
        // Registered under the data source built from the same Uri the screen later sets, which is
        // how the shadow player finds this info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), info);
        return info;
    }

    static String localVideo() {
        // Only the file's Uri is used; playback comes from the registered 60 s info, not from the
        // file's contents.
        String url = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4")).toString();
        known(url, 60000);
        return url;
    }

    /** Opens the screen as open() asks for it, with the video's url encoded. */
    static VideoPlayActivity openVideo(String url) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonMap map = new JsonMap();
        // Encoded the way open() takes it, so the screen's decoding is part of what is tested.
        map.set(VideoPlayActivity.kKeyExtraVideoPath, URLEncoder.encode(url, "UTF-8"));
        VideoPlayActivity.open(from, map);
        // Takes the intent that open() started, so the screen gets exactly the extras the app
        // would pass.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void theScreenPlaysTheVideoShowsItsProgressAndItsControlsHideAndPauseIt() throws Exception {
        VideoPlayActivity screen = openVideo(localVideo());
        // 5.1 s of clock: the current time reads "00:05", and the 60000 ms length reads "01:00".
        idle(5100);

        assertEquals(View.GONE, screen.findViewById(ViewIds.imvVideoMask).getVisibility());
        assertTrue(screen.controlView.getPlayStatus().mIsPlaying);
        assertEquals("00:05", ((TextView) screen.findViewById(ViewIds.text_current)).getText().toString());
        assertEquals("01:00", ((TextView) screen.findViewById(ViewIds.text_duration)).getText().toString());
        assertTrue(posted.events.contains(5));
        // A tap shows the controls; 3.1 s later they are INVISIBLE, so they hide after a delay of
        // no more than that.
        screen.controlView.onVideoClick();
        assertEquals(View.VISIBLE, screen.controlView.getVisibility());
        idle(3100);
        assertEquals(View.INVISIBLE, screen.controlView.getVisibility());

        screen.findViewById(ViewIds.img_pauseOrPlay).performClick();
        idle(1000);
        assertFalse(screen.controlView.getPlayStatus().mIsPlaying);
        assertTrue(posted.events.stream().anyMatch(e -> e instanceof PlaybackPausedEvent));
        int pausedAt = screen.controlView.getPlayStatus().mCurrentMills;
        // While paused the position must not move, even with 3 s more of clock.
        idle(3000);
        assertEquals(pausedAt, screen.controlView.getPlayStatus().mCurrentMills);

        screen.findViewById(ViewIds.img_pauseOrPlay).performClick();
        idle(2000);
        assertTrue(screen.controlView.getPlayStatus().mIsPlaying);
        // Resumed for 2000 ms, playback must have covered at least 1900 of them, leaving 100 ms of
        // slack.
        assertTrue(screen.controlView.getPlayStatus().mCurrentMills >= pausedAt + 1900);
    }

    @Test
    public void aTapOnTheProgressThumbLeavesThePlaceWhereItIs() throws Exception {
        VideoPlayActivity screen = openVideo(localVideo());
        // 10 s of play and a pause give a position near 11000 ms to tap at.
        idle(10000);
        screen.findViewById(ViewIds.img_pauseOrPlay).performClick();
        idle(1000);
        int pausedAt = screen.controlView.getPlayStatus().mCurrentMills;

        PlayProgressView bar = screen.findViewById(ViewIds.pv_progress);
        int node = 12; // media_video_play_node's width
        // The thumb's centre lies at the played fraction of the track, which is the bar's width
        // less one thumb, plus half a thumb; with a 312 px bar and 11000 ms, that is 11000 / 60000
        // × 300 + 6 = 61.
        float thumbX = pausedAt / 60000f * (bar.getWidth() - node) + node / 2f;
        float y = bar.getHeight() / 2f;
        // Down and up at the same x with no move in between: a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumbX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, thumbX, y, 0));
        screen.findViewById(ViewIds.img_pauseOrPlay).performClick();
        idle(1000);

        int now = screen.controlView.getPlayStatus().mCurrentMills;
        // Had the tap sought elsewhere, one second of playing after it would fall outside 900 to
        // 1500 ms past the pause.
        assertTrue(now + " after " + pausedAt, now >= pausedAt + 900 && now <= pausedAt + 1500);
    }

    @Test
    public void aVideoThatFailsGoesOnOnABackupHostFromWhereItFailed() throws Exception {
        // Answers only the backup domain list, with two hosts, the first being the one whose video
        // fails; every other request gets ret -1.
        LocalServer server = new LocalServer(port, request -> request[0].endsWith("/reserve/domain/list")
                ? "{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"domainlist\":[\"v1.example.invalid\",\"v2.example.invalid\"]}]}}}"
                : "{\"ret\":-1}");
        try {
            // A connectivity change makes the app ask for the domain list.
            new NetworkReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertNotNull(server.next("/appconfig/resource/reserve/domain/list", ""));
            // Waits, up to 50 rounds of 100 ms of real time and of clock, until the host switcher
            // lists backups for the failing host.
            for (int i = 0; i < 50 && HostSwitcher.instance().findBackupHostList("v1.example.invalid") == null; i++) {
                Thread.sleep(100);
                idle(100);
            }
        } finally {
            server.stop();
        }
        String backup = "http://v2.example.invalid/video/lesson.mp4";
        known(backup, 60000);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player created from here on, so the test can see which
        // source the screen ended up playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String url = "http://v1.example.invalid/video/lesson.mp4";
        ShadowMediaPlayer.MediaInfo failing = known(url, 60000);
        // Two errors, 100 ms apart; the test expects a PlayerPositionEvent for each, carrying the
        // offset at which it came.
        failing.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        failing.scheduleErrorAtOffset(5100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        VideoPlayActivity screen = openVideo(url);
        idle(9000);

        assertTrue(posted.events.contains("failed at 5000"));
        assertTrue(posted.events.contains("failed at 5100"));
        // The first player created after the listener was set must end up with the backup host's
        // url as its data source.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(backup)),
                players.get(0).getDataSource());
        assertTrue(screen.controlView.getPlayStatus().mIsPlaying);
        // After 9 s of clock, at least 8000 ms played: had the backup started from 0 after the
        // 5100 ms failure, it would stand near 3900.
        assertTrue(screen.controlView.getPlayStatus().mCurrentMills >= 8000);
    }

    @Test
    public void theNetworkComingBackAfterALossIsPosted() throws Exception {
        openVideo(localVideo());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // A first availability, with no loss before it, must post nothing.
            callback.onAvailable(network);
        }
        assertFalse(posted.events.stream().anyMatch(e -> e instanceof NetworkRestoredEvent));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // A loss followed by availability is what posts NetworkRestoredEvent.
            callback.onLost(network);
            callback.onAvailable(network);
        }
        assertTrue(posted.events.stream().anyMatch(e -> e instanceof NetworkRestoredEvent));
    }

    @Test
    public void theControlsOfferTheVideosDefinitionsPostThePickedOneAndChangeTheSpeed() throws Exception {
        VideoPlayActivity screen = openVideo(localVideo());
        idle(1000);
        List<ChapterDetail.VideoData> datas = new ArrayList<>();
        for (String definition : new String[]{"FD", "SD", "HD"}) {
            ChapterDetail.VideoData data = new ChapterDetail.VideoData();
            data.setDefinition(definition);
            datas.add(data);
        }
        // Three definitions are offered; the second, SD, becomes the current one next.
        screen.controlView.showResolutionDetailUI(datas);
        screen.controlView.changeResolution(datas.get(1));
        TextView label = screen.findViewById(ViewIds.text_resolution);
        // The label shows the screen's text for SD; the HD option is shown, while text_od is GONE,
        // as no definition of that kind was offered.
        assertEquals("高清", label.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.text_hd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(ViewIds.text_od).getVisibility());

        label.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.ll_resolution).getVisibility());
        // Tapping the definition already chosen posts nothing; tapping HD posts the pick and
        // closes the panel.
        screen.findViewById(ViewIds.text_sd).performClick();
        screen.findViewById(ViewIds.text_hd).performClick();
        assertEquals(View.GONE, screen.findViewById(ViewIds.ll_resolution).getVisibility());
        assertFalse(posted.events.contains("picked SD"));
        assertTrue(posted.events.contains("picked HD"));

        screen.findViewById(ViewIds.text_speed_land).performClick();
        // Opening the speed menu and picking 1.5 sets the label to "1.5X" and marks that option
        // selected.
        screen.findViewById(ViewIds.text_one_point_five_speed).performClick();
        assertEquals("1.5X", ((TextView) screen.findViewById(ViewIds.text_speed_land)).getText().toString());
        assertTrue(screen.findViewById(ViewIds.text_one_point_five_speed).isSelected());
        idle(4000); // the app's toast queue is shared: its speed toast goes before the next test
    }
}
