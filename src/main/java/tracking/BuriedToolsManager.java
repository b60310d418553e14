/*
 * Lazily created singleton. Its init builds an event from the given ids and keeps no reference to
 * it.
 */
package tracking;

public class BuriedToolsManager {
    private volatile static BuriedToolsManager instance;

    private BuriedToolsManager() {
    }

    public static BuriedToolsManager getInstance() {
        // Double-checked locking. The volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (BuriedToolsManager.class) {
                if (instance == null) {
                    instance = new BuriedToolsManager();
                }
            }
        }
        return instance;
    }

    public void init(long appId, int channelId, String app) {
        new BuriedEvent(appId, channelId, app);
    }
}
