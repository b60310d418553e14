package com.alvevel.business.widget.input;

import android.view.View;

/**
 * Declares a widget that exposes its view, clears input, and reads or sets an image code.
 */
public interface ImageCodeInput {
    View getView();

    void clearInput();

    String getImageCode();

    void setImageCode(String imageCode);

    void setOnImageClickListener(View.OnClickListener listener);
}
