/*
 * Process-wide singleton that queues dialog requests per activity, keyed by the activity's class
 * name, so each activity shows at most one tracked dialog at a time. showBYDialog appends a
 * DialogRequest to that activity's queue, then shows the head through showNext only when
 * mIsDlgShowingHashMap holds no live dialog for the activity. Dialogs are recorded as
 * SoftReferences, and a cleared reference counts as nothing showing. currentDestroy clears the
 * record and shows the next request, while currentDismiss only clears it.
 */
package com.alvevel.business.widget.standdlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alvevel.business.app.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 管理dialog 的单例类
 */
public class DialogManager {

    private static final String TAG = "BYDialogsManager";
    /**
     * Maps an activity class name to the dialog last shown from its queue. An entry holding a null
     * or cleared reference lets the next request show.
     */
    private Map<String, SoftReference<BaseStandardDlg>> mIsDlgShowingHashMap;
    /**
     * Maps an activity class name to its pending requests, in the order showBYDialog offered them.
     */
    private Map<String, ConcurrentLinkedQueue<DialogRequest>> mDialogQueueMap;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile DialogManager byDialogsManager;

    private DialogManager() {
        mIsDlgShowingHashMap = new ConcurrentHashMap<>();
        mDialogQueueMap = new HashMap<>();
    }

    public static DialogManager getInstance() {
        if (null == byDialogsManager) {
            synchronized (DialogManager.class) {
                if (null == byDialogsManager) {
                    byDialogsManager = new DialogManager();
                }
            }
        }

        return byDialogsManager;
    }

