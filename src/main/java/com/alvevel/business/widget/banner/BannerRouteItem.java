/*
 * Declares a two-getter contract pairing a banner image URL with a route string.
 */
package com.alvevel.business.widget.banner;

public interface BannerRouteItem {
    String getImageUrl();

    String getRoute();
}
