package dialogqueue;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Lets dialogs take turns: a dialog waits with enqueue() while another shows, and the next one
 * shows when the showing one calls over().
 */
public class DialogManager {
    private static final DialogManager sInstance = new DialogManager();
    private final Queue<Runnable> mWaiting = new ArrayDeque<>();
    private boolean mShowing;

    public static DialogManager getInstance() {
        return sInstance;
    }

    /** Shows the dialog now, or once those before it are over. */
    public synchronized void enqueue(Runnable show) {
        if (mShowing) {
            mWaiting.add(show);
        } else {
            mShowing = true;
            show.run();
        }
    }

    public synchronized void over() {
        Runnable next = mWaiting.poll();
        mShowing = next != null;
        if (next != null) {
            next.run();
        }
    }
}
