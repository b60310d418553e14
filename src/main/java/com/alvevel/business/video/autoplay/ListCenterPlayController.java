package com.alvevel.business.video.autoplay;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表视频自动播放控制
 */
public class ListCenterPlayController extends BaseListVideoController {

  public ListCenterPlayController(RecyclerView recyclerView) {
    super(recyclerView);
  }

  @Override
  public boolean isNeedPause(int rvTop, int rvBottom, int vTop, int vBottom) {
    float vHeight = vBottom - vTop;
    vHeight = vHeight / 2;
    // Pause once more than half the item's height lies above rvTop or below rvBottom. Example: a
    // 100 px item with 60 px above the top pauses.
    if (vTop < rvTop && rvTop - vTop > vHeight) {
      return true;
    } else if (rvBottom < vBottom && vBottom - rvBottom > vHeight) {
      return true;
    }
    return false;
  }

  @Override
  public int calcPlayPriority(int rvTop, int rvBottom, int vTop, int vBottom) {
    // Gives 0 when the item is centred. Example: a 10 px top gap and a 30 px bottom gap give 20.
    int topDist = vTop - rvTop;
    int bottomDist = rvBottom - vBottom;
    return Math.abs(topDist - bottomDist);
  }
}
