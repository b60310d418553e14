/*
 * Handles WeChat callbacks for this package. onCreate and onNewIntent pass each delivered intent
 * to an IWXAPI built with the configured app ID, which calls onReq or onResp. Get-message and
 * show-message requests both open the splash activity. When the message's extension text is
 * non-empty, it is passed verbatim, percent-encoded, as the route parameter of a deep link, with
 * no parsing. Any response, and any non-null request, finishes this activity.
 */
package com.weldalor.tongchuangxuetang.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alvevel.yueduying.uimcn.MCNPlashActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvalia.data.SocialConfig

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate, so onNewIntent can reuse it for intents delivered to an existing instance.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, SocialConfig.getWeiXinAppID(), false)
        api?.handleIntent(intent, this)
    }

    /**
     * Replacing the stored intent first keeps getIntent in step with the callback being handled;
     * the callback is then dispatched again through the same handler.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        // A null request returns before finish() is reached.
        if (baseReq == null) {
            return
        }
        when (baseReq.type) {
            // The request is cast to ShowMessageFromWX.Req. A request of another class makes the
            // cast yield null, and the splash then opens without data.
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
                Intent(this, MCNPlashActivity::class.java).apply {
                    val msg = (baseReq as? ShowMessageFromWX.Req?)
                    // The comparison with true treats a null extension the same as an empty one,
                    // so no route is added.
                    if (msg != null && msg.message.messageExt?.isNotEmpty() == true) {
                        // The raw text is encoded as-is; for example, an extension of "a&b"
                        // becomes route=a%26b.
                        val uri = Uri.parse("exampleapp://app.example/applinks?route=${Uri.encode(msg.message.messageExt)}")
                        data = uri
                    }
                    startActivity(this)
                }
            }
            // Handled the same way as the get-message case above.
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                Intent(this, MCNPlashActivity::class.java).apply {
                    val msg = (baseReq as? ShowMessageFromWX.Req?)
                    if (msg != null && msg.message.messageExt?.isNotEmpty() == true) {
                        val uri = Uri.parse("exampleapp://app.example/applinks?route=${Uri.encode(msg.message.messageExt)}")
                        data = uri
                    }
                    startActivity(this)
                }
            }
        }
        // The splash takes over; this entry leaves no empty screen behind it.
        finish()
    }

    /**
     * Responses are not inspected; any response simply closes this entry point.
     */
    override fun onResp(baseResp: BaseResp?) {
        finish()
    }
}
