/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.alvevel.yueduying.utils;

public abstract class AbstractUtil {}
