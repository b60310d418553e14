package com.alvevel.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.config.IdRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * camp.showDialog's picture pop-up: it shows over the page, with its button picture when one is
 * given, and tells a tap on the picture from a close (the close icon or the backdrop).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDialogViewTest {

    @Test
    public void thePopUpShowsAndTellsAPictureTapFromAClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout widgets = new FrameLayout(activity);
        activity.setContentView(widgets);
        List<String> taps = new ArrayList<>();
        ImageDialogView popUp = new ImageDialogView(activity);
        popUp.setBtnResType(0);
        popUp.setButtonImageResource("https://localhost/button.png");
        popUp.setOnImageClickListener(v -> taps.add("picture"));
        popUp.setOnCloseClickListener(v -> taps.add("close"));
        widgets.addView(popUp);
        popUp.show(true);

        assertEquals(View.VISIBLE, popUp.getVisibility());
        assertEquals(View.VISIBLE, popUp.findViewById(IdRes.iv_image_button).getVisibility());
        popUp.findViewById(IdRes.iv_image_content).performClick();
        popUp.findViewById(IdRes.iv_close).performClick();
        popUp.performClick();
        assertEquals(List.of("picture", "close", "close"), taps);
    }
}
