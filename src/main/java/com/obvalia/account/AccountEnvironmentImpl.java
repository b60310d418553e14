/*
 * Backs AccountEnvironment with the application-wide context, the common preferences and the
 * shared PictureCache. post and upload each wrap the request in a task bound to the process
 * HttpEngine and start it at once. If the executor refuses the task, an event is reported and the
 * task is still returned. Both avatar methods pass the reference to the cache with a fixed picture
 * type.
 */
package com.obvalia.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvalia.data.EventReporter;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.image.PictureImpl;
import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;

import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class AccountEnvironmentImpl implements AccountEnvironment {

    @Override
    public Context getContext() {
        return AppContext2.getContext();
    }

    @Override
    public SharedPreferences getPreferences() {
        return AppState.getAppHelper().getCommonPreferences();
    }

    @Override
    public Resources getResources() {
        return AppContext2.getContext().getResources();
    }

    @Override
    public String getUrlSuffix(AccountUrlSuffix suffix) {
        // Returns null for every suffix, so this class supplies no mapping. The task classes in
        // this package pass AccountUrlSuffix.value() straight to post instead.
        return null;
    }

    @Override
    public HttpTask post(String urlSuffix, JSONObject params, HttpTask.TaskListener listener) {
        Context context = AppContext2.getContext();

        HttpEngine httpEngine = HttpEngine.getHttpEngine(context);
        // Plain JSON posts use ContextHolder; uploads with file parts use HttpRequestTask.
        HttpTask task = new ContextHolder(urlSuffix, httpEngine, params, listener);
        // If the executor rejects the task, the exception is reported instead of thrown. The
        // caller still gets the task object, although this call did not start it.
        try {
            task.execute();
        } catch (RejectedExecutionException e) {
            EventReporter.reportEvent(getContext(), "RejectedExecutionException", urlSuffix);
        }
        return task;
    }

    @Override
    public HttpTask upload(String urlSuffix, Collection<HttpEngine.FilePart> fileParts,
                           JSONObject params, HttpTask.TaskListener listener) {
        Context context = AppContext2.getContext();

        HttpEngine httpEngine = HttpEngine.getHttpEngine(context);
        HttpTask task = new HttpRequestTask(urlSuffix, httpEngine, fileParts, params, listener);
        try {
            task.execute();
        } catch (RejectedExecutionException e) {
            EventReporter.reportEvent(getContext(), "RejectedExecutionException", urlSuffix);
        }
        return task;
    }

    @Override
    public Picture getAvatar(int width, String picReference) {
        PictureCache cache = PictureCache.instance();
        return cache.getPicture(getContext(), PictureImpl.Type.kAvatar,
                picReference);
    }

    @Override
    public Picture getRectAvatar(int width, String picReference) {
        PictureCache cache = PictureCache.instance();
        return cache.getPicture(getContext(), PictureImpl.Type.kRectAvatar,
                picReference);
    }
}
