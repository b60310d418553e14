package cn.weldalor.im.chat;

/**
 * A message's type, as the IM server gives it in "mtype".
 */
public enum ChatMessageType {
    kUnknown(-1),
    kText(1),
    kPicture(2),
    kVoice(3),
    kShareGroup(4),
    kPkChallenge(5),
    kReadingShareCardMsg(6),
    kFollowedPodcastMessage(7),
    kFollowMessage(8),
    kReadingProductLike(9),
    kGeneralComment(10),
    kReadingNewProductRemind(11);

    private final int mValue;

    ChatMessageType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /** A value this app doesn't know gives kUnknown. */
    public static ChatMessageType fromValue(int value) {
        for (ChatMessageType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return kUnknown;
    }
}
