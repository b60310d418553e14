/*
 * Uploads large podcast video files through one process-wide instance, which init must build
 * before instance() returns anything but null. Each upload creates a LargeFileUploadTask. All
 * tasks share one upload engine and one UploadRecordManager. The engine adds the server's shared
 * header fields to every JSON body it posts.
 */
package com.alvevel.business.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.largefileupload.HttpUploadEngine;
import com.obvalia.network.largefileupload.LargeFileUploadTask;
import com.obvalia.network.largefileupload.UploadEngine;
import com.obvalia.network.largefileupload.UploadRecordManager;
import com.obvalia.network.largefileupload.Uploader;

import org.json.JSONObject;

/**
 * 播客视频上传器
 */

public class PodcastUploader implements LargeFileUploader {
  public static void init(Context context) {
    HttpEngine httpEngine = AppComponentHolder.getAppComponent().getHttpEngine();

    // The base URL is the server URL with an empty suffix. Calling init again replaces the
    // instance.
    sUploader = new PodcastUploader(context,
        ServerRequests.urlWithSuffix(""),
        httpEngine);
  }

  @SuppressLint("StaticFieldLeak")
  private static PodcastUploader sUploader;
  private final UploadEngine mUploadEngine;
  private final UploadRecordManager mInfoManager;

  private PodcastUploader(Context context, String baseUrl, HttpEngine httpEngine) {
    mUploadEngine = new HeaderUploadEngine(baseUrl, httpEngine);
    // The record manager gets the application context rather than the caller's context, so a
    // short-lived context is not handed to this long-lived object.
    mInfoManager = new UploadRecordManager(context.getApplicationContext());
  }

  private static class HeaderUploadEngine extends HttpUploadEngine {

    public HeaderUploadEngine(String baseUrl, HttpEngine httpEngine) {
      super(baseUrl, httpEngine);
    }

    @Override
    protected HttpEngine.Result post(String url, JSONObject jsonObject) {
      // Header fields are written into the caller's JSON object before the parent sends it, so
      // that object is changed.
      ServerRequests.fillHeaderInfo(jsonObject);
      return super.post(url, jsonObject);
    }

    @Override
    protected HttpEngine.Result post(String url, JSONObject jsonObject,
                                     String fileFieldName, byte[] bytes) {
      ServerRequests.fillHeaderInfo(jsonObject);
      return super.post(url, jsonObject, fileFieldName, bytes);
    }
  }

  public LargeFileUploadTask uploadPodcastVideo(String localPath, String fileKey,
                                Uploader.UploadListener listener) {
    LargeFileUploadTask u = new LargeFileUploadTask(mUploadEngine, mInfoManager, listener);
    // The task is already started when it is handed back to the caller.
    u.startUpload(localPath, fileKey, "rendavel_live_upvideo");
    return u;
  }

  public static PodcastUploader instance() {
    return sUploader;
  }

}
