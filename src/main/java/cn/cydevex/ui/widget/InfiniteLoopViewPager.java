/*
 * Wraps a caller's PagerAdapter so that two or more pages can be swiped and auto-advanced without
 * reaching an end. The wrapper reports an enlarged page count and maps each raw position back to a
 * real index by modulo. setAdapter builds the wrapper, jumps to a raw position that maps to index
 * 0, and starts a timer that advances one page per interval. The internal page listener pauses the
 * timer while the user drags or the pager settles, can pull the raw position back one cycle when
 * idle, and forwards callbacks with real indices. Attach, detach and focus changes pause or resume
 * the timer and drop or restore adapter observers.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class InfiniteLoopViewPager extends ViewPager {
    private static final int DEFAULT_INTERVAL = 6000;
    /**
     * Half of the wrapped page count and the lowest raw start position; it is read on every use
     * rather than cached.
     */
    private int INFINITE_PAGE = 100;
    private OnPageChangeListener mListener = null;
    private int mInterval = DEFAULT_INTERVAL;   // in milliseconds
    private AutoPlayRunnable mNextPlayer = new AutoPlayRunnable();
    /**
     * True between startPlay and pausePlay; both check it first, so repeated calls do nothing.
     */
    private boolean mPlaying = false;
    private boolean mAutoPlay = true;
    /**
     * Enables the jump back by one cycle when scrolling goes idle past INFINITE_PAGE.
     */
    private boolean mPageScrollSetCurrent = true;
    /**
     * Read by DurationScroller on every startScroll, so setScrollDuration applies from the next
     * scroll.
     */
    private int mScrollDurationMills = 1000;
    /**
     * The wrapper that the superclass actually holds, built around mPagerAdapter; both are null
     * before any adapter is set and after setAdapter(null).
     */
    private WrappedPagerAdapter mWrappedPagerAdapter = null;
    private PagerAdapter mPagerAdapter = null;
    private static final String TAG = "InfinitLoopViewPager";
    public InfiniteLoopViewPager(Context context) {
        super(context);
        init();
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setInfinitePage(int page) {
        INFINITE_PAGE = page;
    }

    public void setIntervalMillSeconds(int millis) {
        mInterval = millis;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only stores the caller's listener, replacing any earlier one; ViewPager keeps the
        // internal listener set in init, which forwards to this one with real indices.
        mListener = listener;
    }

    public void setPageScrollSetCurrent(boolean pageScrollSetCurrent) {
        this.mPageScrollSetCurrent = pageScrollSetCurrent;
    }

    public void setScrollDuration(int mills) {
        this.mScrollDurationMills = mills;
    }

    private void init() {
        // Goes through super because the override above only stores a listener. If the private
        // scroller field cannot be found or set, the stack trace is printed and the default
        // scroller stays.
        super.setOnPageChangeListener(new InternalPageChangeListener());

        // use reflection to set scroller duration
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception thrown while ViewPager handles the touch is swallowed, and the event
            // is reported as not consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    private void pausePlay() {
        if (!mPlaying) {
            // already paused
            return;
        }

        mPlaying = false;
        removeCallbacks(mNextPlayer);
    }

    private void playNextAfterInterval() {
        postDelayed(mNextPlayer, mInterval);
    }

    private void resetCurrentItem() {
        if (mPagerAdapter == null) {
            return;
        }

        int pageCount = mPagerAdapter.getCount();
        // With no pages nothing moves; with one page the wrapper reports one position, so index 0
        // is used.
        if (pageCount == 0) {
            return;
        } else if (pageCount == 1) {
            setCurrentItem(0, false);
            return;
        }

        // Finds the first raw position at or above INFINITE_PAGE that is a multiple of pageCount,
        // so it maps to index 0. Example: INFINITE_PAGE 100 and 3 pages give remainders 1 and 2 at
        // 100 and 101 and 0 at 102, so the pager jumps to 102 without animation.
        int startPosition = INFINITE_PAGE;
        for (int i = startPosition; i < INFINITE_PAGE + pageCount; ++i) {
            if (i % pageCount == 0) {
                startPosition = i;
                break;
            }
        }
        setCurrentItem(startPosition, false);
    }

    private void startPlay() {
        if (mPlaying) {
            return;
        }

        // Needs at least two real pages, the same threshold at which the wrapper switches to its
        // enlarged count.
        if (mPagerAdapter == null || mPagerAdapter.getCount() < 2) {
            return;
        }

        mPlaying = true;
        // Clears any runnable still queued, so only one is pending.
        removeCallbacks(mNextPlayer);
        playNextAfterInterval();
    }

    private int translatePosition(int rawPosition) {
        int count = mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
        // Returns 0 with no adapter or no pages, which also avoids a division by zero. Example:
        // raw 104 with 3 pages gives 2.
        return count == 0 ? 0 : rawPosition % count;
    }


    private class InternalPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                pausePlay();

            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Uses the superclass value because the override returns the translated index.
                int current = InfiniteLoopViewPager.super.getCurrentItem();
                // Moves back one full cycle without animation, which keeps the same real page:
                // with INFINITE_PAGE 100 and 3 pages, raw 103 becomes 100, and both map to index
                // 1. This stops auto-play from drifting toward the end of the wrapped range.
                if (current > INFINITE_PAGE && mPageScrollSetCurrent) {
                    int realPageCount = mPagerAdapter.getCount();
                    InfiniteLoopViewPager.this.setCurrentItem(current - realPageCount, false);
                }

                if (mAutoPlay) {
                    startPlay();
                }
            }

            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mListener != null) {
                // Only the position is translated; the offsets pass through unchanged.
                mListener.onPageScrolled(translatePosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mListener != null) {
                mListener.onPageSelected(translatePosition(position));
            }
        }
    }

    /**
     * Unregisters the data set observer that ViewPager itself holds on the current adapter.
     */
    void detachDataSetObserverFromWindowForSuper(){
        if(super.getAdapter()!=null){
            try{
                Field observerField= ViewPager.class.getDeclaredField("mObserver");
                observerField.setAccessible(true);
                DataSetObserver observer=(DataSetObserver)observerField.get(this);
                if(observer!=null)
                    super.getAdapter().unregisterDataSetObserver(observer);
                observerField.set(this,null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            startPlay();
        }
        if(mWrappedPagerAdapter!=null){
            // The wrapper re-registers its observer and resyncs if the page count changed while
            // the view was detached.
            mWrappedPagerAdapter.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlay();
        // The wrapper stops observing the caller's adapter, and ViewPager stops observing the
        // wrapper.
        detachDataSetObserverFromWindowForSuper();
        if(mWrappedPagerAdapter!=null){
            mWrappedPagerAdapter.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            if (mAutoPlay) {
                Log.d(TAG, "start auto-play on window focus");
                startPlay();
            }
        } else {
            Log.d(TAG, "pause auto-play on window lose focus");
            pausePlay();
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        if (mPagerAdapter == null) {
            return null;
        }

        // Returns the caller's adapter, not the wrapper that the superclass holds.
        return mWrappedPagerAdapter.getWrappedAdapter();
    }

    @Override
    public int getCurrentItem() {
        int position = super.getCurrentItem();
        // Below two pages the wrapper adds no positions, so the raw position already is the real
        // index.
        if (mPagerAdapter == null || mPagerAdapter.getCount() < 2) {
            return position;
        }
        return translatePosition(position);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Detaching the old wrapper first unregisters it from the previous adapter, so changes
        // there no longer reset this pager.
        if(mWrappedPagerAdapter!=null){
            mWrappedPagerAdapter.onDetachedFromWindow();
        }
        this.mPagerAdapter = adapter;
        pausePlay();

        if (this.mPagerAdapter == null) {
            super.setAdapter(null);
            mWrappedPagerAdapter = null;
        } else {
            mWrappedPagerAdapter = new WrappedPagerAdapter(this.mPagerAdapter);
            super.setAdapter(mWrappedPagerAdapter);
            resetCurrentItem();
            if (mAutoPlay) {
                startPlay();
            }
        }
    }

    /**
     * Eases with a decelerating curve and always uses mScrollDurationMills in place of the
     * duration ViewPager requests.
     */
    private class DurationScroller extends Scroller {

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mScrollDurationMills);
        }
    }


    private class AutoPlayRunnable implements Runnable {
        @Override
        public void run() {
            // Advances the raw position by one only while playing and visible; while the view is
            // hidden it still reposts, so advancing resumes on the first tick after it shows
            // again.
            if (mPlaying && isShown()) {
                int item = InfiniteLoopViewPager.super.getCurrentItem();
                InfiniteLoopViewPager.this.setCurrentItem(item + 1, true);
            }

            if (mPlaying) {
                playNextAfterInterval();
            }
        }
    }


    /**
     * Presents the caller's adapter as a repeating range and maps every position back by modulo
     * mAdapterCount, a cached count that changes only when the observer runs.
     */
    private class WrappedPagerAdapter extends PagerAdapter{

        private PagerAdapter mAdapter;

        private int mAdapterCount = 0;
        private AdapterDataObserver mObserver;


        WrappedPagerAdapter(PagerAdapter adapter){
            mAdapter = adapter;
            mAdapterCount = adapter.getCount();
            mAdapter.registerDataSetObserver(mObserver=new AdapterDataObserver());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(mAdapterCount==0){
                return;
            }
            position=position%mAdapterCount;
            mAdapter.destroyItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public int getCount() {
            // Example: INFINITE_PAGE 100 with 3 real pages gives 200 raw positions; 0 or 1 pages
            // are reported unchanged.
            return mAdapterCount <2 ? mAdapterCount : INFINITE_PAGE * 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Each notifyDataSetChanged therefore rebuilds every page the pager holds.
            return POSITION_NONE;       // always reload page
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(mAdapterCount==0?position:position%mAdapterCount);
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(mAdapterCount==0?position:position%mAdapterCount);
        }
        public PagerAdapter getWrappedAdapter(){
            return mAdapter;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(mAdapterCount==0){
                return null;
            }
            position=position%mAdapterCount;
            return mAdapter.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }
        protected void onAttachedToWindow(){
            // The constructor already registered an observer, so this only works after a detach.
            // If the count changed in the meantime, onChanged runs to resync the cache, the
            // position and auto-play.
            if(mAdapter==null||mObserver!=null){
                return;
            }
            mObserver=new AdapterDataObserver();
            mAdapter.registerDataSetObserver(mObserver);
            if(mAdapterCount!=mAdapter.getCount()){
                mObserver.onChanged();
            }
        }
        protected void onDetachedFromWindow(){
            if(mAdapter==null|| mObserver==null){
                return;
            }
            mAdapter.unregisterDataSetObserver(mObserver);
            mObserver=null;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }
        class AdapterDataObserver extends DataSetObserver{
            @Override
            public void onChanged() {
                // The cached count is refreshed before notifying because getCount and the modulo
                // mapping read it; every change then returns the pager to real index 0.
                mAdapterCount =mAdapter.getCount();
                notifyDataSetChanged();
                resetCurrentItem();
                if(mAutoPlay&&!mPlaying){
                    startPlay();
                }
            }

            @Override
            public void onInvalidated() {
                // Same as onChanged, except that auto-play is left as it is.
                mAdapterCount =mAdapter.getCount();
                notifyDataSetChanged();
                resetCurrentItem();
            }
        }
    }

}
