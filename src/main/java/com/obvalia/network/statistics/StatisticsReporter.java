/*
 * Queues report entities and posts them one at a time to the statistics endpoint under the base
 * URL, newest first. addReportEntity puts an entity at the head and starts sending if the reporter
 * is idle. Each response callback clears the busy flag, then either sends the next entity or
 * retries the one that failed.
 */
package com.obvalia.network.statistics;

import android.content.Context;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsReporter {
    private static final int DEFAULT_RETRY_TIME = 1;
    private ArrayList<JSONObject> entities = new ArrayList<>();
    private HttpEngine mEngine;
    /**
     * True while a post is in flight, so only one request runs at a time.
     */
    private boolean bReportProcessing = false;
    private String mBaseUrl;

    public StatisticsReporter(Context context, String baseUrl) {
        this.mEngine = HttpEngine.getHttpEngine(context);
        mBaseUrl = baseUrl;
    }

    private void reportStatisticsReportEntity(final JSONObject entity, final int retryTime) {
        bReportProcessing = true;
        mEngine.httpPostAsync(mBaseUrl + "/rtc/multi/room/report/statistics", entity, new HttpEngine.HttpCallbacks.ResponseCallback() {
            @Override
            public void onComplete(HttpEngine.Result result) {
                if (Logger.isDebug()) {
                    Logger.d("url: " + mBaseUrl + "/rtc/multi/room/report/statistics");
                    if (entity != null) {
                        Logger.d("post data: " + entity);
                    }
                    if (result._respondStr != null) {
                        Logger.d("resp: " + result._respondStr);
                    }
                }
                bReportProcessing = false;
                if (result._succ) {
                    entities.remove(entity);
                    tryReportStatisticsReportEntity();
                } else {
                    // retryTime starts at 0, so a failing entity is posted with 0, 1 and 2, three
                    // tries in all, before it is dropped.
                    if (retryTime <= DEFAULT_RETRY_TIME) {
                        reportStatisticsReportEntity(entity, retryTime + 1);
                    } else {
                        entities.remove(entity);
                        tryReportStatisticsReportEntity();
                    }
                }
            }
        });
    }

    private void tryReportStatisticsReportEntity() {
        if (!bReportProcessing && !entities.isEmpty()) {
            reportStatisticsReportEntity(entities.get(0), 0);
        }
    }

    public void addReportEntity(JSONObject reportEntity) {
        // Inserting at index 0 makes the newest entity the next one sent.
        entities.add(0, reportEntity);
        tryReportStatisticsReportEntity();
    }
}
