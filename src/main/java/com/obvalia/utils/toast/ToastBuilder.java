package com.obvalia.utils.toast;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fluent toast setup: every setter returns the builder so calls can be chained, ending in show().
 * In ToastImpl, setters that touch the view (background, padding, gravity) need setText or setView
 * to run first, and setDuration reads ToastBase.LENGTH_SHORT and LENGTH_LONG as codes rather than
 * milliseconds.
 */
public interface ToastBuilder {
    /**
     * Cancel toast.
     */
    void cancel();

    /**
     * set background
     *
     * @param background background
     */
    ToastBuilder setBackground(Drawable background);

    /**
     * set background color
     */
    ToastBuilder setBackgroundColor(int color);

    /**
     * @param gravity gravity
     * @param xOffset horizontal offset
     * @param yOffset vertical offset
     */
    ToastBuilder setGravity(int gravity, int xOffset, int yOffset);

    /**
     * @param horizontalMargin The new horizontal margin, in percentage of the
     *                         container width, between the container's edge and the notification
     * @param verticalMargin   The new vertical margin, in percentage of the
     *                         container height, between the container's edge and the notification
     */
    ToastBuilder setMargin(float horizontalMargin, float verticalMargin);

    /**
     * @param paddingV padding v
     * @param paddingH padding h
     */
    ToastBuilder setPadding(int paddingV, int paddingH);

    /**
     * @param s The new text for the Toast.
     */
    ToastBuilder setText(String s);

    /**
     * @param color color
     */
    ToastBuilder setTextColor(int color);

    /**
     * @param sizeInPx size in px
     */
    ToastBuilder setTextSizeInPx(int sizeInPx);

    /**
     * Show the view for the specified duration.
     */
    void show();

    /**
     * Sets the text, using the layout with a top margin.
     *
     * @param text   The new text for the Toast.
     * @param margin margin
     */
    ToastBuilder setText(String text, int margin);

    /**
     * @param durationMillis duration of the toast, in milliseconds
     */
    ToastBuilder setDuration(long durationMillis);


    /**
     * Sets the view to show.
     *
     * @param view The new view for the Toast.
     */
    ToastBuilder setView(View view);
}
