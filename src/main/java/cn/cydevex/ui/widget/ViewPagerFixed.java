/*
 * Extends ViewPager to control how long page-change scrolls take and to swallow exceptions thrown
 * during touch handling. At construction, reflection swaps the pager's private mScroller for a
 * FixedScroller built with the pager's own interpolator. If that fails, the error is logged and
 * mScroller stays null, so the duration settings have no effect. Each setCurrentItem pushes the
 * custom duration into the scroller for that call only and then resets it, while the duration
 * factor stays on the scroller until it is changed.
 */
package cn.cydevex.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.obvalia.utils.Logger;

import java.lang.reflect.Field;

public class ViewPagerFixed extends ViewPager {

    /**
     * 系统默认动画持续时间（ms）
     */
    public static final int SCROLL_DURATION_SYSTEM = FixedScroller.SCROLL_DURATION_SYSTEM;
    /**
     * 自定义动画持续时间（ms）
     */
    public static int SCROLL_DURATION_CUSTOM = 1000;

    public ViewPagerFixed(Context context) {
        super(context);
        init();
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            final Class<?> pagerClass = ViewPager.class;
            // Both fields are looked up on ViewPager itself; the static sInterpolator is read with
            // a null receiver.
            Field scroller = pagerClass.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = pagerClass.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new FixedScroller(
                    getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
            Logger.e("cannot get scroller: " + e.getMessage());
        }
    }

    private FixedScroller mScroller = null;

    /**
     * ViewPager当前动画持续时间（ms）
     */
    private int mCustomizeDuration = SCROLL_DURATION_SYSTEM;

    /**
     * 分发触摸事件时抛出的异常一律忽略，返回 false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 忽略触摸处理中抛出的 IllegalArgumentException 与 ArrayIndexOutOfBoundsException
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Handled like onInterceptTouchEvent: the two listed exceptions are printed and the event is
     * reported as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();

            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // 0, the system marker, leaves the scroller on its factor-scaled default; any other value
        // replaces the duration of the scroll this call starts.
        if (mCustomizeDuration != SCROLL_DURATION_SYSTEM && null != mScroller) {
            mScroller.setCustomizeDuration(mCustomizeDuration);
        }

        super.setCurrentItem(item);

        // Reset afterwards so scrolls not started through setCurrentItem, such as those that
        // finish a drag, keep the default timing.
        if (null != mScroller) {
            mScroller.setCustomizeDuration(FixedScroller.SCROLL_DURATION_SYSTEM);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mCustomizeDuration != SCROLL_DURATION_SYSTEM && null != mScroller) {
            mScroller.setCustomizeDuration(mCustomizeDuration);
        }

        super.setCurrentItem(item, smoothScroll);

        if (null != mScroller) {
            mScroller.setCustomizeDuration(FixedScroller.SCROLL_DURATION_SYSTEM);
        }
    }

    /**
     * 设置自定义滚动动画持续时间
     * 此设定对其后的 setCurrentItem 调用有效
     *
     * @param duration 自定义滚动动画持续时间（ms）
     */
    public void setCustomizeScrollDuration(int duration) {
        mCustomizeDuration = duration;
    }

    /**
     * The int factor is stored on the scroller as a double and scales every scroll that uses the
     * system duration.
     */
    public void setScrollDurationFactor(int factor) {
        if (null != mScroller) {
            mScroller.setScrollDurationFactor(factor);
        }
    }

    private static class FixedScroller extends Scroller {
        /**
         * 表示使用系统动画持续时间的标记值
         */
        public static int SCROLL_DURATION_SYSTEM;
        /**
         * 滑动动画持续的最大时间
         */
        public static int SCROLL_DURATION_MAX = 1300;
        /**
         * 滑动动画的持续时间调整因子
         */
        private double mScrollFactor = 1;
        private int mCustomizeDuration = SCROLL_DURATION_SYSTEM;

        @SuppressLint("NewApi")
        FixedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        FixedScroller(Context context) {
            super(context);
        }

        FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a default duration of 600 ms with factor 2 gives 1200 ms, under the 1300 ms
            // cap; factor 3 gives 1800 ms, cut to 1300. A custom duration such as 1000 is used
            // unscaled and uncapped.
            if (mCustomizeDuration == SCROLL_DURATION_SYSTEM) {
                int scaleDuration = (int) (duration * mScrollFactor);
                super.startScroll(startX, startY, dx, dy,
                        scaleDuration > SCROLL_DURATION_MAX ? SCROLL_DURATION_MAX : scaleDuration);
            } else {
                super.startScroll(startX, startY, dx, dy, mCustomizeDuration);
            }
        }

        public void setCustomizeDuration(int duration) {
            mCustomizeDuration = duration;
        }

        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }
    }
}
