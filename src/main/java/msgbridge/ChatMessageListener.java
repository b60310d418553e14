package msgbridge;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

/**
 * Told of the messages a chat session adds and deletes.
 */
public interface ChatMessageListener {
    void onAddMessage(ChatMessage message);

    void onAddMessages(List<ChatMessage> messages);

    void onDeleteMessage(ChatMessage message);

    void onDeleteMessages(List<ChatMessage> messages);

    void onDeleteAllMessages();
}
