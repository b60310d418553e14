/*
 * Asks the server whether a newer app version exists and reports the answer to one registered
 * listener. execute posts the package name with an "_android" suffix, the current version name and
 * supportforce=true, passing this object as the task listener, so the reply comes back through
 * onTaskFinish. That callback stores the boolean "update" answer both in canUpdate and in
 * preferences, and the constructor reloads it, so the last known answer survives restarts.
 * UpdateInfo carries the version details and can be written to and read back from preferences as
 * JSON under its own keys. Register the listener before execute, or that run's result is dropped.
 */
package com.alvevel.base.utils;

import android.text.TextUtils;

import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cydevex.util.JuniorLauncher;

//检查版本更新工具
public class AppUpdateChecker implements HttpTask.TaskListener {

    /**
     * The cache keys (ver_name, details, url) differ from the server's reply keys (ver, detail,
     * link), so cached JSON and server JSON are not interchangeable.
     */
    public static class UpdateInfo {
        private static final String kKeyAction          = "action";
        private static final String kKeyVersionName     = "ver_name";
        private static final String kKeyDetails         = "details";
        private static final String kKeyUrl             = "url";
        private static final String kSaveKeyVersionData = "CUM.ver_data";

        public static final String kActionShowForceAlert = "force"; //强制更新
        public static final String kActionAlwaysShowAlert = "alert"; //每次均弹窗提示
        public static final String kActionShowAlertOnce = "alertone"; //只弹窗一次
        public static final String kActionShowRedDotOnce = "redone"; //只有一个小红点

        public  String action;
        public  String versionName;
        public  String details;
        public  String url;

        /**
         * Returns null when nothing is stored or the stored text is not valid JSON; a missing
         * field comes back as an empty string from optString.
         */
        public static UpdateInfo getFromCache() {
            UpdateInfo res = null;
            String data = PreferenceUtils.getString(kSaveKeyVersionData);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    res = new UpdateInfo();
                    res.versionName = obj.optString(kKeyVersionName);
                    res.details = obj.optString(kKeyDetails);
                    res.url = obj.optString(kKeyUrl);
                    res.action = obj.optString(kKeyAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return res;
        }

        /**
         * Android's org.json removes a key when put is given null, so a null field is left out of
         * the stored JSON and getFromCache later reads it as "".
         */
        public void cache() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(kKeyVersionName, versionName);
                obj.put(kKeyDetails, details);
                obj.put(kKeyUrl, url);
                obj.put(kKeyAction, action);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Overwrites any earlier cached entry under the same preference key.
            PreferenceUtils.putString(kSaveKeyVersionData, obj.toString());
        }
    }

    public interface CheckUpdateListener {
        void onCheckUpdateFinish(boolean succ, boolean update, UpdateInfo versionInfo, String errMsg);
    }

    /**
     * Mirrors the "CUM.can_update" preference, which setUpdateAttribute writes and loadCache
     * reads.
     */
    public  boolean canUpdate = false; //直接检查结果
    private static AppUpdateChecker sInstance;
    private CheckUpdateListener checkUpdateListener;

    private AppUpdateChecker() {
        loadCache();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so loadCache runs
     * once.
     */
    public static synchronized AppUpdateChecker getInstance() {
        if (null == sInstance) {
            sInstance = new AppUpdateChecker();
        }

        return sInstance;
    }

    private void loadCache() {
        canUpdate = PreferenceUtils.getBoolean("CUM.can_update");
    }


    /**
     * Writes the field and the preference together so the next process start sees the same value.
     */
    private void setUpdateAttribute(boolean can_update) {
        canUpdate = can_update;

        PreferenceUtils.putBoolean("CUM.can_update", canUpdate);
    }

    public void execute(){
        JSONObject data = new JSONObject();
        try {
            data.put("product", JuniorLauncher.getContext().getPackageName() + "_android");
            data.put("ver", AppUtils.getAppVersionName(JuniorLauncher.getContext()));
            data.put("supportforce", true);
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
        ServerRequests.post("/appconfig/version_check", data, this);
    }



    /**
     * When the request fails, update stays false and ui stays null, and canUpdate and its
     * preference keep their previous value. When it succeeds with update=false, the stored flag is
     * cleared. The UpdateInfo built here is not cached; only the boolean is persisted.
     */
    @Override
    public void onTaskFinish(HttpTask task) {

        boolean succ = task.m_result._succ;
        boolean update = false;
        UpdateInfo ui = null;

        if (succ) {
            JSONObject obj = task.m_result._data;

            update = obj.optBoolean("update");
            setUpdateAttribute(update);

            if (update) {
                ui = new UpdateInfo();
                ui.versionName = obj.optString("ver");
                ui.details = obj.optString("detail");
                ui.url = obj.optString("link");
                ui.action = obj.optString("action");
            }

        }

        if (null != checkUpdateListener) {
            // The listener is called on failure too, with succ=false and the task's error message.
            checkUpdateListener.onCheckUpdateFinish(task.m_result._succ, update, ui, task.m_result.errMsg());
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and passing null stops
     * the callbacks.
     */
    public void setOnCheckUpdateListener(CheckUpdateListener listener) {
        this.checkUpdateListener = listener;
    }
}
