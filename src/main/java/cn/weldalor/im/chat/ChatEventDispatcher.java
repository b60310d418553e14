package cn.weldalor.im.chat;

/**
 * The chat service as AppComponent hands it out (getChatManager): the chat list and each chat's
 * session.
 */
public interface ChatEventDispatcher {
    int itemCount();

    ChatInfo itemAt(int position);

    ChatSession getChatWithChatInfo(ChatInfo info, boolean load);
}
