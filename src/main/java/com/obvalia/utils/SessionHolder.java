/*
 * Process-wide mutable session id, 0 until assigned.
 */
package com.obvalia.utils;

public class SessionHolder {

    public static long sessionId;
}
