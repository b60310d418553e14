package com.alvevel.business.widget.banner;

/**
 * One page of a NormalBannerView: the image it shows.
 */
public interface BannerItem {
    String getImageUrl();
}
