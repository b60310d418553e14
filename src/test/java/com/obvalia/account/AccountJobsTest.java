/*
 * Runs the account flows through the app's own tasks against the local server from
 * LocalServerSetting: an SMS code request, phone login, session restore, guest registration, token
 * refresh, profile and phone changes, logout, password reset and account deletion. Each task
 * reports to a callback on the main looper. The helpers keep that answer in an AtomicReference,
 * and await idles the looper until the answer is there. sServer.smsCode supplies the code the
 * server issued, so a login needs requestCode first. After each test, forgetAccount clears every
 * static account holder, so a later AccountManager.instance or Account.createInstance starts from
 * saved state.
 */
package com.obvalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.server.camp.CampServerApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.LogoffCheck;
import com.alvevel.base.ui.web.BaseRouterBridgeRegister;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AppState;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The account jobs through the app's own classes, against stubs/localserver, which the setting
 * app.server.domain points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Area code sent with every phone request and used again to look up the code the server
     * issued.
     */
    private static final String AREA = "86";
    /**
     * Taken anew before each test; the tests read issued SMS codes from it.
     */
    private static LocalServer sServer;
    /**
     * Kept static so a later test never reuses a number an earlier one registered.
     */
    private static int sPhone;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        // Runs once before any test fetches the server.
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        sServer = LocalServerSetting.server();
    }

    @AfterClass
    public static void stopServer() {
        // The server lives across all tests of the class and is stopped once at the end.
        LocalServerSetting.stop();
    }

    /** The next start builds its account anew, as a new process would. */
    @After
    public void forgetAccount() {
        // Unregistered before it is dropped, so the old instance stops receiving events.
        EventBus.getDefault().unregister(Account.sAccount);
        Account.sAccount = null;
        try {
            // AccountProvider keeps its own private static copy, reached by reflection; left set,
            // it would hand back the dropped account.
            java.lang.reflect.Field provided = com.alvevel.base.utils.AccountProvider.class.getDeclaredField("sAccount");
            provided.setAccessible(true);
            provided.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field is missing, the test fails here instead of going on with the old
            // account.
            throw new IllegalStateException(e);
        }
        AppState.sAccount = null;
        AppState.sAppHelper = null;
    }

    private static String newPhone() {
        // Pre-increment, so the first call gives 13800000001, the second 13800000002, and so on.
        return String.valueOf(13800000000L + ++sPhone);
    }

    /** Idles the main looper, where the tasks report, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever when the callback never comes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the callbacks the tasks posted to the main looper; Robolectric does not run
            // them by itself.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Gives the background request threads time between checks.
            Thread.sleep(5);
        }
    }

    /** Asks for an SMS code as the login screen does; the answer's [success, vtype, message]. */
    private static Object[] requestCode(String phone) throws InterruptedException {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The callback keeps only the result, vType and message, and drops the picture and binding
        // fields.
        new GetVerifyCodeV2Task(AREA, phone, 1, null, 0, null,
                (res, vType, needPicture, pictureId, pictureUrl, boundByOther, msg) ->
                        got.set(new Object[]{res, vType, msg})).execute();
        // The callback sets got, so await ends once the answer arrives.
        await(() -> got.get() != null);
        return got.get();
    }

    /** Logs in with phone and code as LoginModule.phoneLogin does; the answer's [success, isNew, message]. */
    private static Object[] phoneLogin(String phone, String code, String vType) throws InterruptedException {
        RegisterV2Params params = new RegisterV2Params();
        params.mArea = AREA;
        params.mCate = 1;
        params.mCode = code;
        params.mVtype = vType;
        params.mPhone = phone;
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The callback's values land in got as [ok, isNew, msg], read by index in the tests.
        new RegisterV2Task(params, (ok, isNew, msg) -> got.set(new Object[]{ok, isNew, msg})).execute();
        await(() -> got.get() != null);
        return got.get();
    }

    /**
     * Signs in a fresh number: requests a code, takes the vtype from the answer and logs in with
     * the server's code, asserting success so the caller starts signed in.
     */
    private static String login() throws InterruptedException {
        String phone = newPhone();
        String vType = (String) requestCode(phone)[1];
        assertEquals(true, phoneLogin(phone, sServer.smsCode(AREA, phone), vType)[0]);
        return phone;
    }

    @Test
    public void smsCodeLogin() throws InterruptedException {
        // A number never used before is offered vtype "register", and logging in with its code
        // reports a new user.
        String phone = newPhone();
        Object[] code = requestCode(phone);
        assertEquals(true, code[0]);
        assertEquals("register", code[1]);

        Object[] login = phoneLogin(phone, sServer.smsCode(AREA, phone), (String) code[1]);
        assertEquals(true, login[0]);
        // isNew is true because the number was not registered before.
        assertEquals(true, login[1]);
        Account account = AccountManager.instance();
        assertTrue(account.getUserId() > 0);
        assertFalse(account.isGuest());
        assertFalse(account.getToken().isEmpty());
        assertEquals(phone, account.getPhoneNumber());
        // The account records that the last login was by phone.
        assertEquals(Account.kLastLoginPhone, account.getLastLoginType());
    }

    @Test
    public void wrongCodeAndEmptyPhoneAreRefused() throws InterruptedException {
        // An empty number is refused before any code is issued, with the message "phone number
        // cannot be empty".
        Object[] code = requestCode("");
        assertEquals(false, code[0]);
        assertEquals("手机号不能为空", code[2]);

        // No code was requested for this number, so "123456" is refused as a wrong code and no
        // account is set up.
        Object[] login = phoneLogin(newPhone(), "123456", "register");
        assertEquals(false, login[0]);
        assertEquals("验证码错误", login[2]);
        // User id 0 means no account was signed in.
        assertEquals(0, AccountManager.instance().getUserId());
    }

    @Test
    public void sessionIsSavedAndRestored() throws InterruptedException {
        String phone = login();
        AccountManager before = AccountManager.instance();
        // Clears the in-memory account so createInstance below must rebuild it from what the login
        // saved.
        forgetAccount();

        // Builds the account from storage, as a new process would.
        Account restored = Account.createInstance(new AccountEnvironmentImpl());
        assertEquals(before.getUserId(), restored.getUserId());
        assertEquals(before.getToken(), restored.getToken());
        assertEquals(before.getPassword(), restored.getPassword());
        assertEquals(phone, restored.getPhoneNumber());
        assertFalse(restored.isGuest());
    }

    /** Signed out, a refresh (as CampServerApi asks one on -11) registers a guest. */
    @Test
    public void guestRegistration() throws InterruptedException {
        AccountManager account = AccountManager.instance();
        // Nothing is signed in at the start, so the user id is 0.
        assertEquals(0, account.getUserId());
        // A null callback is accepted; the wait below watches the user id instead.
        account.updateAccountData(null);
        await(() -> account.getUserId() != 0);
        assertTrue(account.getUserId() > 0);
        assertTrue(account.isGuest());
        assertFalse(account.getToken().isEmpty());
    }

    @Test
    public void tokenIsRefreshedAndAnUnknownAccountAnswersMinus11() throws InterruptedException {
        // First part: a refresh returns success and replaces the token. Second part: an account id
        // the server does not know makes the refresh fail with code -11.
        login();
        AccountManager account = AccountManager.instance();
        String oldToken = account.getToken();
        AtomicReference<Object[]> got = new AtomicReference<>();
        account.updateAccountData((ok, msg, code) -> got.set(new Object[]{ok, code}));
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);
        assertNotEquals(oldToken, account.getToken());

        // Replaces id, password and token with values the server has no account for.
        account.setAccountData(false, 999999, "pw", "token");
        // Cleared, or the await below would pass on the previous answer.
        got.set(null);
        account.updateAccountData((ok, msg, code) -> got.set(new Object[]{ok, code}));
        await(() -> got.get() != null);
        assertEquals(false, got.get()[0]);
        assertEquals(-11, got.get()[1]);
    }

    @Test
    public void aRefusedTokenMakesTheAccountRefreshIt() throws InterruptedException {
        // A request sent with a refused token makes the account refresh its token by itself. The
        // new token then differs from both the stale token and the one from the earlier refresh.
        login();
        AccountManager account = AccountManager.instance();
        String stale = account.getToken();
        AtomicReference<String> refreshed = new AtomicReference<>();
        // Keeps the token from this first refresh for the comparison at the end.
        account.updateAccountData((ok, msg, code) -> refreshed.set(account.getToken()));
        await(() -> refreshed.get() != null);
        // Puts back the token from before the refresh.
        account.setToken(stale);
        // The account refreshes at most once a minute.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        // The callback is null; the test watches only whether the token changes.
        account.getAccountTask().modifyNickName("小明", null);
        await(() -> !stale.equals(account.getToken()));
        // Differs from the first refreshed token, so a second refresh took place.
        assertNotEquals(refreshed.get(), account.getToken());
    }

    /** NetworkConfig's AuthInterceptor: a request refused for its token goes again with a renewed one. */
    @Test
    public void aRequestRefusedForItsTokenIsSentAgainWithARenewedToken() throws InterruptedException {
        login();
        AccountManager account = AccountManager.instance();
        // A token the server never issued; the request must still succeed after one renewal.
        account.setToken("stale");
        AtomicReference<Object[]> got = new AtomicReference<>();
        account.getAccountTask().modifyNickName("小红", (ok, msg) -> got.set(new Object[]{ok, msg}));
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);
        assertNotEquals("stale", account.getToken());
        // The nickname change went through on the retried request.
        assertEquals("小红", account.getNickName());
    }

    @Test
    public void changePhone() throws InterruptedException {
        // Changing the number needs a code issued to the new number, so requestCode runs for it
        // first.
        login();
        String newPhone = newPhone();
        // The answer is not checked; the call is only there so the server holds a code for
        // newPhone.
        requestCode(newPhone);
        AtomicReference<Object[]> got = new AtomicReference<>();
        AccountManager.instance().getAccountTask().modifyPhoneNumber(AREA, newPhone, null,
                sServer.smsCode(AREA, newPhone), (ok, msg) -> got.set(new Object[]{ok, msg}));
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);
        // The account takes the new number once the server accepts the code.
        assertEquals(newPhone, AccountManager.instance().getPhoneNumber());
    }

    @Test
    public void profileNickname() throws InterruptedException {
        // The nickname is set through the account task, then read again from a restored account to
        // show that it was saved.
        login();
        AtomicReference<Object[]> got = new AtomicReference<>();
        AccountManager.instance().getAccountTask().modifyNickName("小明",
                (ok, msg) -> got.set(new Object[]{ok, msg}));
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);
        assertEquals("小明", AccountManager.instance().getNickName());
        // Drops the in-memory account so the check below reads the saved nickname.
        forgetAccount();
        assertEquals("小明", Account.createInstance(new AccountEnvironmentImpl()).getNickName());
    }

    @Test
    public void logout() throws InterruptedException {
        // After logout, a restored account has no user, counts as a guest, and has no token or
        // phone.
        login();
        AccountManager.instance().logout();
        // A push that an earlier test started unbinds first, so the logout may end later.
        await(() -> AccountManager.instance().getUserId() == 0);
        // Rebuilds from storage to show that the logout cleared the saved session, not only
        // memory.
        forgetAccount();
        Account account = Account.createInstance(new AccountEnvironmentImpl());
        assertEquals(0, account.getUserId());
        assertTrue(account.isGuest());
        assertNull(account.getToken());
        assertNull(account.getPhoneNumber());
    }

    /** findPassword takes the new password before the code; the task wants them the other way. */
    @Test
    public void findPasswordSetsTheNewPassword() throws InterruptedException {
        // Reuses the signed-in number, asks for a fresh code, and resets the password. A plain
        // LoginTask with the new password then succeeds.
        String phone = login();
        requestCode(phone);
        AtomicReference<Object[]> got = new AtomicReference<>();
        AccountManager.instance().getAccountTask().findPassword(AREA, phone, "Secret123",
                sServer.smsCode(AREA, phone), (ok, msg) -> got.set(new Object[]{ok, msg}));
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);

        got.set(null);
        // Logs in with the new password instead of a code.
        new LoginTask(AREA, phone, "Secret123", (ok, msg) -> got.set(new Object[]{ok, msg})).execute();
        await(() -> got.get() != null);
        assertEquals(true, got.get()[0]);
    }

    /** account.refresh after a page changed the nickname on the server: the account takes and keeps it. */
    @Test
    public void memberInfoRefresh() throws Exception {
        // The nickname is changed on the server behind the account's back. The account keeps the
        // old one until refreshAccount fetches it, and a restored account still has the new one.
        login();
        AtomicReference<Boolean> changed = new AtomicReference<>();
        // A direct post with the current token; the account object is not told of the change.
        AccountManager.helper().post(AccountUrlSuffix.kModifyNickName.value(), new JSONObject()
                .put("token", AccountManager.instance().getToken()).put("name", "小红"),
                task -> changed.set(task.m_result._succ));
        await(() -> changed.get() != null);
        assertTrue(changed.get());
        // The local copy is still the old name, so the new name can only come from the refresh
        // below.
        assertNotEquals("小红", AccountManager.instance().getNickName());

        // The web bridge's refresh, as a page would call it.
        BaseRouterBridgeRegister.Companion.getBaseRegister().refreshAccount();
        await(() -> "小红".equals(AccountManager.instance().getNickName()));
        forgetAccount();
        assertEquals("小红", Account.createInstance(new AccountEnvironmentImpl()).getNickName());
    }

    /** Account deletion as AppRouterBridgeRegister.unRegister asks it: check, then log off. */
    @Test
    public void accountDeletion() throws InterruptedException {
        // Deletion check, then logoff, then a user info request that fails with -11 because the
        // account no longer exists on the server.
        login();
        AtomicReference<LogoffCheck> check = new AtomicReference<>();
        CampServerApi.INSTANCE.checkLogoff(new HttpCallback.SimpleHttpCallback<LogoffCheck>() {
            @Override
            public void onResponse(LogoffCheck result) {
                check.set(result);
            }
        });
        await(() -> check.get() != null);
        assertTrue(check.get().getPass());

        AtomicReference<LogoffCheck> logoff = new AtomicReference<>();
        CampServerApi.INSTANCE.logoff(new HttpCallback.SimpleHttpCallback<LogoffCheck>() {
            @Override
            public void onResponse(LogoffCheck result) {
                logoff.set(result);
            }
        });
        await(() -> logoff.get() != null);
        assertTrue(logoff.get().getPass());

        // Only onFailure is overridden; the error code is kept for the assertion.
        AtomicReference<Integer> refused = new AtomicReference<>();
        CampServerApi.INSTANCE.refreshUserInfo(new HttpCallback.SimpleHttpCallback<MemberInfo>() {
            @Override
            public void onFailure(Integer errorCode, String errorMsg, Throwable t) {
                refused.set(errorCode);
            }
        });
        await(() -> refused.get() != null);
        // -11 is the answer for an account the server does not know.
        assertEquals(-11, (int) refused.get());
    }
}
