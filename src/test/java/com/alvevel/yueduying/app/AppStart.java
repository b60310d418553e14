/*
 * Walks the app's start path under Robolectric against the local server and prints each screen it
 * reaches instead of asserting. It opens the launcher's splash and lets 1.5 s pass, then reports
 * the signature check and whether the splash finished. A second splash reaches the privacy dialog,
 * whose confirm button runs the agree steps by hand: the preference, the private jump(), then
 * afterAgreePrivacy. It then opens the main tabs from the intent that jump started, prints each
 * web tab's url, and makes a JavaScript bridge call for login to see which screen opens. Frames
 * stay paused throughout, so the clock moves only through idle().
 */
package com.alvevel.yueduying.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewFragment;

import com.alvevel.base.manager.PrivacyManager;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.utils.SignatureUtils;
import com.alvevel.yueduying.dialog.PrivacyDialog;
import com.alvevel.yueduying.uimcn.MCNMainTabActivity;
import com.alvevel.yueduying.uimcn.MCNPlashActivity;
import com.weldalor.tongchuangxuetang.R;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app under Robolectric (the host), pointed at the local server (stubs/localserver),
 * follows the start path from the launcher and prints each screen it shows:
 * mvn -q test -Dtest=AppStart  (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void pointTheApp() throws Exception {
        // Sets the server address before the app starts, since the app reads it at start.
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        // server() starts the local server on its first call only, which comes once Robolectric is
        // set up.
        System.out.println("[app] server " + LocalServerSetting.server().domain());
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[app] Application " + app.getClass().getName() + " started: " + app.getPackageName());
        // The splash's animation runs on frames; held, the clock moves as the start path lets it.
        ShadowChoreographer.setPaused(true);

        // The same intent the launcher sends, so the splash gets the extras and component a real
        // start would give it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MCNPlashActivity splash = Robolectric.buildActivity(MCNPlashActivity.class, launch).setup().get();
        System.out.println("[app] screen: " + launch.getComponent().getClassName() + " (the launcher), the splash animation");
        idle(1500);
        // Reported after 1.5 s, once the splash has run its check; the package here is not
        // release-signed, which the printed text states.
        System.out.println("[app] after 1.5 s the signature check: SignatureUtils.verifySignature = "
                + SignatureUtils.verifySignature(splash) + " (the package is not signed with the release certificate,"
                + " which this project does not hold)");
        System.out.println("[app] the splash finishes: " + splash.isFinishing() + "; the licence check stays in force");

        System.out.println("[app] behind the licence check:");
        // A fresh splash, since the first one has finished.
        MCNPlashActivity behind = Robolectric.buildActivity(MCNPlashActivity.class, launch).setup().get();
        // jump(boolean, String) is private; reflection lets the dialog do what the splash does
        // after "agree".
        Method jump = MCNPlashActivity.class.getDeclaredMethod("jump", boolean.class, String.class);
        jump.setAccessible(true);
        // What the splash does on "agree" once its check passed.
        PrivacyDialog privacy = new PrivacyDialog(behind, v -> {
            PreferenceUtils.putBoolean("login_agree_privacy", true);
            try {
                jump.invoke(behind, false, "");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ((AppContext) AppContext.getInstance()).afterAgreePrivacy();
        });
        privacy.show();
        System.out.println("[app] screen: PrivacyDialog \"" + text(privacy, R.id.textTitle) + "\": "
                + text(privacy, R.id.textDesc).replace('\n', ' '));
        System.out.println("[app]   buttons: [" + text(privacy, R.id.textCancel) + "] [" + text(privacy, R.id.textConfirm) + "]");
        // Confirming runs the listener above: it stores the agreement, starts the next screen and
        // starts the services that wait for it.
        privacy.findViewById(R.id.textConfirm).performClick();
        System.out.println("[app] agreed: login_agree_privacy = " + PrivacyManager.INSTANCE.hasAgreePrivacy()
                + "; push and the SDKs start (AppContext.afterAgreePrivacy)");

        // The intent jump() started from the second splash opens the tabs screen.
        Intent main = shadowOf(behind).getNextStartedActivity();
        // visible() attaches the window, so the tabs lay out and their web fragments load.
        MCNMainTabActivity tabs = Robolectric.buildActivity(MCNMainTabActivity.class, main).setup().visible().get();
        idle(300);
        System.out.println("[app] screen: " + main.getComponent().getClassName() + " (from the splash: "
                + main.getBooleanExtra("is_from_splash", false) + "), three web tabs:");
        // The fragment order is taken to match these three title views, tab by tab.
        int[] titles = {R.id.tv_tab_home, R.id.tv_tab_mall, R.id.tv_tab_my};
        for (int i = 0; i < 3; i++) {
            BaseWebView page = ((WebViewFragment) tabs.getSupportFragmentManager().getFragments().get(i)).wvWebPage;
            TextView title = tabs.findViewById(titles[i]);
            System.out.println("[app]   tab " + i + " " + title.getText() + (title.isSelected() ? " (shown)" : "")
                    + ": " + shadowOf(page).getLastLoadedUrl());
        }

        // A page that asks the user to sign in.
        BaseWebView home = ((WebViewFragment) tabs.getSupportFragmentManager().getFragments().get(0)).wvWebPage;
        ((WebBridge.JavascriptBridge) shadowOf(home).getJavascriptInterface("RendavelBridgeAndroid")).call(new JSONObject()
                .put("callId", "1").put("module", "account").put("method", "login").put("param", new JSONObject()).toString());
        Intent login = null;
        // Up to 100 rounds of 50 ms of clock and 5 ms of real time; each round drains the started
        // intents and keeps the first with a component, skipping implicit ones.
        for (int i = 0; i < 100 && login == null; i++) {
            idle(50);
            Thread.sleep(5);
            for (Intent next = shadowOf(tabs).getNextStartedActivity(); next != null && login == null;
                    next = shadowOf(tabs).getNextStartedActivity()) {
                login = next.getComponent() != null ? next : null;
            }
        }
        System.out.println("[app] the home page calls account.login: screen "
                + (login == null ? "none" : login.getComponent().getClassName()));
        // Lets frames run again for whatever runs next in this JVM.
        ShadowChoreographer.setPaused(false);
    }
}
