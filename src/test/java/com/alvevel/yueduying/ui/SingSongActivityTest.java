/*
 * Opens the listen screen with series, lecture and params extras and waits until the book's name
 * from the local server is shown. The test then pauses, seeks, collects, closes and reopens the
 * screen. Before each test AudioTestSupport signs in, and afterwards it resets. Where the user is
 * gets read back through CampServerApi.recordBookStudyList, the call the screen uses, and is
 * polled until the server holds the expected value.
 */
package com.alvevel.yueduying.ui;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.server.camp.CampServerApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.ui.model.BookDetail;
import com.alvevel.base.ui.model.BookStudyDetail;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.weldalor.tongchuangxuetang.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * J9, the picture-book listen screen, against stubs/localserver: it loads the book and the user's
 * study record, plays, pauses, reports where the user is and collects the book.
 */
@RunWith(RobolectricTestRunner.class)
public class SingSongActivityTest extends LocalServerTest {
    /**
     * open() waits for this name as the sign that the book has loaded.
     */
    private static final String BOOK_NAME = "好饿的毛毛虫";

    @Before
    public void signIn() throws Exception {
        AudioTestSupport.holdFrames();
        AudioTestSupport.login(LocalServerSetting.server());
    }

    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    /** The listen screen for book 1 of series 7, original voice, as camp.class_play opens it. */
    private static ActivityController<SingSongActivity> open() throws InterruptedException {
        Bundle extra = new Bundle();
        extra.putInt("activity_extra_series_key", 7);
        extra.putInt("activity_extra_lecture_key", 1);
        extra.putInt("activity_extra_params_key", 1);
        // The three ints travel inside one Bundle under "activity_extra", not as separate extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingSongActivity.class)
                .putExtra("activity_extra", extra);
        ActivityController<SingSongActivity> screen = Robolectric.buildActivity(SingSongActivity.class, intent).setup();
        TextView name = screen.get().findViewById(R.id.tv_book_name);
        // contentEquals because getText returns a CharSequence, not a String.
        await(() -> BOOK_NAME.contentEquals(name.getText()));
        return screen;
    }

    private static SeekBar bar(SingSongActivity activity) {
        ViewGroup control = activity.findViewById(R.id.i_control_view);
        // The seek bar lives inside the included control view, so it is looked up through that
        // group.
        return control.findViewById(R.id.sbProgress);
    }

    /** The user's study records of book 1, as the screen asks for them. */
    private static List<BookStudyDetail> records() throws InterruptedException {
        BookDetail book = new BookDetail();
        book.setId(1L);
        book.setSeries_id(7L);
        // On failure nothing is set, so the wait can only end on a response.
        AtomicReference<List<BookStudyDetail>> got = new AtomicReference<>();
        CampServerApi.INSTANCE.recordBookStudyList(book, new HttpCallback<List<BookStudyDetail>>() {
            @Override
            public void onResponse(List<BookStudyDetail> result) {
                got.set(result);
            }

            @Override
            public void onFailure(Integer code, String msg, Throwable t) {
            }
        });
        await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void playsReportsWhereTheUserIsResumesThereAndCollects() throws Exception {
        ActivityController<SingSongActivity> screen = open();
        SingSongActivity activity = screen.get();
        SeekBar bar = bar(activity);
        assertEquals(60000, bar.getMax());
        // Progress reaching 2000 without a click shows the screen started playing by itself.
        await(() -> bar.getProgress() >= 2000);

        ImageView play = activity.findViewById(R.id.iv_voice_play_button);
        // As the asserts read it, an unselected button means playing and a selected one means
        // paused.
        assertFalse("playing", play.isSelected());
        play.performClick();
        assertTrue("paused", play.isSelected());
        AudioTestSupport.settle();
        // After settling, a 2 s advance of the main clock must leave progress where it was paused.
        int paused = bar.getProgress();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AudioTestSupport.settle();
        assertEquals(paused, bar.getProgress());

        // The user drags to the middle: the screen seeks there and reports it at once.
        bar.setProgress(30000);
        // setProgress from code counts as no drag; calling the screen's own listener's
        // onStopTrackingTouch is what makes it seek and report.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        long end = System.currentTimeMillis() + 10000;
        List<BookStudyDetail> records;
        do {
            assertTrue("not reported", System.currentTimeMillis() < end);
            records = records();
        } while (records.isEmpty() || records.get(0).getOrigin_last_time() != 50);

        ImageView like = activity.findViewById(R.id.iv_like_resource);
        // The drawable's resource id tells the collected state: icon_like_no before the click,
        // icon_like once the server has answered.
        assertEquals(R.drawable.icon_like_no, Shadows.shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        await(() -> Shadows.shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.icon_like);
        // Its toast goes away before the screen does.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first screen is torn down fully before reopening, so the second open starts from the
        // server's stored state.
        screen.pause().stop().destroy();

        // Opened again, the screen shows the book collected and resumes where the user was.
        ActivityController<SingSongActivity> reopened = open();
        SingSongActivity again = reopened.get();
        ImageView likeAgain = again.findViewById(R.id.iv_like_resource);
        // Collected at once on reopening, so the state comes from the server and not from the
        // destroyed screen.
        assertEquals(R.drawable.icon_like, Shadows.shadowOf(likeAgain.getDrawable()).getCreatedFromResId());
        SeekBar barAgain = bar(again);
        // Progress climbing to at least the dragged 30000 shows playback resumed at the reported
        // point.
        await(() -> barAgain.getProgress() >= 30000);
        reopened.pause().stop().destroy();
    }
}
