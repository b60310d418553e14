/*
 * Drives BYDialog through its builder on a Robolectric FragmentActivity. The first test shows it,
 * reads the positive button and content text by resource id, clicks positive and expects that
 * single callback and the dialog removed. The second shows it with a blurred background in
 * landscape. The third recreates the activity and expects no fragment to be left.
 */
package com.obvalia.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weldalor.tongchuangxuetang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BYDialogTest {

    @Test
    public void theDialogShowsAndItsButtonsCallBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        BYDialog dialog = new BYDialog.Builder(activity)
                .setTopBgDrawable(new ColorDrawable(Color.BLUE))
                .setTitle("提示")
                .setContent("确定退出吗？")
                .setNegativeButton((d, v) -> pressed.add("negative"))
                .setPositiveButton((d, v) -> pressed.add("positive"))
                .needBlurBackGround(false)
                .show();
        // Runs the main looper's queued work so the dialog that show() started is up before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        TextView positive = dialog.getDialog().findViewById(R.id.by_dialog_positive);
        // The builder never set this text, so "确定" is the dialog's own default for the positive
        // button.
        assertEquals("确定", positive.getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.getDialog().findViewById(R.id.by_dialog_content)).getText().toString());
        positive.performClick();
        // The click's dismissal also goes through the looper, so it is run before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("positive"), pressed);
        assertFalse(dialog.isAdded());
    }

    @Test
    @Config(qualifiers = "land")
    public void theDialogShowsOverABlurredLandscapeScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BYDialog dialog = new BYDialog.Builder(activity)
                .setTopBgDrawable(new ColorDrawable(Color.BLUE))
                .setTitle("提示")
                .setContent("确定退出吗？")
                .needBlurBackGround(true)
                .show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void aDialogRestoredWithItsActivityIsClosed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BYDialog.Builder(controller.get())
                .setTopBgDrawable(new ColorDrawable(Color.BLUE))
                .setTitle("提示")
                .needBlurBackGround(false)
                .show();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds it again from saved state, which restores
        // fragments; the empty list shows that the restored dialog removed itself.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
