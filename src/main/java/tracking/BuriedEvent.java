/*
 * Event built from an app id, a channel id and an app string. Its constructor stores none of them.
 */
package tracking;

public class BuriedEvent {
    public BuriedEvent(long appId, int channelId, String app) {
    }
}
