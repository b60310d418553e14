/*
 * Contract for a widget exposing its view, an image code, clickable image and clearable input.
 */
package com.alvevel.business.widget.input;

import android.view.View;

public interface ImageCodeView {

    String getImageCode();


    View getView();

    void setOnImageClickListener(View.OnClickListener listener);

    void setImageCode(String imageCode);

    void clearInput();
}
