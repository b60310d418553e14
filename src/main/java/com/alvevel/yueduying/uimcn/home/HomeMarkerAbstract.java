/*
 * Declares an abstract class in the home package with no members.
 */
package com.alvevel.yueduying.uimcn.home;

public abstract class HomeMarkerAbstract {
}
