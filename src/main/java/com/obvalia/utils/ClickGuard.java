/*
 * Attaches a touch listener that swallows presses arriving within a time window after the last
 * accepted press, which suppresses repeated clicks. An accepted ACTION_DOWN starts the window. A
 * release that moved beyond the touch slop, or a cancel, resets the window so the next press is
 * accepted.
 */
package com.obvalia.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickGuard {

  private static final long DEFAULT_DURATION = 1000;
  private final long duration;
  private long firstStamp = 0;
  private float downX;
  private float downY;
  private boolean interrupt = false;

  private ClickGuard() {
    this(DEFAULT_DURATION);
  }

  private ClickGuard(long duration) {
    this.duration = duration;
  }

  public static ClickGuard of() {
    return new ClickGuard();
  }

  public static ClickGuard of(long duration) {
    return new ClickGuard(duration);
  }

  public void avoidRepeat(View v) {
    v.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          downX = event.getX();
          downY = event.getY();
          interrupt = false;
          if (firstStamp == 0) {
            firstStamp = SystemClock.uptimeMillis();
          } else {
            long stamp = SystemClock.uptimeMillis();
            // With the 1000 ms default, a press 500 ms after an accepted one is consumed, and
            // interrupt stays true for the rest of that gesture. A press at 1200 ms is accepted
            // and restarts the window.
            if (stamp - firstStamp < duration) {
              interrupt = true;
              return true;
            } else {
              firstStamp = stamp;
            }
          }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          float absX = event.getX();
          float absY = event.getY();
          float coordDiff =
              (float) Math.sqrt((downX - absX) * (downX - absX) + (downY - absY) * (downY - absY));
          int slope = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
          // A drag past the slop is not a click, so clearing firstStamp lets the very next press
          // through.
          if (coordDiff > slope) {
            firstStamp = 0;
          }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          firstStamp = 0;
        }
        return interrupt;
      }
    });
  }
}
