/*
 * An empty interface that declares no methods.
 */
package com.alvevel.business.video.autoplay;

public interface PlayableView {
}
