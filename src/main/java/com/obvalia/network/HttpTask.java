/*
 * Base class for asynchronous HTTP requests: a subclass implements run to perform the request and
 * store m_result, and execute runs it inside an AsyncWorker that also times it. When the worker
 * finishes, onPostExecute logs the result, clears the tag, notifies the task's own listener, the
 * global listener and the owning TaskManager, and posts an EventBus message on auth failure. Each
 * task enters a weak registry when constructed and again on execute, and leaves it on completion
 * or cancel, so cancelAll can find tasks by tag.
 */
package com.obvalia.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;

public abstract class HttpTask {
    // interface for listener
    public interface TaskListener {
        void onTaskFinish(HttpTask task);
    }

    private AsyncWorker pool;

    private static TaskListener sGlobalListener;

    // marker interface
    public interface TaskMarker {
    }

    /**
     * Weak keys let a task that nothing else references be collected even if it never finished;
     * the values are always null.
     */
    private static final WeakHashMap<HttpTask, Object> sTasks = new WeakHashMap<>();

    private Object mTag;

    private TaskManager m_manager;

    /**
     * Wall-clock milliseconds spent in the last run call, measured in doInBackground.
     */
    public int mExecuteMills;

    protected HttpEngine m_engine;

    public HttpEngine.Result m_result;

    protected int mPriority = 0;


    // url & post data
    protected String m_url;
    protected JSONObject m_object;

    protected LinkedHashMap<String, String> m_headers;

    // if true, auto parse resp data as json object, else resp data is string.
    boolean m_respond_json = true;

    // listener
    protected TaskListener m_listener;

    public void setRespondJson(boolean v) {
        m_respond_json = v;
    }

    public String url() {
        return m_url;
    }

    protected abstract void run();

    /**
     * A null engine falls back to the shared HttpEngine instance.
     */
    public HttpTask(String url, HttpEngine engine, JSONObject object, TaskListener l) {
        m_object = object;
        m_url = url;
        m_listener = l;
        m_engine = engine != null ? engine : HttpEngine.getInstance();
        sTasks.put(this, null);
    }

    public HttpTask(String url, HttpEngine engine, TaskListener l) {
        this(url, engine, null, l);
    }

    public void setManager(TaskManager manager) {
        m_manager = manager;
    }

    // wraper method to execute !
    public HttpTask execute(TaskListener l) {
        m_listener = l;
        return execute();
    }

