/*
 * Drives the start path through Robolectric against the local server, with each test starting
 * signed out and with frame callbacks paused. Tests build MCNPlashActivity through splash and then
 * call its private jump(false, "") by reflection. This stands for the step taken once the
 * signature check and the privacy agreement have passed. The tests cover the failing check,
 * agreeing in the privacy dialog, the token refresh for a signed-in user and the sign-out after
 * the account is deleted. They also cover a WeChat message routed through the splash to the tabs,
 * and the notification request with its one-week wait.
 */
package com.alvevel.yueduying.uimcn;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import app.server.camp.CampServerApi;

import com.alvevel.base.helper.NotificationPermissionHelper;
import com.alvevel.base.manager.PrivacyManager;
import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.LogoffCheck;
import com.alvevel.base.service.model.NotifyModel;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.utils.SignatureUtils;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.dialog.PrivacyDialog;
import com.obvalia.account.AccountManager;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.weldalor.tongchuangxuetang.R;
import com.weldalor.tongchuangxuetang.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1 and J18, the start path: the splash with its licence check, and what lies behind it (the
 * privacy dialog, the token refresh, the main tab screen), and the WeChat entry that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends LocalServerTest {

    @Before
    public void signedOutWithFramesHeld() {
        AccountManager.instance().logout();
        // The splash's animation would otherwise run the clock past the check at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    static MCNPlashActivity splash(Intent intent) {
        return Robolectric.buildActivity(MCNPlashActivity.class, intent).setup().get();
    }

    /** What the splash does once the signature check and the privacy agreement are passed. */
    static void jump(MCNPlashActivity splash) throws Exception {
        // getDeclaredMethod with the exact parameter types finds the private jump(boolean,
        // String); setAccessible is needed before invoke, or it throws IllegalAccessException.
        Method jump = MCNPlashActivity.class.getDeclaredMethod("jump", boolean.class, String.class);
        jump.setAccessible(true);
        jump.invoke(splash, false, "");
    }

    @Test
    public void theSignatureCheckFailsHereSoTheSplashFinishesWithoutGoingOn() {
        MCNPlashActivity splash = splash(null);
        assertFalse(SignatureUtils.verifySignature(splash));
        assertFalse(splash.isFinishing());

        // Here the signature does not verify, so after 1.5 s on the main looper the splash must
        // have finished by itself, with no activity started and no dialog shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void behindTheCheckAgreeingStoresTheFlagAndOpensTheTabs() {
        MCNPlashActivity splash = splash(null);
        // The splash's answer to "agree" (its check passed).
        PrivacyDialog dialog = new PrivacyDialog(splash, v -> {
            // Storing login_agree_privacy before jump is what lets hasAgreePrivacy report true
            // below; a reflection failure is rethrown as AssertionError, so the click fails the
            // test.
            PreferenceUtils.putBoolean("login_agree_privacy", true);
            try {
                jump(splash);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.textConfirm).performClick();

        assertTrue(PrivacyManager.INSTANCE.hasAgreePrivacy());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MCNMainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_splash", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedInUsersTokenIsRefreshedAtStartAndAMinus11SignsOut() throws Exception {
        // Signs in on the local server first, so the token kept next is the one from before this
        // start.
        AudioTestSupport.login(LocalServerSetting.server());
        String token = AccountManager.instance().getToken();
        MCNPlashActivity splash = splash(null);
        jump(splash);
        // The tabs are started asynchronously after jump, so the test waits for them; by then the
        // token must differ from the one kept before and the user id must be non-zero.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MCNMainTabActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(token, AccountManager.instance().getToken());
        assertNotEquals(0, AccountManager.instance().getUserId());

        // The account is gone from the server (deleted elsewhere): the refresh is answered -11.
        AtomicReference<LogoffCheck> deleted = new AtomicReference<>();
        // logoff removes the account on the server; the callback stores its LogoffCheck so the
        // await below knows the request has been answered.
        CampServerApi.INSTANCE.logoff(new HttpCallback.SimpleHttpCallback<LogoffCheck>() {
            @Override
            public void onResponse(LogoffCheck result) {
                deleted.set(result);
            }
        });
        await(() -> deleted.get() != null);
        MCNPlashActivity again = splash(null);
        jump(again);
        // After the deletion the second start still reaches the tabs, and the wait lasts until the
        // user id has also dropped to 0, the sign-out caused by the -11 answer.
        await(() -> shadowOf(again).peekNextStartedActivity() != null && AccountManager.instance().getUserId() == 0);
        assertEquals(MCNMainTabActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeChatMessageOpensTheSplashWhichHandsItsRouteToTheTabs() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = new WXMediaMessage();
        // The route is a URL-encoded /web link, and it must pass unchanged through the WeChat
        // entry, the splash's intent data and the extras handed to the tabs.
        request.message.messageExt = "/web?url=https%3A%2F%2Flocalhost%2Fa%3Fb%3D1";

        entry.onReq(request);

        Intent toSplash = shadowOf(entry).getNextStartedActivity();
        assertEquals(MCNPlashActivity.class.getName(), toSplash.getComponent().getClassName());
        // WXEntryActivity passes messageExt to the splash as the route query parameter of the
        // intent's data, and finishes itself.
        assertEquals(request.message.messageExt, toSplash.getData().getQueryParameter("route"));
        assertTrue(entry.isFinishing());
        MCNPlashActivity splash = splash(toSplash);
        jump(splash);
        // jump hands the route on inside the activity_extra bundle, as a NotifyModel stored under
        // activity_extra_params_key.
        Bundle handedOn = shadowOf(splash).getNextStartedActivity().getBundleExtra("activity_extra");
        assertEquals(request.message.messageExt,
                ((NotifyModel) handedOn.getSerializable("activity_extra_params_key")).getRoute());
    }

    @Test
    public void theTabsAskForNotificationsFirstOfTheSystemThenAWeekLaterThroughThePreAuthDialog() {
        // As after a new install: never asked.
        NotificationPermissionHelper.INSTANCE.resetPermissionStateForTesting();
        MCNMainTabActivity tabs = Robolectric.buildActivity(MCNMainTabActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial is stored as status 2; the grant at the end replaces it with 1.
        assertEquals(2, PreferenceUtils.getInt("sp_notification_permission_status"));

        // Within the week the next start asks nothing.
        MCNMainTabActivity next = Robolectric.buildActivity(MCNMainTabActivity.class).setup().get();
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // A week on (the app's clock is the machine's: the stored time of the answer goes back a week),
        // the pre-auth dialog comes first; its confirm goes on to the system.
        String last = "sp_notification_last_request_time";
        // Moving the stored time back by 7 days, 604,800,000 ms, makes the next start see a week
        // as passed without touching the clock.
        PreferenceUtils.putLong(last, PreferenceUtils.getLong(last) - Duration.ofDays(7).toMillis());
        MCNMainTabActivity later = Robolectric.buildActivity(MCNMainTabActivity.class).setup().get();
        // This time nothing is requested until the dialog is confirmed; the confirm click is what
        // sends the system request.
        assertNull(shadowOf(later).getLastRequestedPermission());
        ShadowDialog.getLatestDialog().findViewById(R.id.textConfirm).performClick();
        asked = shadowOf(later).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        later.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, PreferenceUtils.getInt("sp_notification_permission_status"));
    }
}
