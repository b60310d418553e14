/*
 * Abstract class with no members; it cannot be instantiated, only extended.
 */
package jalsalix;

public abstract class JalsaLixHelper {
}
