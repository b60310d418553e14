/*
 * Opens a url through the router's scheme-open route and checks that it starts a VIEW intent whose
 * data is the target url, decoded from the android_url parameter.
 */
package com.alvevel.yueduying.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvalia.router.Router;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteModulesTest {

    @Test
    public void theSchemeOpenRouteLoadedAtStartOpensAViewIntentForTheGivenUrl() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String target = "weixin://dl/scan?from=app";

        assertTrue(Router.instance().openUrl(page,
                "/util/schema/open?android_url=" + URLEncoder.encode(target, "utf-8")));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(target, opened.getDataString());
    }
}
