package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs doInBackground() on the shared worker pool, then onPostExecute() on the main thread.
 * Higher priorities are taken from the queue first. A cancelled worker never calls
 * onPostExecute().
 */
public abstract class AsyncWorker {
    private static final AtomicLong sSequence = new AtomicLong();
    private static final ThreadPoolExecutor sPool = new ThreadPoolExecutor(6, 6, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, AsyncWorker::compareQueued));
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Plain runnables, long ones among them (the push thread), get a pool of their own: the queue
     * above orders workers only, and a runnable that is no worker can't be put in it.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    static {
        sPool.allowCoreThreadTimeOut(true);
    }

    private final int mPriority;
    private volatile boolean mCancelled;

    public AsyncWorker() {
        this(0);
    }

    public AsyncWorker(int priority) {
        mPriority = priority;
    }

    /**
     * Workers by priority; the plain runnables handed to getExecuterService() wait behind them.
     */
    private static int compareQueued(Runnable a, Runnable b) {
        if (a instanceof AsyncWorker.Job && b instanceof AsyncWorker.Job) {
            return ((AsyncWorker.Job) a).compareTo((AsyncWorker.Job) b);
        }
        return a instanceof AsyncWorker.Job ? -1 : b instanceof AsyncWorker.Job ? 1 : 0;
    }

    public static ExecutorService getExecuterService() {
        return sExecutor;
    }

    protected abstract void doInBackground();

    protected void onPostExecute() {
    }

    public void execute() {
        sPool.execute(new Job());
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    private class Job implements Runnable, Comparable<Job> {
        private final long sequence = sSequence.incrementAndGet();

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            doInBackground();
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCancelled) {
                        onPostExecute();
                    }
                }
            });
        }

        @Override
        public int compareTo(Job other) {
            if (mPriority != other.priority()) {
                return other.priority() - mPriority;
            }
            return Long.compare(sequence, other.sequence);
        }

        private int priority() {
            return mPriority;
        }
    }
}
