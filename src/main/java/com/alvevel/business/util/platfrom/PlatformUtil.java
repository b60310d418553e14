/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.alvevel.business.util.platfrom;

public final class PlatformUtil {
}
