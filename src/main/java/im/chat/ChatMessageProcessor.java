/*
 * Declares transformation of chat messages, singly or as a list, with results annotated as never
 * null.
 */
package im.chat;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatMessageProcessor {
    @NotNull
    List<ChatMessage> processMsgs(@NotNull List<? extends ChatMessage> msgs);

    @NotNull
    ChatMessage processMsg(@NotNull ChatMessage msg);
}
