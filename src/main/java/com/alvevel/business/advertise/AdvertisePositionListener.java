/*
 * Marker interface passed to single-position ad lookups; it declares no methods.
 */
package com.alvevel.business.advertise;

public interface AdvertisePositionListener {
}
