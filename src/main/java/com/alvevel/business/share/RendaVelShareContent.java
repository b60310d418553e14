package com.alvevel.business.share;

import cn.weldalor.im.chat.ChatMessageType;

import java.io.Serializable;

/**
 * What is shared into the app's own chats: a message type and its content (text, a picture's
 * url or JSON, a card), and whether a picture is uploaded already.
 */
public class RendaVelShareContent implements Serializable {
    private final ChatMessageType mMessageType;
    private String mContent;
    private boolean mPictureUploaded;

    public RendaVelShareContent(ChatMessageType messageType, String content) {
        mMessageType = messageType;
        mContent = content;
    }

    public ChatMessageType messageType() {
        return mMessageType;
    }

    public String content() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isPictureUploaded() {
        return mPictureUploaded;
    }

    public void setPictureUploaded(boolean pictureUploaded) {
        mPictureUploaded = pictureUploaded;
    }
}
