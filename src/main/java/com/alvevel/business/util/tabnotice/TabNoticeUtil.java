/*
 * Declares a final, empty class that cannot be subclassed or extended.
 */
package com.alvevel.business.util.tabnotice;

public final class TabNoticeUtil {
}
