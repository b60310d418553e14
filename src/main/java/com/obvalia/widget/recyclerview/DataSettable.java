/*
 * Receives a data object, which may be null, through setData.
 */
package com.obvalia.widget.recyclerview;

import org.jetbrains.annotations.Nullable;

public interface DataSettable {
    void setData(@Nullable Object data);
}
