/*
 * Declares an empty final class with no fields or methods.
 */
package com.alvevel.business.widget.input;

public final class InputConstants {
}
