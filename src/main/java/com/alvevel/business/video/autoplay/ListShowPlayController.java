/*
 * Auto-play rules in which an item pauses once more than half its height lies outside the list,
 * and only fully visible items may play.
 */
package com.alvevel.business.video.autoplay;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表视频自动播放控制
 */
public class ListShowPlayController extends BaseListVideoController {

  public ListShowPlayController(RecyclerView recyclerView) {
    super(recyclerView);
  }

  @Override
  public boolean isNeedPause(int rvTop, int rvBottom, int vTop, int vBottom) {
    float vHeight = vBottom - vTop;
    // Halving as a float keeps odd heights exact: a 101 px item gives 50.5.
    vHeight = vHeight / 2;
    if (vTop < rvTop && rvTop - vTop > vHeight) {
      return true;
    } else if (rvBottom < vBottom && vBottom - rvBottom > vHeight) {
        return true;
    }
    return false;
  }

  @Override
  public int calcPlayPriority(int rvTop, int rvBottom, int vTop, int vBottom) {
    // Gives 0 only when the item lies fully between rvTop and rvBottom, else -1 (not playable).
    return (rvTop <= vTop && vBottom <= rvBottom) ? 0 : -1;
  }
}
