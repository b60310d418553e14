/*
 * RadioButton whose toggle flips the checked state, so a tap on a checked button unchecks it
 * instead of leaving it checked.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class UncheckableRadioButton extends RadioButton {

    @Override
    public void toggle() {
        this.setChecked(!isChecked());
    }

    public UncheckableRadioButton(Context context) {
        super(context);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UncheckableRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
