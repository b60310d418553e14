/*
 * Turns an HttpTask completion into a typed callback: a successful result's data is parsed by Gson
 * into T and passed to onResponse, while a failed result or any exception during parsing goes to
 * onFailure.
 */
package com.alvevel.base.service;

import com.google.gson.Gson;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * 对HttpTask的回调进行了封装，成功时用Gson把返回的data解析为泛型参数T的类型。
 */
public abstract class NetCallback<T> implements HttpTask.TaskListener {


    public abstract void onResponse(T response);

    public abstract void onFailure(int errorCode, String errorMsg);

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if(result._succ) {
            try {
                // T is read from the generic superclass, so the listener must directly extend
                // NetCallback with a concrete type, for example new NetCallback<DragConfig>(){};
                // otherwise the cast throws and the catch below reports it through onFailure.
                Type type = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                T response = new Gson().fromJson(task.m_result._data.toString(), type);
                // onResponse runs inside the try, so an exception it throws also ends up in
                // onFailure.
                onResponse(response);
            } catch (Exception e) {
                StackTraceElement[] elements = e.getStackTrace();
                if (elements != null && elements.length > 0){
                    for (int i = 0; i < 3 && i < elements.length; i++) {
                        StackTraceElement element = elements[i];
                        Objects.toString(element);
                    }
                }
                onFailure(task.m_result._errorCode, e.getMessage());
            }
        } else {
            onFailure(result._errorCode, result.errMsg());
        }

    }


}
