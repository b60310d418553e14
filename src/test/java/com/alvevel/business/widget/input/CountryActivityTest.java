/*
 * Opens CountryActivity with code 86 marked as selected, lays out its list and checks the first
 * letter header, the selected mark and the result returned when a country is tapped.
 */
package com.alvevel.business.widget.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.config.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Test
    public void theListShowsLetterHeadersMarksTheSelectedCountryAndReturnsTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class)
                .putExtra("select_code", "86");
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(IdRes.lvCountry);
        // A manual layout pass is needed before getChildAt returns rows; a height of 4000 pixels
        // keeps row 4 attached.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        TextView header = list.getChildAt(0).findViewById(IdRes.tv_letter);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("A", header.getText().toString());
        // The country with code 86 sits at position 4 of the list, so these asserts depend on the
        // list's order.
        int china = 4;
        assertEquals("86", ((Country) list.getItemAtPosition(china)).code());
        assertEquals(View.VISIBLE, list.getChildAt(china).findViewById(IdRes.iv_country_selected).getVisibility());
        // An unselected row keeps its mark GONE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(IdRes.iv_country_selected).getVisibility());

        // performItemClick runs the list's item listener, which sets RESULT_OK with the tapped
        // country's code and flag file name.
        list.performItemClick(list.getChildAt(china), china, china);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("86", result.getStringExtra(CountryActivity.kReqCountryCode));
        assertEquals("cn.png", result.getStringExtra(CountryActivity.kReqCountryFlag));
    }
}
