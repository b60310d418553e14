/*
 * Enum of bind events; its only constant is BindSucc.
 */
package com.alvevel.business.share;

public enum BindEvent {
    BindSucc
}
