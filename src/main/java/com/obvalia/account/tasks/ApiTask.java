/*
 * Wraps one POST request to the account service. A subclass supplies the path suffix and the JSON
 * body, and execute() hands both to AccountManager.helper().post with this object as the listener.
 * onTaskFinish then routes the HttpEngine result to the ApiCallback given at construction.
 * cancel() stops the pending HttpTask and drops the reference, so calling it again, or calling it
 * before execute, does nothing.
 */
package com.obvalia.account.tasks;

import androidx.annotation.NonNull;

import callback.ApiCallback;
import com.obvalia.account.AccountManager;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 *
 * api 请求任务
 * ApiTask包含了一次http请求的请求参数、请求地址、返回后的操作监听器，只有在{@link #execute()}之后才会生效
 *
 */
public abstract class ApiTask implements HttpTask.TaskListener {
   private ApiCallback callbackExpanded;
   private HttpTask task;

   /**
    * 获得请求参数，务必是发向服务器的参数
    *
    * @return 发送给服务器的请求参数
    */
   @NonNull
   public abstract JSONObject getPostData();

   public ApiTask(@NonNull ApiCallback callback){
      callbackExpanded = callback;
   }

   /**
    * 网络请求结束的回调
    */
   @Override
   public final void onTaskFinish(HttpTask httpTask) {
       HttpEngine.Result rs = httpTask.m_result;
      if (rs._succ) {

         JSONObject data =rs._data;
         callbackExpanded.onSuccess(data);
      } else {

          int errno = rs._errorCode;
          String errmsg = rs.errMsg();
          JSONObject data = new JSONObject();
          // On failure the callback gets the engine's error code and message with an empty
          // JSONObject, never null.
          callbackExpanded.onFailure(errno, errmsg, data);
      }
   }

   @NonNull
   public abstract String getSuffix();

   /**
    * 取消请求
    */
   final void cancel() {
      if (task != null) {
         task.cancel();
         task = null;
      }
   }

   public void execute() {
      task = AccountManager.helper().post(getSuffix(), getPostData(), this);
   }
}
