/*
 * Makes RecyclerView smooth scrolls stop with the target item centered, at a fixed speed.
 * smoothScrollToPosition hands a new CenterScrollScroller for the position to startSmoothScroll,
 * and the scroller supplies its own distance and timing.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {


	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
			int position) {
		RecyclerView.SmoothScroller smoothScroller = new CenterScrollScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	public ScrollSpeedLinearLayoutManager(Context context) {
		super(context);
	}

	public class CenterScrollScroller extends LinearSmoothScroller {

		public CenterScrollScroller(Context context) {
			super(context);
		}

		/**
		 * 水平方向，相向分别选择快照类型
		 * @return -1，表示参考start；1，表示参考end
		 */
		@Override
		protected int getHorizontalSnapPreference() {
			return SNAP_TO_START;
		}

		@Override
		public int calculateDtToFit(int viewStart,
				int viewEnd,
				int boxStart,
				int boxEnd,
				int snapPreference) {
			// Offset between box center and view center, ignoring snapPreference: box 0..1000,
			// view 100..300 gives 500 - 200 = 300.
			return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
		}

		/**
		 * 返回滚动1个像素，所需要的时间
		 * 此函数是控制平滑滚动的核心，返回值越小，滚动越快
		 */
		@Override
		protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
			// Milliseconds per pixel; at density 2 this is 1 ms, so 1000 px takes about one
			// second.
			return 2 / displayMetrics.density;
		}
	}

}
