/*
 * Contract for a phone widget exposing its view, country code and number.
 */
package com.alvevel.business.widget.input;

import android.view.View;

public interface PhoneInputView {

    View getView();

    String getCountryCode();

    String getPhone();
}
