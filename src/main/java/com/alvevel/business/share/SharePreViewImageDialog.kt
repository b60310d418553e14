/*
 * Shows a share image preview in a full-screen dialog. getInstance stores the landscape flag and
 * the URL in the arguments bundle. onCreateView binds the views, onActivityCreated reads the
 * arguments, resizes the preview when the flag is set and loads the image, and onStart sizes the
 * window. Only the arguments, not the fields, survive fragment recreation.
 */
package com.alvevel.business.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.config.ColorRes
import app.config.IdRes
import app.config.LayoutRes
import cn.cydevex.util.DeviceUtil
import com.alvevel.business.app.AppComponentHolder
import com.alvevel.business.widget.CornerImageView

class SharePreViewImageDialog : DialogFragment() {
    private var civ_preview : CornerImageView? = null
    private var cl_parent : ConstraintLayout? = null

    private var forceland : Boolean = false
    private var url : String = ""

    companion object {
        fun getInstance(forceLand: Boolean,url: String): SharePreViewImageDialog = SharePreViewImageDialog().apply {
            arguments = Bundle().apply {
                putBoolean("forceland",forceLand)
                putString("url",url)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutRes.dialog_share_preview_image,container,false)
        civ_preview = view.findViewById(IdRes.civ_preview)
        cl_parent = view.findViewById(IdRes.cl_parent)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments are read after the views are bound because the resize below needs
        // civ_preview.
        forceland = (arguments?.getBoolean("forceland")) ?: false
        url = arguments?.getString("url") ?: ""
        if (forceland) {

            civ_preview?.apply {
                // The cast requires the preview's parent to be a ConstraintLayout. The fixed dp
                // sizes are converted to pixels against this dialog's context.
                val constraint = layoutParams as ConstraintLayout.LayoutParams
                constraint.width = DeviceUtil.dpToPx(236f,this@SharePreViewImageDialog.context)
                constraint.height = DeviceUtil.dpToPx(355f,this@SharePreViewImageDialog.context)
                constraint.topMargin = DeviceUtil.dpToPx(20f,this@SharePreViewImageDialog.context)
            }
        }

        AppComponentHolder.getAppComponent().imageLoader.displayImage(url,civ_preview)
    }

    override fun onStart() {
        super.onStart()
        // Window changes go in onStart because the dialog's window exists by then. Matching the
        // parent in both directions makes the dialog fill the screen over its background.
        dialog?.window?.setBackgroundDrawableResource(ColorRes.dlg_bg)
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }


}