    /**
     * 立刻展示dialog
     */
    private void showDialogImmediately(DialogRequest request) {
        Log.i(TAG, "dialog   show  immediately   ");
        // Bypasses the queue entirely. A missing model is replaced by a default one,
        // mIsShowImmediately is set on it, and arguments are always set. Nothing is recorded in
        // mIsDlgShowingHashMap, so this dialog neither waits for the queue nor blocks it.
        if (null != request && null != request.mByBaseDialog) {
            BYDialogBaseModel model = request.mModel;

            if (null == model) {
                model = new BYDialogBaseModel();
            }

            model.mIsShowImmediately = true;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseStandardDlg.BYDIALOG_MODEL_KEY, model);
            request.mByBaseDialog.setArguments(bundle);
            request.mByBaseDialog.setDlgListener(request.mAdapter);
            request.mByBaseDialog.showDialog(request.mManager);
        }
    }

    /**
     * Does not itself check whether a dialog is already showing; its callers do that first. When
     * the request has no model, the dialog's arguments are left unset.
     */
    private synchronized void showNext(String curName) {
        Log.i(TAG, "执行next");
        ConcurrentLinkedQueue<DialogRequest> requests = mDialogQueueMap.get(curName);
        if (null == requests) {
            return;
        }

        // poll removes the head even when its dialog is null. Such a request is dropped without
        // showing anything, and the following request waits for the next showBYDialog or
        // currentDestroy.
        DialogRequest request = requests.poll();

        if (null != request && null != request.mByBaseDialog) {
            BaseStandardDlg dialog = request.mByBaseDialog;
            BYDialogBaseModel dialogModel = request.mModel;

            if (null != dialogModel) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseStandardDlg.BYDIALOG_MODEL_KEY, dialogModel);
                dialog.setArguments(bundle);
            }

            dialog.setDlgListener(request.mAdapter);
            dialog.showDialog(request.mManager);
            // The record is stored under the request's own activity name, which equals curName for
            // every request queued by showBYDialog.
            mIsDlgShowingHashMap.put(request.getActivityName(), new SoftReference<BaseStandardDlg>(dialog));
        }
    }

    /**
     * 清除当前显示记录，并展示队列中的下一个dialog
     */
    public synchronized void currentDestroy(String curName) {
        Log.i(TAG, "curName   " + curName);
        // A null name becomes "" because ConcurrentHashMap rejects null keys.
        curName = curName == null ? "" : curName;
        mIsDlgShowingHashMap.put(curName, new SoftReference<BaseStandardDlg>(null));
        // Example: activity A is showing r1 with r2 queued. currentDestroy(A) empties A's record,
        // and this call then shows r2 and records it.
        showNext(curName);
    }

    /**
     * 清除当前显示记录，不展示下一个dialog
     */
    public synchronized void currentDismiss(String curDisName) {
        Log.i(TAG, "curDisName   " + curDisName);
        curDisName = curDisName == null ? "" : curDisName;
        // Clears the record the same way currentDestroy does, but leaves the queue untouched until
        // the next showBYDialog for this activity calls showNext.
        mIsDlgShowingHashMap.put(curDisName, new SoftReference<BaseStandardDlg>(null));
    }

    /**
     * @param activity      用于匹配该activity正在显示的dialog
     * @param requestCode   activity onActivityResult requestCode
     * @param resultCode    activity onActivityResult resultCode
     * @param data          activity onActivityResult data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Matches entries by class name, so only dialogs recorded through the queue receive
        // results; dialogs from showDialogImmediately and cleared references are skipped.
        for (Map.Entry<String, SoftReference<BaseStandardDlg>> entry : mIsDlgShowingHashMap.entrySet()) {
            if (entry.getKey().equals(activity.getClass().getName()) && entry.getValue() != null && entry.getValue().get() != null) {
                entry.getValue().get().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 移除该activity的dialog队列
     */
    public void removeDlgActivityQueue(String acName) {
        Log.i(TAG, "removeAct dlg curAcName   " + acName);
        // Removes only the pending requests; the showing record for acName stays as it is.
        if (null != mDialogQueueMap && mDialogQueueMap.containsKey(acName)) {
            mDialogQueueMap.remove(acName);
        }
    }

    public synchronized void showBYDialog(BaseStandardDlg dlg, FragmentActivity activity) {
        showBYDialog(dlg, activity, null, null);
    }

    public synchronized void showCommonDialog(FragmentActivity activity, BYDialogModel byDialogModel, DialogListenerAdapter adapter) {
        showBYDialog(new BYStandDialog(), activity, byDialogModel, adapter);
    }

    public synchronized void showBYDialog(BaseStandardDlg dlg, FragmentActivity activity, BYDialogBaseModel dialogCardModel, DialogListenerAdapter adapter) {
        // Requests with a null dialog, a null activity, or an activity that BaseActivity.isDestroy
        // reports as destroyed are ignored rather than queued.
        if  (null == dlg || null == activity || BaseActivity.isDestroy(activity)) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String curActivityName = activity.getClass().getName();

        if (null == fragmentManager) {
            return;
        }

        Log.i(TAG, "curActivityName   " + curActivityName);
        DialogRequest request = new DialogRequest();
        request.mByBaseDialog = dlg;
        request.mManager = fragmentManager;
        request.mModel = dialogCardModel;
        request.mAdapter = adapter;
        request.setActivityName(curActivityName);

        // An empty name cannot key a queue, so the dialog is shown at once and is not tracked.
        if (TextUtils.isEmpty(curActivityName)) {
            showDialogImmediately(request);
            return;
        }

        ConcurrentLinkedQueue<DialogRequest> dialogQueue = mDialogQueueMap.get(curActivityName);

        if (dialogQueue == null) {
            dialogQueue = new ConcurrentLinkedQueue<>();
        }

        dialogQueue.offer(request);

        // This put is needed when the queue was just created; for an existing queue it stores the
        // same object again.
        mDialogQueueMap.put(curActivityName, dialogQueue);

        // Example: r1 for activity A finds no record, so showNext shows and records it. A later r2
        // finds r1's live reference and waits in the queue until currentDestroy(A).
        if (mIsDlgShowingHashMap.containsKey(curActivityName)) {
            SoftReference<BaseStandardDlg> showDlg = mIsDlgShowingHashMap.get(curActivityName);
            if (showDlg == null || showDlg.get() == null) {
                showNext(curActivityName);
            } else {
                Log.i(TAG, "dialog is showing  ");
            }
        } else {
            showNext(curActivityName);
        }
    }
}
