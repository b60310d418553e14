/*
 * Declares registration of ChatMessageListener instances keyed by ChatMessageType, in two separate
 * groups, normal and top. Each register method has an unregister counterpart that takes the same
 * argument types.
 */
package im.chat;

import cn.weldalor.im.chat.ChatMessageType;

import msgbridge.ChatMessageListener;

import org.jetbrains.annotations.NotNull;

public interface ChatProcessorRegistry {
    void registerNormalProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

    void registerTopProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

    void unregisterNormalProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

    void unregisterTopProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);
}
