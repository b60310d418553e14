package cn.weldalor.im.chat;

/**
 * Told when a message list (the notice inbox) has changed.
 */
public interface MessageUpdateListener {
    void onMessageUpdate();
}
