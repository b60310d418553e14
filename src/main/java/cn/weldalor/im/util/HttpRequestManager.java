/*
 * Gives the process a single shared request helper. post wraps a JSON body in a ContextHolder with
 * an optional tag, and upload wraps file parts and form fields in an HttpRequestTask. Each starts
 * its task at once and returns it, and the caller's listener receives the finish callback.
 */
package cn.weldalor.im.util;

import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.network.HttpTask;

import java.util.Collection;

import org.json.JSONObject;

public class HttpRequestManager {
    /**
     * volatile lets the double-checked creation in instance() publish a fully built object to
     * other threads.
     */
    private static volatile HttpRequestManager mInstance;

    private HttpRequestManager() {
    }

    public static HttpRequestManager instance() {
        if (mInstance == null) {
            synchronized (HttpRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpRequestManager();
                }
            }
        }
        return mInstance;
    }

    public ContextHolder post(String uri, JSONObject data, HttpTask.TaskListener listener) {
        return post(null, uri, data, listener);
    }

    public HttpTask upload(String path, Collection<HttpEngine.FilePart> fileParts, JSONObject form, HttpTask.TaskListener listener) {
        HttpRequestTask engineTask = new HttpRequestTask(path, null, fileParts, form, listener);
        engineTask.execute();
        return engineTask;
    }

    public ContextHolder post(Object tag, String uri, JSONObject data, HttpTask.TaskListener listener) {
        ContextHolder request = new ContextHolder(uri, null, data, listener);
        // The tag is set before execute so it is in place when the request starts.
        request.setTag(tag);
        request.execute();
        return request;
    }
}
