/*
 * Wraps a plain Dialog showing dlg_notification_layout, whose cancel and confirm texts each
 * dismiss the dialog before invoking their callback. show builds a fresh Dialog and view each time
 * unless one is already showing, and dismiss drops the reference so the next show rebuilds it. The
 * dialog cannot be closed by back or by an outside touch, so only the two texts or a call to
 * dismiss close it.
 */
package com.alvevel.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.layout.LayoutIds
import app.view.ids.ViewIds

class PreAuthDialog(
    private val context: Context,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) {
    private var dialog: Dialog? = null

    private fun createDialogView(): View {
        val dialogView = LayoutInflater.from(context).inflate(LayoutIds.dlg_notification_layout, null)
        
        // Setup click listeners
        dialogView.findViewById<TextView>(ViewIds.textCancel).setOnClickListener {
            // Dismiss runs first, so a callback that calls show again gets a new dialog instead of
            // being stopped by the isShowing guard.
            dismiss()
            onCancel()
        }
        
        dialogView.findViewById<TextView>(ViewIds.textConfirm).setOnClickListener {
            dismiss()
            onConfirm()
        }
        
        return dialogView
    }

    fun show() {
        if (dialog?.isShowing == true) return
        
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(createDialogView())
            
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
                setWindowAnimations(android.R.style.Animation_Dialog)
                // Reassigning the attributes sends the dim-behind flag and the half dim amount to
                // the window.
                attributes = attributes?.apply {
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    dimAmount = 0.5f
                }
            }
            
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
