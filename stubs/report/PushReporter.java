/*
 * Stand-in for the push service's click report (report.PushReporter: a notification tap, tagged
 * with the vendor channel it came through; not served, and the report server names no path that
 * the app's local server could take): the report is only logged.
 */
package report;

import android.util.Log;

public class PushReporter {
    private static final String TAG = "PushReporter";

    public static class PushReportRequest {
        public String reportStr;
        public String channel;
    }

    public static void reportPushClick(PushReportRequest request) {
        Log.i(TAG, "push click (" + request.channel + "): " + request.reportStr);
    }
}
