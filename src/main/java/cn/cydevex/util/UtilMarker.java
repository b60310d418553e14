/*
 * Declares an empty interface with no methods in this utility package.
 */
package cn.cydevex.util;

public interface UtilMarker {
}
