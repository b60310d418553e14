/*
 * Defines the item handed to VoiceActionListener.onAction, exposing only a string tag from
 * getUriTag.
 */
package com.alvevel.business.widget.voice;

public interface VoiceItem {
    String getUriTag();
}
