/*
 * Keeps a static list of MCNHomeActivity instances in insertion order and finishes them all at
 * once or by range. A range is bounded by the first two entries that carry a close play scene id,
 * optionally required to match a given id.
 */
package com.alvevel.yueduying.uimcn.manager;

import android.text.TextUtils;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.yueduying.uimcn.home.MCNHomeActivity;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 用于管理栈
 * */
public class ActivityStack {
    private static List<MCNHomeActivity> activities = new ArrayList<>();

    public static void addActivity(MCNHomeActivity activity) {
        if (activities == null) {
            return;
        }
        // contains uses equals, so adding the same instance twice keeps one entry.
        if (!activities.contains(activity))
            activities.add(activity);
    }


    public static void clearAllActivities() {
        if (activities == null || activities.isEmpty()) {
            return;
        }

        // Entries already finishing are not finished again, but every entry is removed from the
        // list afterwards.
        for (MCNHomeActivity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        activities.clear();
    }

    public static void removeCurrentActivity(MCNHomeActivity activity){
        if (activities == null || activities.isEmpty()) {
            return;
        }

        activities.remove(activity);
    }

    public static void removeMiddleActivity(){
        if (activities == null || activities.size() < 2) {
            return;
        }

        // Example: for [A, B(id x), C, D(id y), E], startI is 1 and endI is 3, so C and B are
        // finished and removed, leaving [A, D, E]. The second tagged entry stays. With fewer than
        // two tagged entries nothing is removed.
        int startI = -1,endI = -1;
        for (int i = 0;i < activities.size();++i){
            MCNHomeActivity mcnHomeActivity = activities.get(i);
            String sceneId = mcnHomeActivity.getClosePlaySceneID();
            if (!TextUtils.isEmpty(sceneId)){
                if (startI != -1){
                    endI = i;
                    break;
                }else {
                    startI = i;
                }
            }
        }

        if (startI != -1 && endI != -1){
            // Walking from the high index down keeps the remaining lower indices valid after each
            // remove(i).
            for (int i = endI -1;i >= startI;--i){
                if (i >= activities.size()){
                    continue;
                }
                // Assigning to WebViewActivity compiles only because MCNHomeActivity is a subtype
                // of it.
                WebViewActivity activity = activities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(i);
            }
        }
    }

    /**
     * Same range removal as above, but only entries whose id equals sceneId count as bounds. Fewer
     * than two entries, or an empty sceneId, does nothing.
     */
    public static void removeMiddleActivity(String sceneId){
        if (activities == null || activities.size() < 2) {
            return;
        }
        if (TextUtils.isEmpty(sceneId)){
            return;
        }
        int startI = -1,endI = -1;
        for (int i = 0;i < activities.size();++i) {
            MCNHomeActivity mcnHomeActivity = activities.get(i);
            String activitySceneId = mcnHomeActivity.getClosePlaySceneID();
            if (!TextUtils.isEmpty(activitySceneId) && activitySceneId.equals(sceneId)){
                if (startI != -1){
                    endI = i;
                    break;
                }else {
                    startI = i;
                }
            }
        }

        if (startI != -1 && endI != -1){
            for (int i = endI -1;i >= startI;--i){
                if (i >= activities.size()){
                    continue;
                }
                WebViewActivity activity = activities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(i);
            }
        }
    }
}
