/*
 * Uploads one file, sent as a multipart part named "data", together with JSON parameters through
 * HttpRequestTask. The task calls back onTaskFinish, which passes the JSON data or the error
 * message to the listener and then clears it, so each listener hears at most once.
 */
package com.alvevel.base.manager;

import com.obvalia.log.LogFacade;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PicsUploadTask implements HttpTask.TaskListener {
    /**
     * Holds exactly one part, added by the constructor.
     */
    private ArrayList<HttpEngine.FilePart> files = new ArrayList<>();
    private PicsUploadTask.PicsUploadListener listener;

    public PicsUploadTask(String path, String fileName, PicsUploadTask.PicsUploadListener listener) {
        File fileData = new File(path);
        HttpEngine.FilePart filePart = new HttpEngine.FilePart(fileData, "data", fileName);
        this.files.add(filePart);
        this.listener = listener;
    }

    public void execute(String url, String params) {
        try {
            // params must parse as a JSON object string. If parsing or starting the request
            // throws, the error is only printed and the listener is never called.
            HttpRequestTask task = new HttpRequestTask(url, null, this.files, new JSONObject(params), this);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.m_result._succ) {
            JSONObject result = task.m_result._data;
            // A successful result with null data neither calls nor clears the listener.
            if (result != null && this.listener != null) {
                this.listener.onPicsUploadSuccess(result);
                this.listener = null;
            }
        } else {
            LogFacade.e("UploadPicsTask", " UploadPicsTask error msg is : " + task.m_result.errMsg());
            if (this.listener != null) {
                this.listener.onnPicsUploadFailure(task.m_result.errMsg());
                this.listener = null;
            }
        }
    }

    public interface PicsUploadListener {
        void onPicsUploadSuccess(JSONObject json);

        void onnPicsUploadFailure(String errMsg);
    }
}
