package com.obvalia.utils.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void aToastShowsOverTheCurrentActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastManager.showLENGTH_LONG("已保存");
        shadowOf(Looper.getMainLooper()).idle();

        List<View> views = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        View toast = views.get(views.size() - 1);
        assertEquals("已保存", ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
    }
}
