/*
 * Lets an adapter read items by position while being told, through callbacks, whenever the list
 * changes.
 */
package cn.cydevex.data.list;

import java.util.ArrayList;

/**
 * A list that tells its listeners when it has changed.
 */
public abstract class ObservableList {
    public interface OnListUpdateListener {
        void onListUpdate();
    }

    private final ArrayList<OnListUpdateListener> mListeners = new ArrayList<>();

    public abstract int itemCount();

    public abstract Object itemAt(int position);

    public void registerOnListUpdateListener(OnListUpdateListener listener) {
        // A listener added twice is called twice per update.
        mListeners.add(listener);
    }

    public void unregisterOnListUpdateListener(OnListUpdateListener listener) {
        // Removes one registration of the listener.
        mListeners.remove(listener);
    }

    public void notifyListUpdate() {
        // Loops over a copy, so a listener can unregister itself during its callback without
        // breaking the loop.
        for (OnListUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.onListUpdate();
        }
    }
}
