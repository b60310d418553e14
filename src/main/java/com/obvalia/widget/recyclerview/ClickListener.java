/*
 * Marker type passed to setClickListener; it declares no methods.
 */
package com.obvalia.widget.recyclerview;

public interface ClickListener {
}
