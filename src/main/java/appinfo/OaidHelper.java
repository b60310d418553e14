package appinfo;

import android.content.Context;

/**
 * The device's OAID (advertising id). It comes from the vendors' MSA service, which this build
 * does not carry, so every device counts as one without OAID.
 */
public class OaidHelper {

    public interface OaidCallback {
        void onIdsAvalid(String oaid);
    }

    public static boolean isOaidBlackList() {
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    public static void getDeviceIds(Context context, OaidCallback callback) {
        callback.onIdsAvalid("");
    }
}
