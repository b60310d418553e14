/*
 * Shows a consent dialog that can't be cancelled and holds two linked agreements; agreeing runs
 * the caller's listener and closes the dialog, while declining ends the process. setView inflates
 * the binding and installs it as the content. onViewCreated reads that lateinit binding, so it
 * must run after setView.
 */
package com.alvevel.yueduying.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import cn.cydevex.ui.HtmlSpanUtils
import com.alvevel.base.base.BaseDialog
import com.alvevel.base.utils.TextViewHelper
import com.alvevel.yueduying.databinding.DlgPrivacyLayoutBinding
import java.net.URLEncoder
import kotlin.system.exitProcess

class PrivacyDialog(activity: Activity, var confirmClick: View.OnClickListener) :
    BaseDialog(activity) {

    private lateinit var privacyDlgBinding: DlgPrivacyLayoutBinding

    override fun onViewCreated() {
        val termsOfServiceUrl = "https://www.example-app.example/static/terms-of-service.html"
        val privacyPolicyUrl = "https://www.example-app.example/app/privacy/"
        // Both addresses are URL-encoded before they go into the query, so their own slashes and
        // colons don't break the /web?url= parameter; the first %s gets the service terms and the
        // second gets the privacy policy.
        HtmlSpanUtils.setHtmlText(
            privacyDlgBinding.textDesc, String.format("示例应用采用严格的数据安全措施保护您的隐私安全。请充分阅读<font color='#ff5005' href:=" +
                    "'/web?url=%s'>《用户服务协议》</font>、<font color='#ff5005' href:=" +
                    "'/web?url=%s'>《隐私政策》</font>，后点击「同意并使用」。您也可以选择「不同意并退出」，示例应用将无法为您提供产品和服务。<br>" +
                    "在您同意隐私政策后，我们将进行集成SDK的初始化工作，将会收集您的android_id、Mac地址、OAID、IMEI、IMSI和应用安装列表，以保障App正常数据统计分析服务,对APP进行性能监控及时收集安全风控信息，提升产品使用体验。收集您的操作日志、学习情况等信息用于账户注册、学习诊断、客服与售后等服务<br><br>" +
                    "为方便您的查阅，可在新用户注册界面、登录App后“我的-隐私政策”中查看完整版隐私政策内容。",
            URLEncoder.encode(termsOfServiceUrl), URLEncoder.encode(privacyPolicyUrl))
        )
        TextViewHelper.makeTextViewLinkable(privacyDlgBinding.textDesc, null)

        privacyDlgBinding.textCancel.setOnClickListener {
            // Declining ends the whole process with status 0 rather than just closing the dialog.
            exitProcess(0)
        }

        privacyDlgBinding.textConfirm.setOnClickListener {
            // The caller's listener runs first, and only then does the dialog close.
            confirmClick.onClick(it)
            dismiss()
        }
    }

    override fun setView(context: Context): View {
        // Back presses and outside taps can't close the dialog, so the two buttons are the only
        // way out.
        this.setCancelable(false)
        privacyDlgBinding =
            DlgPrivacyLayoutBinding.inflate((context as Activity).layoutInflater)
        this.setContentView(privacyDlgBinding.root)
        return privacyDlgBinding.root
    }

    override fun updateWindowAttributes(attributes: WindowManager.LayoutParams) {
        super.updateWindowAttributes(attributes)
        // This is set after the base settings, so this width replaces whatever width they chose.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
    }
}
