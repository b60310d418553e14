/*
 * A base scroll listener that drives video playback in RecyclerView items. It registers itself on
 * the list and records the scroll state. When scrolling stops while the list is visible to the
 * user, it plays the item at needPlayVideoPos, and pauseCurVideo pauses that same item.
 * onDataRefreshed resets needPlayVideoPos to -1 and, 300 ms later, runs pauseAndCalcNewPos,
 * followed by playCurVideo when autoPlay is true. Subclasses supply the pause and priority rules.
 */
package com.alvevel.business.video.autoplay;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.Logger;

public abstract class BaseListVideoController extends RecyclerView.OnScrollListener {

  private PlayableView mCurPlayView;

  private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
  private RecyclerView mRecyclerView;
  private Runnable mPlayRunnable;
  /**
   * -1 means no item is chosen; playCurVideo and pauseCurVideo return early on it.
   */
  protected int needPlayVideoPos = -1;
  private Runnable mAutoPlayRunnable;
  private boolean isVisibleToUser = true;

  public BaseListVideoController(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    mRecyclerView.addOnScrollListener(this);
    mAutoPlayRunnable = new Runnable() {
      @Override
      public void run() {
        pauseAndCalcNewPos(mRecyclerView);
        playCurVideo();
      }
    };
    mPlayRunnable = new Runnable() {
      @Override
      public void run() {
        pauseAndCalcNewPos(mRecyclerView);
      }
    };
  }

  private void pauseAndCalcNewPos(RecyclerView rv) {
    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
    int[] rvLoc = new int[2];
    rv.getLocationInWindow(rvLoc);
    rv.getHeight();
    if (needPlayVideoPos != -1) {
      layoutManager.findViewByPosition(needPlayVideoPos);
    }

    for (int i = 0; i < layoutManager.getChildCount(); i++) {
      layoutManager.getChildAt(i);
    }
  }

  public void onDataRefreshed() {
    onDataRefreshed(true);
  }


  /**
   * 是否需要暂停当前正在播放的
   */
  public abstract boolean isNeedPause(int rvTop, int rvBottom, int vTop, int vBottom);

  /**
   * 计算view的播放优先级，
   *
   * @return 优先级值越大，越不需要播放，小于0表示不能被播放
   */
  public abstract int calcPlayPriority(int rvTop, int rvBottom, int vTop, int vBottom);

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    mScrollState = newState;
    // Playback starts only on the change to idle, and only while the last setVisibleToUser value
    // is true; that value starts as true.
    if (newState == RecyclerView.SCROLL_STATE_IDLE && isVisibleToUser) {
      playCurVideo();
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    pauseAndCalcNewPos(recyclerView);
  }

  public void pauseCurVideo() {
    if (needPlayVideoPos == -1) {
      return;
    }
    // findViewByPosition gives null for a position that is not laid out, and the instanceof check
    // then skips the call.
    View view = mRecyclerView.getLayoutManager().findViewByPosition(needPlayVideoPos);
    if (view instanceof VideoPlayable) {
      ((VideoPlayable) view).pauseVideo();
    }
  }

  public void playCurVideo() {
    Logger.d("yyyy:playCurVideo111：" + needPlayVideoPos);
    if (needPlayVideoPos == -1) {
      return;
    }
    View view = mRecyclerView.getLayoutManager().findViewByPosition(needPlayVideoPos);
    if (view instanceof VideoPlayable) {
      ((VideoPlayable) view).playVideo();
    }
  }

  public void onDataRefreshed(boolean autoPlay) {
    needPlayVideoPos = -1;
    // The runnable runs later on the view's message queue, after this call returns, not inside it.
    mRecyclerView.postDelayed(autoPlay ? mAutoPlayRunnable : mPlayRunnable, 300);
  }

  public void setVisibleToUser(boolean isVisibleToUser) {
    this.isVisibleToUser = isVisibleToUser;
  }
}
