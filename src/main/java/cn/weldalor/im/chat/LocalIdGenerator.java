package cn.weldalor.im.chat;

/**
 * Ids for messages this device sends, unique and increasing, taken from the clock so that they
 * stay unique across starts.
 */
public class LocalIdGenerator {
    private static final LocalIdGenerator sInstance = new LocalIdGenerator();
    private long mLastId;

    public static LocalIdGenerator instance() {
        return sInstance;
    }

    public synchronized long next() {
        mLastId = Math.max(mLastId + 1, System.currentTimeMillis());
        return mLastId;
    }
}
