/*
 * Gathers the platform services the account code depends on: context, shared preferences,
 * resources, URL suffix lookup, asynchronous JSON post and multipart upload that return their
 * running HttpTask, and avatar pictures by reference.
 */
package com.obvalia.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvalia.image.Picture;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.Collection;

import org.json.JSONObject;

public interface AccountEnvironment {

    Context getContext();
    SharedPreferences getPreferences();
    Resources getResources();
    String getUrlSuffix(AccountUrlSuffix suffix);
    HttpTask post(String urlSuffix, JSONObject params, HttpTask.TaskListener listener);
    HttpTask upload(String urlSuffix, Collection<HttpEngine.FilePart> fileParts, JSONObject params, HttpTask.TaskListener listener);
    /**
     * width is the requested size. Implementations may ignore it.
     */
    Picture getAvatar(int width, String picReference);
    Picture getRectAvatar(int width, String picReference);

}
