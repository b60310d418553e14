/*
 * Declares an empty final class with no fields or methods.
 */
package com.alvevel.yueduying.uimcn.home;

public final class HomeMarker {
}
