/*
 * Declares no members, so implementing it only tags a type.
 */
package com.alvevel.business.refresh;

public interface RefreshItem {
}
