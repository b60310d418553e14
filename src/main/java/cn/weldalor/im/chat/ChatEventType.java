package cn.weldalor.im.chat;

/**
 * Events the chats post on EventBus (as EventMessage).
 */
public enum ChatEventType {
    kMessageStatusUpdate
}
