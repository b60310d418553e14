package com.alvevel.yueduying.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.yueduying.utils.MediaSessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * J12, the system media controls: a player's MediaSessionHelper bound to MediaSessionService puts
 * its state into the media session, what it sent before the service was bound included, and the
 * notification's controls come back to the player. (Robolectric's framework media controller keeps
 * no metadata of a session, so the notification, built from it, isn't shown here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionServiceTest {

    @Test
    public void statesAndMetadataReachTheSessionAndControlsReachThePlayer() {
        MediaSessionService service = Robolectric.buildService(MediaSessionService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaSessionService.class), service.onBind(new Intent()));
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity player = screen.get();
        List<String> heard = new ArrayList<>();
        MediaSessionHelper helper = new MediaSessionHelper(player);
        helper.setPlaybackCallback(new MediaSessionService.PlaybackCallback() {
            @Override
            public void onPlay() {
                heard.add("play");
            }

            @Override
            public void onPause() {
                heard.add("pause");
            }

            @Override
            public void onSkipToNext() {
                heard.add("next");
            }

            @Override
            public void onSkipToPrevious() {
                heard.add("previous");
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }

            @Override
            public void onSeekTo(long position) {
                heard.add("seek " + position);
            }
        });
        AudioPlayBean audio = new AudioPlayBean();
        audio.setId("501-5011-1-original");
        audio.setTitle("春天来了");
        audio.setDuration(60);
        // Sent before the service is there: kept, and handed over once it is bound.
        helper.updateMetadata(audio);
        helper.updatePlaybackStatePlaying(12000, 1.25f);
        helper.bindService();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(helper.isServiceBound());
        MediaControllerCompat session = new MediaControllerCompat(player, service.getSessionToken());
        PlaybackStateCompat state = session.getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.getState());
        assertEquals(12000, state.getPosition());
        assertEquals(1.25f, state.getPlaybackSpeed(), 0);
        assertTrue((state.getActions() & PlaybackStateCompat.ACTION_PAUSE) != 0);

        helper.updatePlaybackStatePaused(15000);
        state = session.getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.getState());
        assertEquals(15000, state.getPosition());
        assertTrue((state.getActions() & PlaybackStateCompat.ACTION_PLAY) != 0);

        // The notification's buttons come to the service as actions, and from it to the player.
        for (String action : new String[]{"ACTION_PLAY", "ACTION_PAUSE", "ACTION_NEXT", "ACTION_PREVIOUS"}) {
            service.onStartCommand(new Intent(player, MediaSessionService.class).setAction(action), 0, 1);
        }
        assertEquals(List.of("play", "pause", "next", "previous"), heard);

        helper.updatePlaybackStateStopped();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getPlaybackState().getState());
        helper.unbindService();
        screen.pause().stop().destroy();
    }
}
