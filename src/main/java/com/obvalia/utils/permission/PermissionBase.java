/*
 * Abstract type with no members; it declares nothing for subclasses.
 */
package com.obvalia.utils.permission;

public abstract class PermissionBase {
}
