/*
 * Declares an abstract class that has no fields or methods.
 */
package com.alvevel.business.widget.input;

public abstract class InputBase {


}
