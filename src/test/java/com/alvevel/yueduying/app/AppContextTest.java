/*
 * Checks that the application Robolectric creates is AppContext itself and that it resolves the
 * app's own string resources, such as its name.
 */
package com.alvevel.yueduying.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weldalor.tongchuangxuetang.R;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void applicationStartsWithTheAppsResources() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertEquals("同创学堂", AppContext.getInstance().getString(R.string.app_name));
    }
}
