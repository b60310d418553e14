/*
 * Exposes a string tag, typically a Uri, identifying an item's content.
 */
package com.alvevel.business.widget.voice;

/**
 * 一般返回 Uri
 */
public interface UriTagProvider {
    String getUriTag();
}
