package com.obvalia.data;

import com.obvalia.log.ErrorInfo;
import com.obvalia.log.LogFacade;

import java.util.Map;

/**
 * Thin forwarders to LogFacade.reportEvent, one per combination of optional params and error.
 */
public class Analytics {
    /**
     * 普通事件统计接口
     *
     * @param eventId 事件id
     */
    public static void onEvent(String eventId, String moduleName) {
        LogFacade.reportEvent(eventId, moduleName);
    }

    /**
     * 普通事件统计接口
     *
     * @param eventId 事件id
     * @param params  参数
     */
    public static void onEvent(String eventId, String moduleName, Map<String, String> params) {
        LogFacade.reportEvent(eventId, moduleName, params);
    }

    /**
     * 普通事件统计接口
     *
     * @param eventId 事件id
     */
    public static void onEvent(String eventId, String moduleName, ErrorInfo error) {
        // Passes null params so only the error is attached.
        LogFacade.reportEvent(eventId, moduleName, null, error);
    }

    /**
     * 普通事件统计接口
     *
     * @param eventId 事件id
     * @param params  参数
     */
    public static void onEvent(String eventId, String moduleName, Map<String, String> params, ErrorInfo error) {
        LogFacade.reportEvent(eventId, moduleName, params, error);
    }
}
