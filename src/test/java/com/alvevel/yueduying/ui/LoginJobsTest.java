/*
 * Runs the phone-and-SMS-code login and the one-key login screens against the local server that
 * LocalServerSetting points the app at once per class. Each test registers itself on EventBus for
 * LoginFinishEvent, types a phone number and clicks through. The await helper pumps the main
 * looper until an asynchronous step shows up, such as a started activity or a finished login. The
 * server's smsCode supplies the code it sent, and after each test the subscription and the
 * signed-in account are dropped.
 */
package com.alvevel.yueduying.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.dialog.LoginAgreementDialog;
import com.obvalia.account.AccountJobsTest;
import com.obvalia.account.AccountManager;
import com.obvalia.account.onekeylogin.OneKeyLogin;
import com.weldalor.tongchuangxuetang.R;

import event.LoginFinishEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login screens (phone + SMS code, one-key login) against stubs/localserver. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String AREA = "86";
    private static LocalServer sServer;
    /**
     * Added to a base number so each test signs in with a fresh phone, e.g. 13900000001 and then
     * 13900000002; it is static because JUnit makes a new instance per test.
     */
    private static int sPhone;
    /**
     * Filled by onLoginFinish and per instance, so each test starts with an empty list.
     */
    private final List<LoginFinishEvent> finished = new ArrayList<>();

    @BeforeClass
    public static void pointTheApp() throws Exception {
        // Done once per class; startServer only fetches the running server before each test.
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        sServer = LocalServerSetting.server();
        // Registered before the flow starts so that a LoginFinishEvent posted during it lands in
        // finished.
        EventBus.getDefault().register(this);
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    /** The signed-in account goes, so that the next start builds its own. */
    @After
    public void forgetAccount() {
        // Unregistered so the finished instance receives no events from later tests.
        EventBus.getDefault().unregister(this);
        new AccountJobsTest().forgetAccount();
    }

    @Subscribe
    public void onLoginFinish(LoginFinishEvent event) {
        finished.add(event);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 s; past the deadline the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main thread, and the 5 ms sleep leaves time for
            // background network work between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static LoginActivity loginScreenWithPhone(String phone) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_input)).setText(phone);
        return screen;
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        String phone = String.valueOf(13900000000L + ++sPhone);
        LoginActivity login = loginScreenWithPhone(phone);
        // Ticks the agreement first; without it the login click shows the agreement dialog
        // instead, as the next test checks.
        login.findViewById(R.id.iv_agree_policy).performClick();
        login.findViewById(R.id.tv_phone_login).performClick();

        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(InputCaptchaActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent the login screen started, so the captcha screen gets the
        // extras the login screen put in it.
        InputCaptchaActivity captcha = Robolectric.buildActivity(InputCaptchaActivity.class, next).setup().get();
        ((EditText) captcha.findViewById(R.id.verificationcodeview)).setText(sServer.smsCode(AREA, phone));

        // Typing the code alone starts the login; no button is clicked, so the test waits for the
        // finish event.
        await(() -> !finished.isEmpty());
        assertEquals(phone, AccountManager.instance().getPhoneNumber());
        assertFalse(AccountManager.instance().getToken().isEmpty());
        assertTrue(captcha.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutTheAgreementNoCodeIsAskedForUntilTheDialogIsConfirmed() throws Exception {
        String phone = String.valueOf(13900000000L + ++sPhone);
        LoginActivity login = loginScreenWithPhone(phone);
        login.findViewById(R.id.tv_phone_login).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginAgreementDialog);
        assertTrue(dialog.isShowing());
        // Before confirming, no screen has started and the server holds no code for this number,
        // so no code was asked for.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(sServer.smsCode(AREA, phone));

        dialog.findViewById(R.id.textConfirm).performClick();
        // Confirming ticks the agreement on the login screen and carries on with the request.
        assertTrue(login.findViewById(R.id.iv_agree_policy).isSelected());
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(InputCaptchaActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyLoginFallsBackToTheSmsCodeLogin() {
        // Even after init, building the screen starts LoginActivity and finishes it at once, with
        // no click needed.
        OneKeyLogin.init(RuntimeEnvironment.getApplication(), "one-key-app");
        OneKeyLoginActivity screen = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
