/*
 * Registers one JavaScript bridge handler, openApp under the navigator module, that opens a native
 * app named by the page. It first tries to launch the given component and, if that fails,
 * downloads and installs the APK from the page's url, reporting the outcome through the bridge
 * callback.
 */
package cn.cydevex.web;

import android.content.Context;

import cn.cydevex.util.ApkDownloader;
import cn.cydevex.util.AppLauncher;

import com.obvalia.log.JsonMap;

public class NavigatorHandlerRegistrar {

    private static final String MODULE_NAME_NAVIGATOR = "navigator";

    public static void registerHandler(
            final Context context,
            WebBridge webBridge) {
        //open app
        webBridge.registerHandler(MODULE_NAME_NAVIGATOR, "openApp", new WebBridge.JsHandler() {
            @Override
            public boolean handle(JsonMap data, final WebBridge.BridgeCallback callback) {
                // With no context the handler declines the call and leaves the callback
                // unanswered.
                if (context == null) {
                    return false;
                }
                final String cmp = data.getString("cmp");
                final String url = data.getString("url");
                final String appName = data.getString("appName");
                // A false result from the launcher is what switches to the download branch; cmp,
                // url and appName are passed on unchecked.
                if (!AppLauncher.launch(context, cmp)) {
                    ApkDownloader.downloadApkAndInstall(context, url, appName, new ApkDownloader.InstallCallback() {
                        @Override
                        public void onFailed(Throwable error) {
                            callback.failure(new WebBridge.BridgeError(MODULE_NAME_NAVIGATOR, "download apk and install fail", -1));
                        }

                        @Override
                        public void onSuccess(String path) {
                            callback.success(null);
                        }
                    });
                } else {
                    callback.success(null);
                }
                return true;
            }
        });
    }
}