    public HttpTask execute() {
        final HttpTask task = this;
        // A call while a worker is still pending starts no second request, though execute(l) has
        // already replaced the listener that will be told.
        if (pool == null) {
            // Re-added because completion and cancel remove the task from the registry.
            sTasks.put(this, null);
            pool = new AsyncWorker(mPriority) {

                @Override
                protected void doInBackground() {

                    long begin = System.currentTimeMillis();

                    task.run();

                    mExecuteMills = (int) (System.currentTimeMillis() - begin);
                }

                @Override
                protected void onPostExecute() {
                    // Inside the worker, this is the worker itself; cancel sets pool to null, so a
                    // worker that is no longer current delivers nothing.
                    if (this != pool)
                        return;

                    sTasks.remove(task);
                    pool = null;

                    // Without a result nothing below runs: no listener, manager or event hears of
                    // the task, and its tag stays set.
                    if (m_result == null)
                        return;

                    if (m_result._succ) {
                        if (Logger.isDebug() && HttpEngine.getPrintDebugRespose()) {
                            Logger.d("url: " + m_engine.absoluteUrl(m_url));
                            if (null != m_object) {
                                Logger.d("post data: " + m_object.toString());
                            }
                            if (null != m_result._respondStr) {
                                Logger.d("resp: " + m_result._respondStr);
                            }
                        }
                    } else {

                        JSONObject logData = new JSONObject();
                        try {
                            logData.put("url", m_result.mUrl);

                            if (m_object != null) {
                                logData.put("params", m_object.toString());
                            }
                            logData.put("errorMsg", m_result.errMsg());
                            logData.put("errorCode", m_result._errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Warnings are printed only for requests that carried a post body.
                        if (null != m_object) {
                            Logger.w("url: " + m_engine.absoluteUrl(m_url));
                            try {
                                Logger.w("post data: " + m_object.toString(4));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.w("errorCode: " + m_result._errorCode + ", errMsg: " + m_result.errMsg() + ", resp: " + m_result._respondStr);
                        }
                    }

                    // clear tag
                    assignTag(task, null);

                    // Cleared before the call, so each listener hears of one execution at most,
                    // and a listener that calls execute(l) again keeps its new listener.
                    TaskListener listener = m_listener; // use a local
                    m_listener = null;

                    if (listener != null) {
                        Logger.d("HttpTask onTaskFinish");
                        listener.onTaskFinish(task);
                    }
                    if (sGlobalListener != null) {
                        sGlobalListener.onTaskFinish(task);
                    }

                    if (null != m_manager) {
                        m_manager.onTaskFinish(task);
                    }

                    // -1: no auth failure, -12: visitor auth failure
                    int authFail = m_result.isAuthFail();
                    if(authFail != -1) {
                        EventMessage eventMessage = new EventMessage(authFail == -12 ? NetlibEventType.kVisitorAuthFail : NetlibEventType.kEventAuthFail);
                        eventMessage.setData(task);
                        EventBus.getDefault().post(eventMessage);
                    }
                }
            };
            pool.execute();
        }
        return this;
    }

    private void closeRequest() {
    }

    /**
     * Dropping pool makes a late onPostExecute from the cancelled worker return early. The manager
     * is told to drop the task from its queues and that it finished, which frees a running slot
     * and starts the next waiting task; for a task that was only queued, the second call does
     * nothing.
     */
    public void cancel() {
        if (null != pool) {
            pool.cancel();
            pool = null;
        }
        sTasks.remove(this);
        mTag = null;
        m_listener = null;
        if (m_manager != null) {
            m_manager.removeWaitingTask(this);
            m_manager.onTaskFinish(this);
        }

        closeRequest();
    }

    /**
     * Succeeds only while the task is still queued in its manager; a running task is left alone
     * and false is returned, and no slot is freed since a queued task holds none.
     */
    public boolean cancelIfWaiting() {
        if (null != m_manager && m_manager.removeWaitingTask(this)) {
            sTasks.remove(this);
            mTag = null;
            m_listener = null;
            return true;
        } else
            return false;
    }

    public static void setGlobalListener(TaskListener l) {
        sGlobalListener = l;
    }

    public JSONObject getJsonObject() {
        return m_object;
    }

    public void setUrl(String url) {
        m_url = url;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void addHeader(String key, String value) {
        if (null == m_headers)
            m_headers = new LinkedHashMap<>();
        m_headers.put(key, value);
    }

    /**
     * Tags are compared by identity, so null matches every registered task whose tag is unset.
     * Matches are gathered first because cancel removes entries from sTasks, which must not change
     * during the iteration.
     */
    public static void cancelAll(Object lastTag) {
        ArrayList<HttpTask> tasksToCancel = new ArrayList<>();
        for (Iterator<HttpTask> it = sTasks.keySet().iterator(); it.hasNext(); ) {
            HttpTask t = it.next();
            if (t.mTag == lastTag) {
                tasksToCancel.add(t);
            }
        }

        if (!tasksToCancel.isEmpty()) {
            Logger.i("cancel task count: " + tasksToCancel.size());
            for (HttpTask t : tasksToCancel) {
                t.cancel();
            }
        }
    }

    // hide method to access a task object's inner tag field
    static void assignTag(HttpTask task, Object tag) {
        task.mTag = tag;
    }

    /**
     * These static helpers give other classes in the package access to a task's private pool and
     * manager, and to the shared registry and global listener.
     */
    static AsyncWorker getPool(HttpTask task) {
        return task.pool;
    }

    static void assignPool(HttpTask task, AsyncWorker pool) {
        task.pool = pool;
    }

    static TaskListener getGlobalListener() {
        return sGlobalListener;
    }

    static WeakHashMap getTasks() {
        return sTasks;
    }

    static TaskManager getManager(HttpTask task) {
        return task.m_manager;
    }
}
