/*
 * A contract for a banner entry: an image URL and a route.
 */
package com.alvevel.business.widget.banner;

public interface BannerContent {
    String getImageUrl();

    String getRoute();
}
