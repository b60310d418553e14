/*
 * Declares filtering of chat messages singly or as a list; the inputs must be non-null, but either
 * result may be null.
 */
package im.chat;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatMessageFilter {
    @Nullable
    List<ChatMessage> filterMsgs(@NotNull List<? extends ChatMessage> msgs);

    @Nullable
    ChatMessage filterMsg(@NotNull ChatMessage msg);
}
