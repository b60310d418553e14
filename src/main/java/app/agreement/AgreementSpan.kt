/*
 * A span that, when clicked, opens one of two fixed web pages through WebNavigator, picked by its
 * type, and draws its text in a set color without an underline.
 */
package app.agreement

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alvevel.base.manager.WebNavigator
import com.weldalor.tongchuangxuetang.R
import java.lang.ref.WeakReference

// type 1 opens the terms of service, type 2 the privacy policy
class AgreementSpan(
    var type: Int,
    var activity: Activity
) :
    ClickableSpan() {
    /**
     * Clicking and drawing go through this reference and do nothing once it has been cleared.
     */
    private val ref: WeakReference<Activity> = WeakReference(activity)

    override fun onClick(view: View) {
        // A click does nothing for any type other than 1 or 2.
        when (type) {
            1 -> {
                ref.get()?.let {
                    WebNavigator.openWeb(
                        it,
                        "https://www.vendor.example/app/terms-of-service.html"
                    )
                }
            }
            2 -> {
                ref.get()?.let {
                    WebNavigator.openWeb(
                        it,
                        "https://www.vendor.example/app/privacy/"
                    )
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the default link color and underline first, and the lines below
        // then override them.
        super.updateDrawState(ds)
        ref.get()?.let {
            ds.isUnderlineText = false
            ds.color = activity.getColor(R.color.c_ff5005)
            ds.clearShadowLayer()
        }
    }
}
