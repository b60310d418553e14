package com.obvalia.network;

/**
 * EventBus event types that HttpTask posts when the server refuses the session.
 */
public enum NetlibEventType {
    kEventAuthFail, kVisitorAuthFail
}
