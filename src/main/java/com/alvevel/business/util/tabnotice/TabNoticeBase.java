/*
 * An empty abstract base class with no members.
 */
package com.alvevel.business.util.tabnotice;

public abstract class TabNoticeBase {
}
