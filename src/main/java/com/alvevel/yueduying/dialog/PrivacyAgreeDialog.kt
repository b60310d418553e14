/*
 * Shows a dialog that can't be cancelled, asking the user to accept the terms and privacy policy.
 * setView assigns the lateinit binding and must run before onViewCreated. onViewCreated fills in
 * the HTML text and wires the buttons, and confirm runs the caller's listener before dismissing.
 */
package com.alvevel.yueduying.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cn.cydevex.ui.HtmlSpanUtils
import com.alvevel.base.base.BaseDialog
import com.alvevel.base.utils.TextViewHelper
import com.alvevel.yueduying.databinding.DlgLoginAgreeLayoutBinding

import java.net.URLEncoder

class PrivacyAgreeDialog(
    activity: Activity,
    var confirmClick: View.OnClickListener,
) : BaseDialog(activity) {


    private lateinit var privacyDlgBinding: DlgLoginAgreeLayoutBinding

    override fun onViewCreated() {

        // Each href uses the /web route with the document URL percent-encoded, matching the url
        // key that WebRouteLoader's /web handler reads and decodes.
        HtmlSpanUtils.setHtmlText(
            privacyDlgBinding.textDesc, String.format(
                "我同意<font color='#FF5532' href:='/web?url=%s'>《用户服务协议》</font>," +
                        "<font color='#FF5532' href:='/web?url=%s'>《隐私政策》</font>并授权示例应用获得本机号码",
                URLEncoder.encode(
                    "https://www.app.example/static/terms-of-service.html"
                ),
                URLEncoder.encode("https://www.app.example/privacy/")
            )
        )
        TextViewHelper.makeTextViewLinkable(privacyDlgBinding.textDesc, null)
        privacyDlgBinding.textCancel.setOnClickListener {
            dismiss()
        }
        privacyDlgBinding.textConfirm.setOnClickListener { v ->
            confirmClick.onClick(v)
            dismiss()
        }
    }

    override fun setView(context: Context): View {
        setCancelable(false)
        // The context must be an Activity, since any other Context makes this cast throw.
        privacyDlgBinding = DlgLoginAgreeLayoutBinding
            .inflate((context as Activity).layoutInflater)
        setContentView(privacyDlgBinding.root)
        return privacyDlgBinding.root
    }

    override fun updateWindowAttributes(attributes: WindowManager.LayoutParams) {
        super.updateWindowAttributes(attributes)
        // The width wraps the content instead of keeping whatever width the base dialog set.
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
