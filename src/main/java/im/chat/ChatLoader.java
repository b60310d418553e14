/*
 * Declares loading of normal and top chat content, each given a possibly null Context, plus
 * processing of single messages.
 */
package im.chat;

import android.content.Context;

import cn.weldalor.im.chat.ChatMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatLoader {
    void loadNormal(@Nullable Context context);

    void loadTop(@Nullable Context context);

    void processMsg(@NotNull ChatMessage chatMessage);
}
