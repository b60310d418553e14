/*
 * Sends an abtest event to the action log, with the experiment key as its tag and the bean's
 * experiment id, variant and version plus the client id as params.
 */
package com.obvalia.gray.abtest;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.log.LogConfig;
import com.obvalia.log.LogFacade;
import com.obvalia.log.LogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the analytics log which variant of an experiment the user met.
 */
public class DataReport {
    /**
     * volatile, so a switch made on one thread is seen by reports made on another.
     */
    private static volatile boolean sReportImmediately;

    public static void abTestDataReport(String key, ABTestBean bean, String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("experiment_id", String.valueOf(bean.getExperimentID()));
        params.put("variant", bean.getVariant());
        params.put("version", String.valueOf(bean.getVersion()));
        params.put("client_id", clientId);
        LogFacade.reportEvent("abtest", key, params);
        // When set, each report also asks the log manager to send all action logs right away.
        if (sReportImmediately) {
            LogManager.instance().reportAllLogsImmediately(LogConfig.LOG_TYPE_ACTION);
        }
    }

    public static void setReportStrategyImmediately(boolean reportImmediately) {
        sReportImmediately = reportImmediately;
    }
}
