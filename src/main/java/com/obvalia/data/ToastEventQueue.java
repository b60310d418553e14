/*
 * Collects debug event lines and shows them as long toasts on the main thread, at most one every
 * 5.5 seconds, merging lines that arrive meanwhile into the next toast. An optional set of
 * event-id filters, saved in the app's common preferences, limits which events are shown.
 */
package com.obvalia.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalia.utils.AppState;
import com.obvalia.utils.toast.ToastManager;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ToastEventQueue {
  /**
   * Separator appended after each filter when saving; loading splits on it and skips empty pieces.
   */
  private static final String CON_STR = "xxxffff";
  private static final String KEY = "UM_TOAST_FILTER";
  private StringBuilder currentEvent = new StringBuilder();
  private boolean isToasting = false;
  private Handler handler = new Handler(Looper.getMainLooper());
  private Set<String> filters = new LinkedHashSet<>();

  /**
   * Runs 5500 ms after a toast is shown, releases the busy flag and shows whatever lines
   * accumulated meanwhile.
   */
  private Runnable setToastRunnable = new Runnable() {
    @Override
    public void run() {
      isToasting = false;
      tryToast();
    }
  };

  /**
   * Cancels the pending release; isToasting is left unchanged.
   */
  public void clear() {
    handler.removeCallbacks(setToastRunnable);
  }

  ToastEventQueue() {
    loadFromCache();
  }

  private void loadFromCache() {
    String str = AppState.getAppHelper()
        .getCommonPreferences()
        .getString(KEY, "");
    String[] strs = str.split(CON_STR);
    for (String s : strs) {
      if (!TextUtils.isEmpty(s)) {
        filters.add(s);
      }
    }
  }

  private void saveToCache() {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<String> it = filters.iterator();
    while (it.hasNext()) {
      String item = it.next();
      stringBuilder.append(item + CON_STR);
    }
    AppState.getAppHelper()
        .getCommonPreferences()
        .edit()
        .putString(KEY, stringBuilder.toString())
        .apply();
  }

  private void tryToast() {
    if (!isToasting) {
      // The buffer is replaced after showing, so new events start the next batch.
      if (!TextUtils.isEmpty(currentEvent)) {
        ToastManager.showLENGTH_LONG(currentEvent.toString());
        currentEvent = new StringBuilder();
        isToasting = true;
        handler.postDelayed(setToastRunnable, 5500);
      }
    }
  }

  void addFilter(String filter) {
    if (TextUtils.isEmpty(filter)) {
      return;
    }
    filters.add(filter);
    saveToCache();
  }

  void clearFilter() {
    filters.clear();
    saveToCache();
  }

  void putToastEvent(String eventId, String detail) {
    if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(detail)) {
      return;
    }
    // With no filters every event passes. Otherwise eventId must equal a filter, ignoring case.
    if (filters != null && filters.size() > 0) {
      boolean find = false;
      Iterator<String> it = filters.iterator();
      while (it.hasNext()) {
        String item =  it.next();
        if (eventId.toLowerCase().equals(item.toLowerCase())) {
          find = true;
          break;
        }
      }

      if (!find) {
        return;
      }
    }

    // Each accepted event adds one line in the form eventId -- detail, e.g. login -- ok.
    currentEvent.append(eventId + " -- " + detail + "\n");
    tryToast();
  }
}
