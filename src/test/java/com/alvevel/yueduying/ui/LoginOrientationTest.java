/*
 * Opens the login screen under a phone's qualifiers and then a large tablet's, and checks the
 * orientation each asks for.
 */
package com.alvevel.yueduying.ui;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen is held in portrait on a phone and follows the device on a large tablet. */
@RunWith(RobolectricTestRunner.class)
public class LoginOrientationTest {

    @Test
    public void theLoginScreenIsPortraitOnAPhoneAndFreeOnATablet() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(LoginActivity.class).setup().get().getRequestedOrientation());

        // Only activities built after this call see the new qualifiers, so the second build gets
        // the tablet configuration.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land-mdpi");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                Robolectric.buildActivity(LoginActivity.class).setup().get().getRequestedOrientation());
    }
}
