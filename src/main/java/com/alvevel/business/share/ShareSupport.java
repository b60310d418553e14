/*
 * Interface that extends Initializer and declares no members of its own.
 */
package com.alvevel.business.share;

import app.config.Initializer;

public interface ShareSupport extends Initializer {
}
