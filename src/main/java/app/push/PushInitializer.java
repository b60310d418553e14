/*
 * Starts or stops the one vendor push service that fits the device ROM. Both methods test MIUI,
 * vivo, OPPO, then EMUI and act only on the first match, so on any other ROM they do nothing.
 */
package app.push;

import android.app.Application;

import com.weldalor.push.huawei.HuaweiPush;
import com.weldalor.push.oppo.OppoPush;
import com.weldalor.push.utils.DeviceRomUtils;
import com.weldalor.push.utils.PushConfig;
import com.weldalor.push.vivo.VivoPush;
import com.weldalor.push.xiaomi.XiaomiPush;

public class PushInitializer {

    /**
     * Registers the push service matching the device ROM.
     *
     * @param application application
     */
    public static void init(Application application) {
        // Set before any vendor call, so the application is already in PushConfig when those calls
        // run.
        PushConfig.kAPP = application;
        if (DeviceRomUtils.isMiui()) {
            XiaomiPush.init(application);
        } else if (DeviceRomUtils.isVivo()) {
            VivoPush.init(application);
        } else if (DeviceRomUtils.isOppo()) {
            OppoPush.init(application);
        } else if (DeviceRomUtils.isEmui()) {
            // Reads a boolean flag through PushConfig, with false passed as the fallback.
            boolean enabled = PushConfig.getBooleanMetaData("push_kit_auto_init_enabled",false);
            HuaweiPush.getToken(application);
            // without auto init the token is requested a second time
            if (!enabled) {
                HuaweiPush.getToken(application);
            }
        }
    }

    public static void unRegister(Application application) {
        if (DeviceRomUtils.isMiui()) {
            XiaomiPush.unRegister(application);
        } else if (DeviceRomUtils.isVivo()) {
            VivoPush.unRegister(application);
        } else if (DeviceRomUtils.isOppo()) {
            OppoPush.unRegister();
        } else if (DeviceRomUtils.isEmui()) {
            // The Huawei path deletes its token rather than calling an unRegister method.
            HuaweiPush.deleteToken(application);
        }
    }
}
