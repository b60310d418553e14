/*
 * Non-cancelable dialog with two controls: one starts LoginActivity from the stored activity and
 * dismisses, the other only dismisses. setView assigns the lateinit binding used in onViewCreated,
 * so it has to run first. updateWindowAttributes fixes the window size from dimension resources.
 */
package com.alvevel.yueduying.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.alvevel.base.base.BaseDialog
import com.alvevel.yueduying.databinding.DlgOneKeyLoginExceptionBinding
import com.alvevel.yueduying.ui.LoginActivity
import com.weldalor.tongchuangxuetang.R

class OneKeyLoginExceptionDialog(var activity: Activity) :BaseDialog(activity){
    private lateinit var dlgOneKeyLoginExceptionBinding: DlgOneKeyLoginExceptionBinding
    override fun onViewCreated() {
        dlgOneKeyLoginExceptionBinding.tvGoToLogin.setOnClickListener {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            dismiss()
        }
        dlgOneKeyLoginExceptionBinding.ivCloseDialog.setOnClickListener {
            dismiss()
        }
    }

    override fun setView(context: Context): View {
        // Back presses and outside taps cannot close it, so only the two controls dismiss it.
        setCancelable(false)
        dlgOneKeyLoginExceptionBinding = DlgOneKeyLoginExceptionBinding.inflate((context as Activity).layoutInflater)
        setContentView(dlgOneKeyLoginExceptionBinding.root)
        return dlgOneKeyLoginExceptionBinding.root
    }

    override fun updateWindowAttributes(attributes: WindowManager.LayoutParams) {
        super.updateWindowAttributes(attributes)
        val resource = context.resources
        // getDimension converts the dp values to pixels for the current screen density, and toInt
        // truncates any fraction.
        attributes.width = resource.getDimension(R.dimen.dp_375).toInt()
        attributes.height = resource.getDimension(R.dimen.dp_200).toInt()
    }
}
