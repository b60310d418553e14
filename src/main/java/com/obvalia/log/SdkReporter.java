/*
 * Static helpers for third-party SDK reporting, gated by REPORT_ENABLE_FLAG, which
 * LogFacade.setSDKInfoCollectStatus sets.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryTask;
import com.obvalia.utils.AppContext2;

public class SdkReporter {
    /**
     * True until changed through LogFacade; package-private so that only classes in this package
     * can change it.
     */
    static boolean REPORT_ENABLE_FLAG = true;

    /**
     * Builds a retry task for "/appconfig/config" with a timeout of 5 and a finish listener that
     * does nothing, then runs it; any exception from execute is swallowed.
     */
    public static void initThirdReport(){
        Context ctx = AppContext2.getContext();
        HttpEngine engine = HttpEngine.getHttpEngine(ctx);
        HttpTask requestMyInfoTask = new RetryTask.Builder().setUrl("/appconfig/config").setEngine(engine).setTimeOut(5).setListener(new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
            }}).build();
        try {
            requestMyInfoTask.execute();
        } catch (Exception e) {
            ;
        }

    }


    /**
     * Returns at once when reporting is disabled or the message is empty.
     */
    public static void reportSDKMessage(String message) {
        if(!REPORT_ENABLE_FLAG){
            return;
        }
        if(TextUtils.isEmpty(message)){
            return;
        }

    }

    public static void reportLog(String message){
    }

    public static void reportError(String thirdSdkName, String processName, String message){
    }

    public static void reportSDKMessage(ErrorInfo errorInfo){
    }
}
