/*
 * Walks the camera permission flow on a TestScreen. The request first shows a tips view in the
 * window and reports false. A click on the tips' right button makes the system request, and
 * feeding a granted result back to the screen reports true and removes the tips view. The results
 * are collected in call order in one list.
 */
package com.alvevel.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.app.TestScreen;
import com.obvalia.utils.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import app.view.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipsTest {

    @Test
    public void aPermissionRequestShowsItsTipsAndHandsTheResultBack() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        PermissionHelper.instance().requestCameraPermission(screen, results::add, new CameraPermission());

        View tips = screen.getWindow().getDecorView().findViewById(ViewIds.perRoot);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(new CameraPermission().getTips(),
                ((TextView) tips.findViewById(ViewIds.tvPerDlgTitle)).getText().toString());
        // Before the user acts, the listener has already been told false once.
        assertEquals(List.of(false), results);

        tips.findViewById(ViewIds.tvPerRight).performClick();
        // The shadow activity records the last permission request, and CAMERA must be among the
        // permissions it asked for.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.CAMERA));

        // Nothing answers the request by itself here, so the result is delivered by hand with the
        // helper's request code and the same permission array.
        screen.onRequestPermissionsResult(PermissionHelper.PERMISSION_REQUEST, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(false, true), results);
        assertNull(screen.getWindow().getDecorView().findViewById(ViewIds.perRoot));
    }
}
