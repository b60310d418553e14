/*
 * Registers a page-callable "saveImage" handler under the "save" namespace that stores an image
 * from the page in the device's picture folder. The handler first requests storage permission,
 * then chooses a path by the "url" parameter. Addresses starting with http are downloaded
 * asynchronously through the shared image loader. data:image URIs are decoded from Base64 and
 * saved at once. Both paths write through MediaSaver under a millisecond-timestamp .jpg name and
 * send the resulting path back on success, or a BridgeError with code -1 on failure.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoader2;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.permission.ImageStoragePermission;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.MediaSaver;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import imageloader.ImageLoaderHolder;
import app.res.StringRes;

public class SaveImageBridge {
    public static void registBridge(final BaseWebView webView, final FrameLayout frameLayout) {
        webView.registerHandler("save", "saveImage", new WebBridge.JsHandler() {
            @Override
            public boolean handle(final JsonMap params, final WebBridge.BridgeCallback callback) {

                Context context = webView.getContext();
                Activity activity = ActivityUtils.getActivityFromContext(context);

                PermissionHelper.instance().requestStoragePermission(
                        activity,
                        new PermissionHelper.SinglePermissionListener() {
                            @Override
                            public void permissionRequestResult(boolean bSucc) {
                                if (bSucc) {
                                    // The name is fixed once, before branching, so the file
                                    // written and the "path" reported back are the same, for
                                    // example savePictureDir() + "<millis>.jpg".
                                    final String name = System.currentTimeMillis() + ".jpg";
                                    final JsonMap resultParams = new JsonMap();
                                    String url = params.getString("url");
                                    // Any url beginning with "http", https included, is
                                    // downloaded. Anything else is tried as a data URI, and other
                                    // schemes end in the unsupported-address failure.
                                    if (url.startsWith("http") || url.startsWith("https")) {

                                        // The load completes later on the loader's callback, after
                                        // handle has already returned true, so the page's callback
                                        // fires asynchronously.
                                        ImageLoaderHolder.getInstance().getImageLoader().loadImage(url, new ImageLoader2.ImageLoadCallback() {
                                            @Override
                                            public void onLoadComplete(boolean success, Bitmap bitmap, String imageUrl) {
                                                if (success && bitmap != null) {
                                                    if (MediaSaver.INSTANCE.saveImage(bitmap, name)) {
                                                        // The reported path is savePictureDir() concatenated
                                                        // with the file name, with no separator inserted
                                                        // here.
                                                        resultParams.set("path", PathManager.instance().savePictureDir() + name);
                                                        callback.success(resultParams);
                                                        // Only the downloaded-image branch shows this toast;
                                                        // the data-URI branch reports success silently.
                                                        ToastManager.showLENGTH_LONG(webView.getContext().getString(StringRes.save_to, PathManager.instance().savePictureDir() + name));
                                                    } else {
                                                        WebBridge.BridgeError error = new WebBridge.BridgeError(
                                                                "save", "io错误", -1
                                                        );
                                                        callback.failure(error);
                                                    }
                                                    // The bitmap is recycled whether or not saving
                                                    // succeeded, so nothing may use it after this point.
                                                    bitmap.recycle();
                                                } else {
                                                    // Reached when the loader reports failure or hands
                                                    // back a null bitmap.
                                                    WebBridge.BridgeError error = new WebBridge.BridgeError(
                                                            "save", "图片下载失败", -1
                                                    );
                                                    callback.failure(error);
                                                }
                                            }
                                        });

                                    } else if (url.startsWith("data:image")) {
                                        // Decoding and saving happen synchronously inside the
                                        // permission callback, with no background loading.
                                        if (MediaSaver.INSTANCE.saveImage(
                                                WebBridge.decoredBitmapFromBase64String(url), name)) {
                                            resultParams.set("path", PathManager.instance().savePictureDir() + name);
                                            callback.success(resultParams);
                                        } else {
                                            WebBridge.BridgeError error = new WebBridge.BridgeError(
                                                    "save", "io错误", -1
                                            );
                                            callback.failure(error);
                                        }
                                    } else {
                                        WebBridge.BridgeError error = new WebBridge.BridgeError(
                                                "save", "图片地址不支持", -1
                                        );
                                        callback.failure(error);
                                    }
                                } else {
                                    // On permission denial the page receives a failure and the
                                    // user also sees a short toast.
                                    WebBridge.BridgeError error = new WebBridge.BridgeError(
                                            "save", "无法申请用户权限", -1
                                    );
                                    callback.failure(error);
                                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                                }
                            }
                        },
                        new ImageStoragePermission()
                );

                // The result always reaches the page through callback, never through this return
                // value.
                return true;
            }
        });

    }
}
