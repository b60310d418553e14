package com.alvevel.business.widget.banner;

/**
 * Marker type bounding the banner's data parameter.
 */
public interface BannerItem {
}
