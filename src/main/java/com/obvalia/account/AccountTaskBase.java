/*
 * Declares an abstract class that has no declared fields or methods.
 */
package com.obvalia.account;

public abstract class AccountTaskBase {
}
