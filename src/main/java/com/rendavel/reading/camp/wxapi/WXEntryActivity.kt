/*
 * Receives WeChat callbacks for the app. onCreate builds an IWXAPI with the configured app ID and
 * passes the launching intent to handleIntent, which calls back into onReq or onResp on this
 * activity. For a show-message request, the message's extension text is parsed as a RouteMessage.
 * When its action is "route" and its value holds a "url", the splash activity starts with a deep
 * link carrying that URL; otherwise it starts without data. Any response, and any non-null
 * request, finishes this activity.
 */
package com.rendavel.reading.camp.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alvevel.yueduying.uimcn.MCNPlashActivity
import com.google.gson.JsonSyntaxException
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvalia.data.SocialConfig
import com.obvalia.utils.extension.JsonExt

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate and null before it.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, SocialConfig.getWeiXinAppID(), false)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        // A null request returns before finish() is reached.
        if (baseReq == null) {
            return
        }
        when (baseReq.type) {
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                Intent(this, MCNPlashActivity::class.java).apply {
                    // The as? cast yields null for any other request class, and the splash then
                    // starts without data.
                    val msg = (baseReq as? ShowMessageFromWX.Req?)
                    val data = msg?.let { it.message.messageExt }
                    if (!data.isNullOrEmpty()) {
                        try {
                            val intentMessage = try {
                                // Malformed JSON becomes null, so the splash still launches, just
                                // without a route.
                                JsonExt.commonGson.fromJson(data, RouteMessage::class.java)
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            if (intentMessage?.action == "route") {
                                // Expects a shape such as
                                // {"action":"route","value":{"url":"..."}}. If value is not a JSON
                                // object, asJsonObject throws, and the outer catch absorbs it with
                                // no route set.
                                val url = (intentMessage.value?.asJsonObject)?.get("url")?.asString
                                if (url != null) {
                                    // The URL is percent-encoded into the route parameter, so its
                                    // own "?" and "&" cannot split the outer query.
                                    val uri = Uri.parse("exampleapp://app.example/applinks?route=${Uri.encode(url)}")
                                    // Inside apply, this is the Intent, so this.data sets the
                                    // intent's URI, not the local string named data.
                                    this.data = uri
                                }
                            }
                        } catch (e: Throwable) {
                        }
                    }
                    // Runs whether or not a route was attached, so a show-message request always
                    // opens the splash.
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
