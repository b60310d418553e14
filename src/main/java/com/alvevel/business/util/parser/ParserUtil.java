/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.alvevel.business.util.parser;

public final class ParserUtil {
}
