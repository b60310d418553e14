/*
 * Declares the event kind used for box-opening events.
 */
package com.alvevel.business.util.openbox;

public enum EventType{
        OpenBox
    }
