/*
 * Non-cancelable progress dialog for an update download, built on BaseDialog. setView inflates the
 * binding with the activity's inflater and sets it as content, and it must run before
 * onViewCreated or setProgress, since both read the lateinit binding. A close button appears only
 * when the host is a ReadingCampWebActivity; it calls cancle on CheckUpdateManagerWrapper and then
 * dismisses.
 */
package com.alvevel.base.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.alvevel.base.base.BaseDialog
import com.alvevel.base.databinding.DlgAppDownloadProgressBinding
import com.alvevel.base.ui.web.ReadingCampWebActivity
import com.alvevel.base.utils.CheckUpdateManagerWrapper

class UpdateProgressDialog(activity: Activity) : BaseDialog(activity) {
    private lateinit var updateBinding: DlgAppDownloadProgressBinding

    var activity:Activity = activity

    override fun onViewCreated() {
        super.onViewCreated()
        if (activity is ReadingCampWebActivity) {
            updateBinding.ivClose.visibility = View.VISIBLE
            updateBinding.ivClose.setOnClickListener { view: View? ->
                CheckUpdateManagerWrapper.getInstance().cancle()
                dismiss()
            }
        }
    }

    override fun updateWindowAttributes(attributes: WindowManager.LayoutParams) {
        super.updateWindowAttributes(attributes)
        // This is set after super, so it overrides whatever width BaseDialog chose.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun setProgress(progress: Int) {
        // For example, 42 shows the label ending in 42% and sets the bar to 42.
        updateBinding.tvUpdateDesc.text = "正在为您下载更新包 $progress%"
        updateBinding.pbUpdate.progress = progress
    }

    override fun setView(context: Context?): View {
        setCancelable(false)
        // The context is cast to Activity, so a null or non-Activity context throws here.
        updateBinding = DlgAppDownloadProgressBinding.inflate((context as Activity).getLayoutInflater())
        this.setContentView(updateBinding.root)
        return updateBinding.root
    }
}
