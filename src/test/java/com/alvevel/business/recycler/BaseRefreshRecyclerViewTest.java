/*
 * Subclasses BaseRefreshRecyclerView with Lines, whose dataAcquire serves pages of ten from 13
 * lines, reports an error, or withholds its answer, and records each page asked. The first test
 * checks that a refresh loads pages 0 and 1 and appends a LoadMoreDataAdapter entry. It then
 * checks the empty view after clearing, the error view on failure, and the list's return once the
 * server works. The second test checks that a refresh asked while page 0 is unanswered ends with a
 * fresh page 0. Line and Holder show one text per row.
 */
package com.alvevel.business.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevel.business.app.TestScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRefreshRecyclerViewTest {

    static class Line extends RecyclerItem {
        final String text;

        Line(String text) {
            this.text = text;
        }

        @Override
        public Class<Holder> getHolderClass() {
            // The list receives the holder class, not an instance, which is why Holder is public
            // and takes the parent ViewGroup.
            return Holder.class;
        }
    }

    public static class Holder extends RecyclerViewHolderAdapter.ViewHolderProxy<Line> {
        public Holder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(int position, Line item, int count) {
            ((TextView) itemView).setText(item.text);
        }
    }

    /** A list whose server has 13 lines (pages of 10), or fails. */
    static class Lines extends BaseRefreshRecyclerView {
        final List<Integer> pagesAsked = new ArrayList<>();
        boolean serverDown;
        /** The next request is left open, for the test to answer. */
        boolean holdNext;

        Lines(Context context) {
            super(context);
        }

        @Override
        public void dataAcquire(int page) {
            // Recorded before any branch, so held and failed requests count too.
            pagesAsked.add(page);
            if (holdNext) {
                holdNext = false;
                return;
            }
            if (serverDown) {
                updateError();
                return;
            }
            List<RecyclerItem> lines = new ArrayList<>();
            for (int i = page * 10; i < Math.min(13, page * 10 + 10); i++) {
                lines.add(new Line("line " + i));
            }
            updateData(lines);
        }
    }

    @Test
    public void theListLoadsTwoPagesAndShowsItsEmptyAndErrorViews() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        Lines list = new Lines(screen);
        screen.setContentView(list);
        list.startUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        // Page 1 answers only 3 lines, and no page 2 is asked for.
        assertEquals(List.of(0, 1), list.pagesAsked);
        List<RecyclerItem> items = list.getDataList();
        // 13 lines plus the trailing load-more entry gives 14.
        assertEquals(14, items.size());
        assertEquals("line 12", ((Line) items.get(12)).text);
        assertTrue(items.get(13) instanceof LoadMoreDataAdapter);

        list.clearDataAndUpdateUi();
        // Clearing leaves only the load-more entry, and the list counts as empty: the empty group
        // shows and the recycler view hides.
        assertEquals(1, list.getDataList().size());
        assertTrue(list.getDataList().get(0) instanceof LoadMoreDataAdapter);
        assertEquals(View.VISIBLE, list.getEmptyGroup().getVisibility());
        assertEquals(View.GONE, list.getRecyclerView().getVisibility());

        list.serverDown = true;
        list.startUpdate();
        // updateError runs inside startUpdate, so the error view is visible without idling the
        // looper.
        assertEquals(View.VISIBLE, list.mErrorGroup.getVisibility());
        assertEquals(View.GONE, list.getEmptyGroup().getVisibility());

        list.serverDown = false;
        list.startUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getRecyclerView().getVisibility());
        // After recovery the list shows again and still ends in the load-more entry.
        assertTrue(list.getDataList().get(list.getDataList().size() - 1) instanceof LoadMoreDataAdapter);
    }

    @Test
    public void aRefreshQueuedDuringALoadLoadsTheFirstPageAgain() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        Lines list = new Lines(screen);
        screen.setContentView(list);
        // The first dataAcquire(0) returns without answering; holdNext resets itself, so later
        // requests are answered at once.
        list.holdNext = true;
        list.startUpdate();
        // A pull to refresh while the first page is still loading.
        list.startUpdate();
        // Answers the held first request late, after the refresh was asked.
        list.updateData(List.<RecyclerItem>of(new Line("old line")));

        assertEquals(List.of(0, 0), list.pagesAsked);
        assertEquals(11, list.getDataList().size());
        assertEquals("line 0", ((Line) list.getDataList().get(0)).text);
    }
}
