/*
 * A contract through which a banner reports its current page index and page count.
 */
package com.alvevel.business.widget.banner;

public interface BannerIndicator {
    void setPosition(int position, int totalPosition);
}
