/*
 * Registers a "captureScreen" handler under "camp" that renders the current activity's whole
 * window into a bitmap, then saves it to the gallery or hands it to a share flow depending on the
 * "action" parameter. An empty or "save" action first asks for storage permission; share actions
 * skip that request. capture draws the decor view into an RGB_565 bitmap and dispatches on the
 * action. It then reports a success event with the elapsed milliseconds, or a failure event
 * carrying the exception message. For "wechat", a share panel is placed inside the supplied
 * frameLayout. Choosing an option, or tapping the frame, hides it again.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.manager.MediaFileManager;
import com.alvevel.base.permission.PermissionTipsProvider;
import com.alvevel.base.widget.ShareWidgetLayout;
import com.alvevel.business.share.WeChatShareManager;
import com.obvalia.data.EventReporter;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ScreenCaptureBridge {

    public static void registBridge(final BaseWebView webView, final FrameLayout frameLayout) {
        webView.registerHandler("camp", "captureScreen", new WebBridge.JsHandler() {
            @Override
            public boolean handle(final JsonMap params, final WebBridge.BridgeCallback callback) {
                // Only the params and frame are passed on; the outcome reaches the user through
                // toasts and the share UI.
                captureWithPerCheck(webView, params, frameLayout);

                return true;
            }
        });
    }

    /**
     * Returns without capturing when the web view is not attached to an activity.
     */
    public static void captureWithPerCheck(final BaseWebView webView, final JsonMap params, final FrameLayout frameLayout) {
        Activity activity = ViewUtils.getActivityFromView(webView);
        if (activity == null) {
            return;
        }

        String action = params.getString("action");

        // This test must stay identical to the one in capture, so that exactly the actions that
        // get saved are the ones guarded by the permission request.
        if (TextUtils.isEmpty(action) || TextUtils.equals(action, "save")) {
            PermissionHelper.instance().requestStoragePermission(
                    activity,
                    new PermissionHelper.SinglePermissionListener() {
                        @Override
                        public void permissionRequestResult(boolean bSucc) {
                            // On denial nothing happens: no capture and no message.
                            if (bSucc) {
                                capture(webView, params, frameLayout);
                            }
                        }
                    },
                    new PermissionTipsProvider() {
                        @Override
                        public String getTips() {
                            return "为实现图片保存到相册，需要开启存储权限哦~";
                        }
                    }
            );
        } else {
            capture(webView, params, frameLayout);
        }
    }

    public static void capture(final BaseWebView webView, JsonMap params, final FrameLayout frameLayout) {
        if (webView == null) {
            return;
        }

        try {
            long start = System.currentTimeMillis();

            // If no activity is found, the next line throws, and the outer catch reports it as a
            // failed capture.
            Activity activity = ViewUtils.getActivityFromView(webView);
            // Before layout the decor view is 0 by 0; createBitmap then throws
            // IllegalArgumentException, which lands in the failure report.
            int height = activity.getWindow().getDecorView().getHeight();
            // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080 by 2340 window takes
            // 1080*2340*2 = 5,054,400 bytes.
            Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(), height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
            // Drawing the decor view renders the entire window, including content outside the web
            // view.
            activity.getWindow().getDecorView().draw(canvas);

            String action = params.getString("action");
            if (TextUtils.isEmpty(action) || TextUtils.equals(action, "save")) {

                MediaFileManager.INSTANCE.saveToFile(bitmap, AppContext2.getContext());
                ToastManager.showLENGTH_SHORT("已保存到相册");

            } else {
                // The install check covers all share actions. An installed app with an
                // unrecognised action does nothing, while a missing app shows a toast.
                boolean installed = WeChatShareManager.isWeiXinAvailable(webView.getContext());

                if (installed) {
                    // "wechat_timeline" passes true and "wechat_session" passes false; the panel's
                    // circle and friends options below use the same mapping.
                    if (TextUtils.equals(action, "wechat_timeline")) {
                        WeChatShareManager.instance().shareImage(true, bitmap);
                    } else if (TextUtils.equals(action, "wechat_session")) {
                        WeChatShareManager.instance().shareImage(false, bitmap);
                    } else if (TextUtils.equals(action, "wechat")) {

                        final ShareWidgetLayout view = new ShareWidgetLayout(frameLayout.getContext());

                        view.shareWxFriends(new Function0<Unit>() {

                            @Override
                            public Unit invoke() {
                                WeChatShareManager.instance().shareImage(false, bitmap);

                                // After a share the panel is removed and the frame hidden, so the
                                // overlay closes whichever option was picked.
                                frameLayout.removeView(view);
                                frameLayout.setVisibility(View.GONE);
                                return null;
                            }
                        });

                        view.shareWxCircle(new Function0<Unit>() {

                            @Override
                            public Unit invoke() {
                                WeChatShareManager.instance().shareImage(true, bitmap);

                                frameLayout.removeView(view);
                                frameLayout.setVisibility(View.GONE);
                                return null;
                            }
                        });


                        // The frame's click listener is replaced on every call and acts as a
                        // tap-outside dismiss.
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.addView(view);
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // removeAllViews clears everything in the frame, not only this
                                // panel.
                                frameLayout.removeAllViews();
                                frameLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    ToastManager.showLENGTH_SHORT("没有安装微信");
                }
            }

            // Reporting has its own try so that an error while reporting cannot turn a finished
            // capture into a failure event.
            try {
                Map<String, Object> eventParams = new HashMap<>();
                // For "wechat" this time covers rendering and showing the panel only, because the
                // actual share happens later on a tap.
                eventParams.put("timecost", System.currentTimeMillis() - start);
                EventReporter.reportEvent(AppContext2.getContext(), "截屏", "截屏成功", eventParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // The nested try keeps an error in failure reporting from escaping capture.
            try {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("error", e.getMessage());
                EventReporter.reportEvent(AppContext2.getContext(), "截屏", "截屏失败", eventParams);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

}
