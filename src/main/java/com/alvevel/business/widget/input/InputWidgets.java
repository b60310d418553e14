/*
 * Declares one final class with no fields or methods, so it cannot be subclassed.
 */
package com.alvevel.business.widget.input;

public final class InputWidgets {}
