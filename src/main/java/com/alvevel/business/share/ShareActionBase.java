/*
 * Declares an abstract class with no fields or methods.
 */
package com.alvevel.business.share;

public abstract class ShareActionBase {
}
