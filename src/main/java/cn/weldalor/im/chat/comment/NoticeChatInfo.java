package cn.weldalor.im.chat.comment;

import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatMessage;

import android.content.Context;

/**
 * The notice inbox (follows, likes, comments) as one chat of the chat list, shown with a fixed
 * picture.
 */
public class NoticeChatInfo extends ChatInfo {
    private final int mImageResourceId;

    public NoticeChatInfo(Context context, ChatMessage message, int imageResourceId) {
        super(context, message);
        mImageResourceId = imageResourceId;
    }

    public int getImageResourceId() {
        return mImageResourceId;
    }
}
