/*
 * Exposes a nullable data object and a nullable view Class.
 */
package com.obvalia.widget.recyclerview;

import org.jetbrains.annotations.Nullable;

public interface DataProvider {
    @Nullable Object getData();
    @Nullable Class<?> getViewClass();
}
