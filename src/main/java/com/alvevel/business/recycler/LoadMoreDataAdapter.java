/*
 * Drives a paged list's load-more footer. The list calls the onLoad methods or setLoadMoreVisible,
 * which store the state and replay it on one LoadingMoreView. That view is built by reflection on
 * the first bind and then moved into whichever holder frame binds the item, so state set before
 * any bind still shows once the footer appears.
 */
package com.alvevel.business.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvevel.business.refresh.LoadingMoreView;

/**
 * The load-more footer of a paged list: the last item of the adapter. It keeps the footer's state
 * (loading, failed, no more data, empty) and shows it on its LoadingMoreView, which it makes from
 * the given class once the footer is first bound.
 */
public class LoadMoreDataAdapter extends RecyclerItem {
    /**
     * kStatusNone and kStatusNoMore both fall to the default branch of show, so both give the
     * no-more look.
     */
    private static final int kStatusNone = 0;
    private static final int kStatusLoading = 1;
    private static final int kStatusFail = 2;
    private static final int kStatusNoMore = 3;
    private static final int kStatusDataEmpty = 4;

    /**
     * Needs a public constructor taking a Context; without one the first bind throws
     * IllegalStateException.
     */
    private final Class<? extends LoadingMoreView> mViewClass;
    private final int mSpan;
    private LoadingMoreView mView;
    private View.OnClickListener mErrorClickListener;
    private int mStatus = kStatusNone;
    private boolean mVisible = true;

    public LoadMoreDataAdapter(Class<? extends LoadingMoreView> viewClass, int span) {
        mViewClass = viewClass;
        mSpan = span;
    }

    /** Holds the footer's view in a frame. */
    public static class Holder extends RecyclerViewHolderAdapter.ViewHolderProxy<LoadMoreDataAdapter> {
        public Holder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(int position, LoadMoreDataAdapter item, int count) {
            item.attach((FrameLayout) itemView);
        }
    }

    @Override
    public Class<Holder> getHolderClass() {
        return Holder.class;
    }

    @Override
    public int getSpan() {
        return mSpan;
    }

    /**
     * Runs on every bind, so a new or recycled frame takes the one shared view.
     */
    private void attach(FrameLayout frame) {
        if (mView == null) {
            try {
                mView = mViewClass.getConstructor(android.content.Context.class).newInstance(frame.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(mViewClass.getName(), e);
            }
            // A listener set before the view existed is applied here.
            mView.setErrorClickListener(mErrorClickListener);
        }
        // A view may have only one parent, so it is removed from its old frame first; addView
        // would throw otherwise.
        if (mView.getParent() != frame) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            frame.removeAllViews();
            frame.addView(mView);
        }
        // Replays the stored state onto the view just attached.
        show();
    }

    private void setStatus(int status) {
        mStatus = status;
        show();
    }

    private void show() {
        // Before the first bind there is no view; the state waits in mStatus and mVisible until
        // attach.
        if (mView == null) {
            return;
        }
        // Gone rather than invisible, so a hidden footer takes no height in the list.
        mView.setVisibility(mVisible ? View.VISIBLE : View.GONE);
        switch (mStatus) {
            case kStatusLoading:
                mView.onLoading();
                break;
            case kStatusFail:
                mView.onLoadFail();
                break;
            case kStatusDataEmpty:
                mView.onLoadDataEmpty();
                break;
            default:
                mView.onLoadNoMore();
                break;
        }
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        mErrorClickListener = listener;
        if (mView != null) {
            mView.setErrorClickListener(listener);
        }
    }

    public boolean isLoadFail() {
        return mStatus == kStatusFail;
    }

    public void setLoadMoreVisible(boolean visible) {
        mVisible = visible;
        show();
    }

    public void onLoading() {
        setStatus(kStatusLoading);
    }

    public void onLoadFail() {
        setStatus(kStatusFail);
    }

    public void onLoadNoMore() {
        setStatus(kStatusNoMore);
    }

    public void onLoadDataEmpty() {
        setStatus(kStatusDataEmpty);
    }

    /** Back to the quiet state of a list that has not loaded a page yet. */
    public void initEmptyStatus() {
        setStatus(kStatusNone);
    }
}
