/*
 * Abstract base type with no members, so subclasses inherit no state or behavior from it.
 */
package com.alvevel.business.widget.banner;

public abstract class BannerBase {
}
