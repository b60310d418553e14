package cn.weldalor.im.chat;

/**
 * The chat service as AppComponent hands it out (getChatManager).
 */
public interface ChatEventDispatcher {
}
