package cn.weldalor.im.chat;

/**
 * A chat, told apart by its id and type.
 */
public interface ChatIdentity {
    long chatId();

    ChatType chatType();
}
