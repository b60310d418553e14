/*
 * Declares adding chat info under a ChatMessageType, either to the normal set or to the top set.
 */
package im.chat;

import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatMessageType;

import org.jetbrains.annotations.NotNull;

public interface ChatMessageSink {
    void addNormalMsg(@NotNull ChatMessageType chatMessageType, @NotNull ChatInfo chatInfo);

    void addTopMsg(@NotNull ChatMessageType chatMessageType, @NotNull ChatInfo chatInfo);
}
