/*
 * Declares adding and removing ChatMessageProcessor and ChatMessageFilter instances, each through
 * a matched register and unregister pair.
 */
package im.chat;

import org.jetbrains.annotations.NotNull;

public interface ChatMessageRegistry {
    void registerMsgProcessor(@NotNull ChatMessageProcessor processor);

    void unregisterMsgProcessor(@NotNull ChatMessageProcessor processor);

    void registerMsgFilter(@NotNull ChatMessageFilter filter);

    void unregisterMsgFilter(@NotNull ChatMessageFilter filter);

}
