/*
 * Uploads files with progress callbacks and, when retrying is enabled, fails over to backup URLs.
 * run fetches the backup URL list that HostSwitcher keeps for the task's URL, and startUpload
 * records the success or failure of each attempt in that list. After a failure, strategy type 2
 * hands over to startConcurrentRequest, while any other type tries the next distinct URL by
 * recursion. The final result is stored in m_result.
 */
package com.obvalia.network;

import android.text.TextUtils;

import com.obvalia.utils.Logger;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/** {@hide} */
public class UploadTask extends HttpRequestTask {
    /**
     * Passed to uploadFilesWithProgress on every attempt, backup URLs included.
     */
    private HttpTask.TaskMarker progressListener;

    public UploadTask(String url, HttpEngine engine, Collection<? extends HttpEngine.FilePart> files,
                      JSONObject object, HttpTask.TaskListener listener, HttpTask.TaskMarker maker) {
        super(url, engine, files, object, listener);
        progressListener = maker;
    }

    public UploadTask(String url, HttpEngine engine, Collection<HttpEngine.UploadFile> files,
                      JSONObject object, HttpTask.TaskListener listener, int timeout, HttpTask.TaskMarker maker) {
        super(url, engine, files, object, listener, timeout);
        progressListener = maker;
    }

    public UploadTask(String url, HttpEngine engine, HttpEngine.UploadFile file, JSONObject object,
                      HttpTask.TaskListener listener, HttpTask.TaskMarker maker) {
        super(url, engine, file, object, listener);
        progressListener = maker;
    }


    public UploadTask(String url, HttpEngine engine, HttpEngine.UploadFile file, JSONObject object,
                      HttpTask.TaskListener listener, int timeout, HttpTask.TaskMarker maker) {
        super(url, engine, file, object, listener, timeout);
        progressListener = maker;
    }

    private HttpEngine.Result startUpload( String url, BackupHostHelper.UrlList urlList) {

        HttpEngine.Result result = m_engine.uploadFilesWithProgress(url, mFiles, m_object, getTimeOut(), progressListener);

        // Without retry, the first result is returned as is, and the URL list is neither marked
        // nor consulted.
        if (!mIsRetry) {
            return result;
        }

        if (!result._succ) {
            JSONObject errJsonObj = new JSONObject();
            try {
                errJsonObj.put("url",result.mUrl);
                if (m_object != null) {
                    errJsonObj.put("params",m_object.toString());
                }
                errJsonObj.put("errorMsg",result.errMsg());
                errJsonObj.put("errorCode",result._errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.d(" error url "+result.mUrl);
            // Both list updates run before any backup URL is chosen.
            urlList.updateInitUrl(result.mUrl);
            urlList.markUrlLoadFail(result.mUrl,result.getError());
            // start concurrent handle upload request
            if (mStrategy.getStrategytype() == 2) {
                Logger.d("start concurrent handle upload request");
                HttpEngine.Result concurrentResult = startConcurrentRequest(result.mUrl, urlList);
                // A null concurrent result falls through, so the original failed result is
                // returned.
                if (concurrentResult != null) {
                    return concurrentResult ;
                } else {
                    Logger.d("all concurrent handle upload request fail");
                }

                //start serial handle upload request
            } else {

                Logger.d("start serial handle upload request");

                if(urlList.hasNextUrl()) {
                    String backUpUrl = urlList.nextUrl();
                    Logger.d("get backup url =" + backUpUrl);
                    // Each recursion takes one URL from the list. A blank backup URL, or one equal
                    // to the URL that just failed, ends the chain and returns this failure.
                    if (!TextUtils.isEmpty(backUpUrl) && !TextUtils.equals(backUpUrl, result.mUrl)) {
                        return startUpload(backUpUrl, urlList);
                    }
                }
            }
        }else {
            // ret success
            Logger.d(" success url "+result.mUrl);
            urlList.markUrlLoadSuccess(result.mUrl);
        }
        return result;
    }

    @Override
    protected void run() {
        // The list is fetched once per run and shared by every recursive attempt.
        BackupHostHelper.UrlList urlList = HostSwitcher.instance().backupUrlList(m_url);
        m_result = startUpload(m_url ,urlList);
    }
}
