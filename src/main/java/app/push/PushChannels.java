/*
 * Tells which vendor push service fits the device by asking DeviceRomUtils about the ROM, and
 * supplies the key names used to store and report a push token.
 */
package app.push;

import android.util.Log;

import com.weldalor.push.utils.DeviceRomUtils;

public class PushChannels {
    public static final String TAG = "PUSH";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_OPPO = "oppo";

    public static boolean isXiaomiChannel() {
        return DeviceRomUtils.isMiui();
    }

    public static boolean isHuaWeiChannel() {
        return DeviceRomUtils.isEmui();
    }

    public static boolean isVivoChannel() {
        return DeviceRomUtils.isVivo();
    }

    public static boolean isOppoChannel() {
        return DeviceRomUtils.isOppo();
    }

    /**
     * True when any of the four ROM checks holds, the same four that PushInitializer and
     * getServerBinderKey act on.
     */
    public static boolean checkExistThirdPush() {
        if (DeviceRomUtils.isEmui() || DeviceRomUtils.isMiui() || DeviceRomUtils.isVivo() || DeviceRomUtils.isOppo()) {
            return true;
        }
        return false;
    }

    public static String getSPKey() {
        return "push_token_key";
    }

    /**
     * Checks run EMUI, MIUI, vivo, then OPPO, so the first match decides the key; with no match
     * the initial empty value is logged and returned.
     */
    public static String getServerBinderKey() {
        String serverKey = "";
        if (DeviceRomUtils.isEmui()) {
            serverKey = "hmsPushtoken";
        } else if (DeviceRomUtils.isMiui()) {
            serverKey = "miPushtoken";
        } else if (DeviceRomUtils.isVivo()) {
            serverKey = "vivoPushtoken";
        } else if (DeviceRomUtils.isOppo()) {
            serverKey = "oppoPushtoken";
        }
        Log.i(TAG, "cccc:getServerBinderKey:" + serverKey);
        return serverKey;
    }
}
