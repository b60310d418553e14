package com.alvevel.business.widget.input;

import android.view.View;

/**
 * Declares a widget that exposes its view, a country code and a phone number.
 */
public interface PhoneInput {
    View getView();

    String getCountryCode();

    String getPhone();
}
