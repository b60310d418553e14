/*
 * Contract for objects that accept a non-null ClickListener.
 */
package com.obvalia.widget.recyclerview;

import org.jetbrains.annotations.NotNull;

public interface ClickListenable {
    void setClickListener(@NotNull ClickListener listener);
}
