/*
 * Merges message processing, filtering and registration of processors and filters into one
 * abstract base whose methods all stay abstract. The list methods use raw List types, and
 * processing results are annotated non-null.
 */
package im.chat;

import cn.weldalor.im.chat.ChatMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChatMessageInterceptor implements ChatMessageProcessor, ChatMessageFilter, ChatMessageRegistry {

@Override
public abstract void registerMsgProcessor(@NotNull ChatMessageProcessor chatMessageProcessor);

@Override
public abstract void unregisterMsgProcessor(@NotNull ChatMessageProcessor chatMessageProcessor);

@Override
public abstract void registerMsgFilter(@NotNull ChatMessageFilter chatMessageFilter);

@Override
public abstract void unregisterMsgFilter(@NotNull ChatMessageFilter chatMessageFilter);

@NotNull
@Override
public abstract List processMsgs(@NotNull List list);

@NotNull
@Override
public abstract ChatMessage processMsg(@NotNull ChatMessage chatMessage);

/**
 * Unlike processMsgs, this result is nullable, so callers check it before use.
 */
@Nullable
@Override
public abstract List filterMsgs(@NotNull List list);

@Nullable
@Override
public abstract ChatMessage filterMsg(@NotNull ChatMessage chatMessage);
}
