package com.alvevel.business.share;

/**
 * The social share service as AppComponent hands it out (getSocialShareManager).
 */
public interface ShareHelper {
}
