/*
 * Declares an abstract type that has no members and no behaviour.
 */
package com.alvevel.yueduying.utils;

public abstract class PlaceholderUtil {}
