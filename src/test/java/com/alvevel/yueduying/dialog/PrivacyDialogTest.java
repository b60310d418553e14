/*
 * Drives the privacy dialog over a bare activity and checks both of its buttons. Confirming runs
 * the listener handed to the dialog, which stores the flag PrivacyManager reports, and dismisses
 * the dialog. Cancelling ends the process with status 0, which the test turns into a catchable
 * exception by installing a SecurityManager whose checkExit throws. The @Before step drops the
 * cached preferences, so each test starts with nothing agreed.
 */
package com.alvevel.yueduying.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alvevel.base.manager.PrivacyManager;
import com.alvevel.base.utils.PreferenceUtils;
import com.weldalor.tongchuangxuetang.R;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /** As after a new install: PreferenceUtils keeps the preferences an earlier test's app opened. */
    @Before
    public void newInstall() {
        PreferenceUtils.INSTANCE.setSharedPreferences(null);
    }

    /** The splash's answer to "agree": the flag PrivacyManager reads. */
    private static void storeAgreement() {
        PreferenceUtils.putBoolean("login_agree_privacy", true);
    }

    @Test
    public void agreeHandsOnToTheSplashWhichStoresTheFlagAndTheTermsAreLinks() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds only because newInstall ran first, so the flag starts unset.
        assertFalse(PrivacyManager.INSTANCE.hasAgreePrivacy());
        // The lambda is the dialog's confirm listener and takes the splash's part, so the stored
        // flag comes from this test's callback.
        PrivacyDialog dialog = new PrivacyDialog(splash, v -> storeAgreement());
        dialog.show();

        TextView desc = dialog.findViewById(R.id.textDesc);
        // The description must be a Spanned holding exactly two ClickableSpans, the two linked
        // terms; plain text would fail the cast.
        assertEquals(2, ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class).length);
        // After this click the listener has stored the flag and the dialog has dismissed itself.
        dialog.findViewById(R.id.textConfirm).performClick();

        assertTrue(PrivacyManager.INSTANCE.hasAgreePrivacy());
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeEndsTheProcess() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(splash, v -> storeAgreement());
        dialog.show();
        // Kept so the finally block can restore it; otherwise exits would stay blocked for later
        // tests in the same JVM.
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets installing the manager and every other check pass; only
        // checkExit throws, so System.exit becomes a SecurityException carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.textCancel).performClick();
            // Reached only if the cancel click returns without trying to exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Cancel never calls the listener, so the flag stays unset.
        assertFalse(PrivacyManager.INSTANCE.hasAgreePrivacy());
    }
}
