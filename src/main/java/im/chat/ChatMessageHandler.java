/*
 * Joins ChatLoader and ChatProcessorRegistry into one abstract base and redeclares every method
 * abstract, so subclasses supply loading, message processing and listener registration. Listeners
 * are keyed by ChatMessageType and kept in two groups, normal and top. Each unregister method
 * takes the same type and listener parameters as its register counterpart.
 */
package im.chat;

import android.content.Context;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;

import msgbridge.ChatMessageListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChatMessageHandler implements ChatLoader, ChatProcessorRegistry {

/**
 * The Context is nullable, so implementations have to handle a load that arrives without one.
 */
@Override
public abstract void loadNormal(@Nullable Context context);

@Override
public abstract void loadTop(@Nullable Context context);

@Override
public abstract void processMsg(@NotNull ChatMessage chatMessage);

@Override
public abstract void registerNormalProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

@Override
public abstract void registerTopProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

@Override
public abstract void unregisterNormalProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);

@Override
public abstract void unregisterTopProcessor(@NotNull ChatMessageType chatMessageType, @NotNull ChatMessageListener chatMessageListener);
}
