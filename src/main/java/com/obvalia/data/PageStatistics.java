/*
 * Keeps a bounded history of activity lifecycle steps fed by the lifecycle monitor, and derives
 * two reports from it. One is which page led to which (LogFacade.activityEnter); the other is how
 * long a page stayed resumed (LogFacade.activityLeave). Each step is an ActivityState holding the
 * class name, a state code, the time and, for starts, the route URL from Router. Report names
 * prefer that URL and fall back to the class name. Activities whose name contains "MainActivity"
 * are never stored.
 */
package com.obvalia.data;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.obvalia.log.LogFacade;
import com.obvalia.router.Router;

import java.util.ArrayList;
import java.util.List;

public class PageStatistics {

    private static final boolean DEBUG = true;

    private static volatile PageStatistics statistics;
    // 状态值：0 create，1 start，2 resume，3 pause，4 stop
    private List<ActivityState> states = new ArrayList<>();

    private PageStatistics() {}

    public static PageStatistics getInstance() {
        if (statistics == null) {
            synchronized (PageStatistics.class) {
                if (statistics == null) {
                    statistics = new PageStatistics();
                }
            }
        }
        return statistics;
    }

    public void onActivityCreate(String name) {
        ActivityState state = new ActivityState();
        state.setName(name);
        state.setState(0);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }

    public void onActivityStart(String name) {
        // The mapping is read from Router once and removed there, so from then on the start record
        // is the only holder of the URL.
        String url = Router.instance().findUrlByActivity(name);
        if (!TextUtils.isEmpty(url)) {
            Router.instance().removeUrl(new Pair<>(name, url));
        }

        ActivityState state = new ActivityState();
        state.setName(name);
        state.setUrl(url);
        state.setState(1);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }

    public void onActivityResume(String name) {
        ActivityState state = new ActivityState();
        state.setName(name);
        state.setState(2);
        state.setTime(System.currentTimeMillis());

        // With exactly two records, the first page has been created and started, and its first
        // resume is reported as an entry with an empty from name.
        if (states.size() == 2) {
            ActivityState firstState = states.get(0);
            if (firstState != null && firstState.getName().equals(name) && firstState.getState() == 0) {
                reportRef(null, state);
            }
        } else if (states.size() >= 3) {
            // The previous page is looked for among the last three records as a pause of a
            // different activity. For example, A paused, B created, B started, then B resumed
            // finds A's pause third from last.
            ActivityState lastState = states.get(states.size() - 1);
            if (checkRef(lastState, state, name)) {

            } else {
                ActivityState secondLastState = states.get(states.size() - 2);
                if (checkRef(secondLastState, state, name)) {

                } else {
                    ActivityState thirdLastState = states.get(states.size() - 3);
                    checkRef(thirdLastState, state, name);
                }
            }
        }
        addState(state);
    }

    public void onActivityPause(String name) {
        ActivityState state = new ActivityState();
        state.setName(name);
        state.setState(3);
        state.setTime(System.currentTimeMillis());
        addState(state);

        long res;
        ActivityState s;
        // The backward search finds the newest resume of this activity; the pause just added is
        // passed over because its state is 3. Stay time is pause time minus resume time.
        for (int i = states.size() - 1; i >= 0; i--) {
            s = states.get(i);
            if (s.getName().equals(name) && s.getState() == 2) {
                res = state.getTime() - s.getTime();
                reportRemain(state, res);
                break;
            }
        }
    }

    public void onActivityStop(String name) {
        ActivityState state = new ActivityState();
        state.setName(name);
        state.setState(4);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }

    // 检测两个页面是否有直接跳转关系
    private boolean checkRef(ActivityState state, ActivityState newState, String name) {
        if (state != null && !state.getName().equals(name) && state.getState() == 3 && !name.contains("MainActivity")) {
            reportRef(state, newState);
            return true;
        }
        return false;
    }

    // 上报页面跳转关系
    private void reportRef(ActivityState state, ActivityState newState) {
        if (newState == null) {
            return;
        }
        String fromName = getUrlOrClassName(state);
        String toName = getUrlOrClassName(newState);
        if (DEBUG) {
            Log.e("statistics", "  from = " + fromName + " to = " + toName);
        }
        LogFacade.activityEnter(fromName, toName, null);
    }

    private void reportRemain(ActivityState state, long res) {
        if (res < 0 || state == null || state.getName().contains("MainActivity")) {
            return;
        }
        String name = getUrlOrClassName(state);
        // Integer division truncates, so 2500 ms is reported as 2 seconds.
        int time = (int) res / 1000;
        if (DEBUG) {
            Log.e("statistics", "  activity = " + name + " stay = " + time);
        }
        LogFacade.activityLeave(name, time);
    }

    /**
     * 获取当前页面路由
     */
    public String getCurUrlOrClassName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String url = null;
        ActivityState s;
        // Only the newest start record of that activity counts. It returns that record's URL, or
        // null when the record has no URL or no start is recorded.
        for (int i = states.size() - 1; i >= 0; i--) {
            s = states.get(i);
            if (s != null && s.getName().equals(name) && s.getState() == 1) {
                if (!TextUtils.isEmpty(s.getUrl())) {
                    url = s.getUrl();
                }
                return url;
            }
        }
        return null;

    }

    /**
     * 获取上报文案
     */
    private String getUrlOrClassName(ActivityState state) {
        if (state == null) {
            return "";
        }
        ActivityState s;
        String url = null;
        // Same backward search for the newest start; if that record has no URL, the search stops
        // and the class name is used.
        for (int i = states.size() - 1; i >= 0; i--) {
            s = states.get(i);
            if (s != null && s.getName().equals(state.getName()) && s.getState() == 1) {
                if (!TextUtils.isEmpty(s.getUrl())) {
                    url = s.getUrl();
                    return url;
                }
                break;
            }
        }
        return state.getName();
    }

    private void addState(ActivityState state) {
        if ((state != null) && (!state.getName().contains("MainActivity"))) {
            states.add(state);
            deleteOldStates();
        }
    }

    // 删除老旧数据
    private void deleteOldStates() {
        // Once the list reaches 100 records, the oldest 40 are dropped, leaving 60, which keeps
        // memory bounded while keeping enough history for the three-record lookback.
        if (states.size() >= 100) {
            states = new ArrayList<>(states.subList(40, states.size()));
        }
    }
}
