/*
 * Stand-in for the app's helper over the phone makers' advertising-id service (OAID, the MSA
 * SDK), which no registry serves and which needs the maker's system service: no device here is
 * on the SDK's black list, and the service gives no id, so the callback gets an empty OAID.
 */
package oaid;

import android.content.Context;

public class OaidHelper {
    public interface IdsCallback {
        void onIdsAvalid(String oaid);
    }

    public static boolean isOaidBlackList() {
        return false;
    }

    public static void getDeviceIds(Context context, IdsCallback callback) {
        callback.onIdsAvalid("");
    }
}
