package com.alvevel.yueduying;

import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.alvevel.yueduying.ui.mrd.MrdMediaPlayHelper;
import com.obvalia.account.AccountManager;
import com.obvalia.account.GetVerifyCodeV2Task;
import com.obvalia.account.RegisterV2Params;
import com.obvalia.account.RegisterV2Task;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

/** What the audio tests share: a signed-in user on stubs/localserver, and time that passes. */
public final class AudioTestSupport {
    private static int sPhone;

    private AudioTestSupport() {
    }

    /**
     * Lets the app's clock run (the players play on it) and its main looper work until the
     * condition holds; answers from the server arrive meanwhile.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            settle();
        }
    }

    /**
     * A tap on a control: its press animation plays, then the control acts. The players' thread
     * handles each step before the clock moves on, so it pauses or seeks where the tap was.
     */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /**
     * Without moving the clock: lets each ExoPlayer's playback thread handle all that is due, and
     * the main looper take what it answers, until both have nothing left to do.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && thread.getName().equals("ExoPlayer:Playback")) {
                    Looper looper = ((HandlerThread) thread).getLooper();
                    while (thread.isAlive() && looper != null && !Shadows.shadowOf(looper).isIdle()) {
                        assertTrue("player busy", System.currentTimeMillis() < end);
                        busy = true;
                        Thread.sleep(1);
                    }
                }
            }
            if (!busy && Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /**
     * The players' covers turn without end; Robolectric would run their frames, and the app's clock
     * with them, for as long as they turn. Held, the clock moves only as a test lets it.
     */
    public static void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Signs a new phone user in, with the SMS code the server sent, as the login screens do. */
    public static void login(LocalServer server) throws InterruptedException {
        String phone = String.valueOf(13900000000L + ++sPhone);
        AtomicReference<String> vType = new AtomicReference<>();
        new GetVerifyCodeV2Task("86", phone, 1, null, 0, null,
                (res, type, needPicture, pictureId, pictureUrl, boundByOther, msg) -> vType.set(type)).execute();
        await(() -> vType.get() != null);
        RegisterV2Params params = new RegisterV2Params();
        params.mArea = "86";
        params.mCate = 1;
        params.mCode = server.smsCode("86", phone);
        params.mVtype = vType.get();
        params.mPhone = phone;
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new RegisterV2Task(params, (success, isNew, msg) -> ok.set(success)).execute();
        await(() -> ok.get() != null);
        assertTrue(ok.get());
    }

    /**
     * The next test starts signed out, as after a new install, without the player that this one
     * shared, and with frames running.
     */
    public static void reset() {
        AccountManager.instance().logout();
        MrdMediaPlayHelper.destroySingleton();
        ShadowChoreographer.setPaused(false);
    }
}
