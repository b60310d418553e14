package com.obvalia.data;

import android.content.Context;

import com.obvalia.data.buried.BuriedEvent;
import com.obvalia.data.buried.BuriedEventType;
import com.obvalia.data.buried.CodedEvent;
import com.obvalia.log.ErrorInfo;
import com.obvalia.log.LogFacade;

import java.util.HashMap;
import java.util.Map;

import tracking.BuriedParam;

/**
 * The app's analytics entry: events go to the action log, buried (tracking) points to the buried
 * logs, and both on to the log server.
 */
public class EventReporter {
    public static final String kEventShare = "share";

    public static void reportEvent(String event, String tag) {
        Analytics.onEvent(event, tag);
    }

    public static void reportEvent(Context context, String event, String tag) {
        Analytics.onEvent(event, tag);
    }

    /** The params are copied as text, since the log drops a "param" key from the map it gets. */
    public static void reportEvent(Context context, String event, String tag, Map<String, ?> params) {
        HashMap<String, String> copy = null;
        if (params != null) {
            copy = new HashMap<>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                copy.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Analytics.onEvent(event, tag, copy);
    }

    public static void reportEventWithIndex(String event, String tag, ErrorInfo errorInfo) {
        Analytics.onEvent(event, tag, errorInfo);
    }

    public static void reportCustomBuried(boolean delayReport, BuriedEventType type, String eventContent,
                                          BuriedParam spm) {
        LogFacade.reportCustomBuried(delayReport, type.getCode(), null, eventContent, new BuriedParam[]{spm});
    }

    public static void reportEventBuried(boolean delayReport, BuriedEvent event, BuriedParam[] spms) {
        int code = event instanceof CodedEvent ? ((CodedEvent) event).getCode() : event.getEventType().getCode();
        LogFacade.reportEventBuried(delayReport, code, null, event.toString(), spms);
    }

    /**
     * A buried point of the given type with its content (JSON) at an SPM position a.b.c.d written
     * as one dotted string.
     */
    public static void reportBuriedLog(Context context, boolean delayReport, int eventType, String eventContent,
                                       String spm) {
        BuriedParam param = new BuriedParam();
        String[] parts = spm.split("\\.");
        if (parts.length > 0) param.setA(parts[0]);
        if (parts.length > 1) param.setB(parts[1]);
        if (parts.length > 2) param.setC(parts[2]);
        if (parts.length > 3) param.setD(parts[3]);
        LogFacade.reportCustomBuried(delayReport, eventType, null, eventContent, new BuriedParam[]{param});
    }

    /** A buried point that a web page built whole. */
    public static void reportBuriedForBirdge(int eventType, String msg) {
        LogFacade.reportBuriedForBirdge(eventType, msg);
    }
}
