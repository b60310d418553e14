/*
 * Reports a push-notification click tagged with the device's push channel. A non-empty report
 * string goes into a request, and the first vendor check that matches sets the channel, with
 * "xpns" as the fallback. An empty or null string sends nothing.
 */
package com.alvevel.yueduying.utils;

import android.text.TextUtils;

import app.push.PushChannels;
import report.PushReporter;

public class PushReportUtil {
    public static void notificationClick(String reportStr) {
        try {
            if (!TextUtils.isEmpty(reportStr)) {
                PushReporter.PushReportRequest req = new PushReporter.PushReportRequest();
                req.reportStr = reportStr;
                // The checks run in this fixed order, so if several vendor checks matched, the
                // earliest one would win.
                if (PushChannels.isXiaomiChannel()) {
                    req.channel = "xiaomi";
                } else if (PushChannels.isVivoChannel()) {
                    req.channel = "vivo";
                } else if (PushChannels.isHuaWeiChannel()) {
                    req.channel = "huawei";
                } else if (PushChannels.isOppoChannel()) {
                    req.channel = "oppo";
                } else {
                    req.channel = "xpns";
                }
                PushReporter.reportPushClick(req);
            }
        } catch (Exception e) {
            // Any exception from building or sending the report is rethrown unchecked, so a
            // failure reaches the caller.
            throw new RuntimeException(e);
        }

    }
}
