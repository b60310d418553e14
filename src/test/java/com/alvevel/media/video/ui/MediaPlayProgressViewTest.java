/*
 * Lays out a MediaPlayProgressView 1000 pixels wide, sends it a down, a move and an up touch
 * through dispatchTouchEvent, and records what its drag listener receives.
 */
package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seek bar under a video: the thumb dragged by a finger tells where to seek. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayProgressViewTest {

    @Test
    public void draggingTheThumbReportsTheDragAndWhereItWasLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayProgressView bar = new MediaPlayProgressView(activity);
        activity.setContentView(bar);
        bar.layout(0, 0, 1000, 60);
        List<Float> dropped = new ArrayList<>();
        // A one-element array holds the count because the anonymous listener can only capture
        // effectively final locals.
        int[] moves = new int[1];
        bar.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            @Override
            public void onDragProgress(float percent) {
                dropped.add(percent);
            }

            @Override
            public void onDraging() {
                moves[0]++;
            }
        });

        long down = SystemClock.uptimeMillis();
        // All three events share one down time and stay at y 30, inside the 60-pixel height, while
        // x goes 100, 300, 500.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 300, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 500, 30, 0));

        assertTrue(moves[0] > 0);
        assertEquals(1, dropped.size());
        // The drop is reported once, on release: x 500 over a width of 1000 gives 0.5, with 0.01
        // of slack.
        assertEquals(0.5f, dropped.get(0), 0.01f);
    }
}
