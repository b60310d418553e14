/*
 * Empty abstract base type with no fields or methods, so it cannot be instantiated directly.
 */
package com.alvevel.business.util.parser;

public abstract class ParserHelperBase {
}
