/*
 * Turns the events of one offline project fetch into UI: a progress HUD while updating, the local
 * entry page once the project is available, and a toast when the project does not exist. It keeps
 * the activity, url and params it was built with. A finished update can then request the project
 * again through WebLauncher.getProject, which creates a new callback. That callback's onAvailable
 * hands the local path and params to WebLauncher.open.
 */
package com.alvevel.base.manager

import android.app.Activity
import android.widget.Toast
import cn.cydevex.offlinepackage.OfflinePackageManager
import cn.cydevex.ui.widget.XCProgressHUD
import res.Strings

class OfflinePackageCallback(private val context: Activity,
                             private val url: String,
                             private val params: String
) : OfflinePackageManager.ProjectCallback {

    /**
     * Posted to the UI thread; each progress event shows the HUD again, with the progress number
     * put into the loading_with_progress text.
     */
    override fun onUpdating(project: String, updateStatus: Int, progress: Int) {
        context.runOnUiThread {
            XCProgressHUD.showProgressHUB(
                context,
                context.resources.getString(
                    Strings.loading_with_progress, "$progress"
                )
            )
        }
    }

    override fun onUpdateFinish(project: String, errorCode: Int) {
        // Requests the same project again after the update, so the manager reports the local copy
        // through a new callback; errorCode is not checked.
        WebLauncher.getProject(context, url, params)
        XCProgressHUD.dismiss(context)
    }

    override fun onDowngrade(project: String, downgradeUrl: String) {
        XCProgressHUD.dismiss(context)
    }

    override fun onAvailable(project: String, localPath: String) {
        context.runOnUiThread {
            XCProgressHUD.dismiss(context)
            // params is the query suffix, starting with "?", cut from the url by
            // doProjectWithParams; open appends it to the local file path.
            WebLauncher.open(context, localPath, params)
        }
    }

    override fun onProjectNotExist(project: String, errorCode: Int) {
        context.runOnUiThread {
            Toast
                .makeText(
                    context,
                    context.resources.getString(Strings.open_failed),
                    Toast.LENGTH_SHORT
                )
                .show()
            XCProgressHUD.dismiss(context)
        }
    }

}
