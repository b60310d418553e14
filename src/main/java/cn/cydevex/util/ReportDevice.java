/*
 * Sends device info JSON to "/stat/report_device_info" after setting "device.push_enabled" to
 * whether notifications are enabled. The lazily created singleton loads the last saved payload
 * from common preferences and sends it again when the app returns to the foreground after at least
 * mInterval milliseconds in the background. A report can also save its payload for these resends.
 */
package cn.cydevex.util;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.data.EventReporter;
import com.obvalia.log.LogFacade;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;
import com.obvalia.utils.Logger;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

class ReportDevice {

    private static final String DEVICES_INFO = "dinfo";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static ReportDevice reportDevice = null;
    private final String TAG = "ReportDevice";
    /**
     * Last payload loaded or saved; null when none exists or it failed to parse, which stops
     * foreground resends.
     */
    private volatile JSONObject mDevicesData = null;
    /**
     * Zero until the first frontToBackground, so a foreground event before any background event
     * passes the interval check.
     */
    private long mBackgroundStart = 0;
    /**
     * Minimum background time in milliseconds before a resend; the default 150000 is 2.5 minutes.
     */
    private long mInterval = 150000;

    public static ReportDevice getInstance() {
        if (null == reportDevice) {
            synchronized (ReportDevice.class) {
                if (null == reportDevice) {
                    reportDevice = new ReportDevice();
                }
            }
        }

        return reportDevice;
    }

    private void getDevicesInfo() {
        // Restores the payload saved under the "dinfo" key; an unparseable value leaves
        // mDevicesData null.
        String objectValue = AppState.getAppHelper().getCommonPreferences().getString(DEVICES_INFO, "");
        if (!TextUtils.isEmpty(objectValue)) {
            try {
                mDevicesData = new JSONObject(objectValue);
                LogFacade.d(TAG, "getDevicesInfo:" + mDevicesData);
            } catch (Exception e) {
                LogFacade.d(TAG, "" + e.getMessage());
                mDevicesData = null;
            }
        }
    }

    private ReportDevice() {
        getDevicesInfo();
        AppLifecycleMonitor.getInstance().addFrontBackgroundListener(new AppLifecycleMonitor.FrontBackgroundListener() {
            @Override
            public void backgroundToFront() {
                // With the default interval, 3 minutes in the background gives 180000 >= 150000,
                // so the saved payload is sent again without being saved again.
                if ((System.currentTimeMillis() - mBackgroundStart) >= mInterval && (mDevicesData != null)) {
                    Logger.d("report devices");
                    reportDevicePushInfo(mDevicesData, false);
                } else {
                    Logger.d("no report devices");
                }
            }

            @Override
            public void frontToBackground() {
                mBackgroundStart = System.currentTimeMillis();
            }
        });
    }

    private void saveDevicesInfo(String content) {
        if (null != content) {
            try {
                mDevicesData = new JSONObject(content);
                // The string is stored only after it parses as JSON; a parse failure clears the
                // in-memory payload but leaves the stored value as it was.
                AppState.getAppHelper().getCommonPreferences().edit().putString(DEVICES_INFO, content).apply();
            } catch (Exception e) {
                LogFacade.d(TAG, "" + e.getMessage());
                mDevicesData = null;
            }
        }
    }

    public void reportDevicePushInfo(JSONObject resultData, boolean isSaveData) {
        if (null == AppContext2.getContext()) {
            LogFacade.d(TAG, "context is null");
            EventReporter.reportEvent("reportDevice", "context is null");
            return;
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppContext2.getContext());
        boolean enable = notificationManager.areNotificationsEnabled();
        try {
            // Changes the caller's object: creates "device" if it is missing and sets push_enabled
            // from the current notification setting, so a resend of mDevicesData updates this flag
            // in place.
            JSONObject devices = resultData.optJSONObject("device");
            if (null == devices) {
                devices = new JSONObject();
                resultData.put("device", devices);
            }
            devices.put("push_enabled", enable);
        } catch (Exception e) {
            LogFacade.d(TAG, "report device info error " + e);
        }
        // Serialized after the push flag is added, so the saved copy includes it.
        String saveData = resultData.toString();
        LogFacade.d(TAG, "saveData " + saveData);
        HttpEngine httpEngine = HttpEngine.getHttpEngine(AppContext2.getContext());
        HttpTask httpTask = new RetryTask.Builder()
                .setUrl("/stat/report_device_info")
                .setEngine(httpEngine)
                .setJsonObject(resultData)
                .setTimeOut(15)
                .setInterval(3)
                .setListener(new HttpTask.TaskListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // A failed result is only reported as an event.
                        if(!task.m_result._succ) {
                            EventReporter.reportEvent("reportDevice", "上报失败：" + task.m_result.errMsg());
                        }
                    }
                }).build();

        // Saving follows execute, not the task's success, so a payload is saved even if the
        // request later fails; a RejectedExecutionException skips the save.
        try {
            httpTask.execute();
            if (isSaveData) {
                saveDevicesInfo(saveData);
            }
        } catch (RejectedExecutionException e) {
            EventReporter.reportEvent("RejectedExecutionException", "/stat/report_device_info");
        }
    }


    public void setReReportTime(long milliSeconds) {
        // Values below 3000 ms are raised to 3000; for example, 1000 becomes 3000.
        mInterval = milliSeconds < 3000 ? 3000 : milliSeconds;
    }

}
