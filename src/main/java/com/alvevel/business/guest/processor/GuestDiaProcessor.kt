/*
 * Decides which guest-login dialog to show for an activity when the account is a guest, based on
 * the GuestDia annotation on the activity's class. Both process methods store that annotation's
 * flags in a map keyed by class name, report an event, and then ask GuestLoginManager for either a
 * tab-page dialog or a plain one. Classes without the annotation get a fallback dialog. A cancel
 * that comes back with a class name finishes the stored activity when its flags allow it. Tab
 * clicks are relayed to GuestTabProcessor, with this object acting as the dialog.
 */
package com.alvevel.business.guest.processor

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView

import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.app.AppComponentHolder
import com.alvevel.business.guest.GuestDiaBean
import com.alvevel.business.guest.GuestDiaListener
import com.alvevel.business.guest.GuestLoginManager
import com.alvevel.business.guest.OnMockTabClick
import com.alvevel.business.guest.dia.GuestDia
import com.alvevel.business.guest.proxy.ErrorDiaProxy
import com.alvevel.business.guest.proxy.H5Proxy
import com.alvevel.business.guest.proxy.NormalDiaProxy
import com.obvalia.data.EventReporter

import java.lang.ref.WeakReference

object GuestDiaProcessor : GuestDiaListener, OnMockTabClick, TabDialog {

    /**
     * Keyed by activity class name. A later show for the same class overwrites the earlier entry,
     * and this object never removes entries.
     */
    private val guestDialogs: HashMap<String, GuestDiaBean> = HashMap()

    private const val DEFAULT_ILLEGAL_VALUE = -1

    /**
     * Reports only when both values are non-empty. The casts hold because isEmpty has already
     * ruled out null.
     */
    private fun report(event: String?, extra: String?) {
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(extra)) {
            EventReporter.reportEvent(event as String, extra as String)
        }
    }

    /**
     * Only clears GuestLoginManager state; no dialog is dismissed directly here.
     */
    override fun closeDialog() {
        Log.d("GuestDia", "need close dialog.")
        GuestLoginManager.clear()
    }

    /**
     * Passes the index and this object as the TabDialog; GuestTabProcessor delivers the change on
     * the main thread.
     */
    override fun onClickTab(index: Int) {
        GuestTabProcessor.notifyChange(index, this)
    }

    fun processDiaAnn(activity: FragmentActivity?) {
        val topActivity = ActivityTracker.getTop()
        Log.d("GuestDia", "activity is : $activity top is : $topActivity")
        // Non-guest accounts return without any dialog.
        if (AppComponentHolder.getAppComponent().account.isGuest) {
            if (activity == null) {
                return
            }
            val clazz: Class<out Activity?> = activity.javaClass
            // Only the first GuestDia annotation is used, because the method returns right after
            // handling it.
            for (annotation in clazz.annotations) {
                if (annotation is GuestDia) {
                    val dia: GuestDia = annotation
                    guestDialogs[clazz.name] = GuestDiaBean(
                        dia.isMain,
                        dia.isShowCancel, dia.isClose, WeakReference(activity)
                    )
                    report(dia.reportEvent, dia.reportContent)
                    if (dia.isMain) {
                        GuestLoginManager.showGuestDialogAtTabPage(
                            activity,
                            dia.isShowCancel,
                            NormalDiaProxy(clazz.name, this),
                            this
                        )
                    } else {
                        GuestLoginManager.showGuestDialog(
                            activity,
                            dia.isShowCancel,
                            NormalDiaProxy(clazz.name, this)
                        )
                    }
                    return
                }
            }
            // Reached only when the class has no GuestDia. It shows a cancelable dialog with an
            // error proxy and adds no map entry for the class.
            GuestLoginManager.showGuestDialog(
                activity, true,
                ErrorDiaProxy(WeakReference(activity))
            )
        }
    }

    /**
     * Null activities and activities that are not a FragmentActivity are ignored.
     */
    fun processErrorDia(activity: Activity?) {
        if (activity != null && activity is FragmentActivity) {
            processDiaAnn(activity)
        }
    }

    /**
     * Mirrors processDiaAnn, but every branch, including the fallback, wraps the web callback and
     * view in an H5Proxy instead of a name-based proxy.
     */
    fun processH5Dia(
        activity: FragmentActivity?,
        callback: WebBridge.BridgeCallback,
        view: BaseWebView?
    ) {
        if (AppComponentHolder.getAppComponent().account.isGuest) {
            if (activity == null) {
                return
            }
            val clazz: Class<out Activity?> = activity.javaClass
            for (annotation in clazz.annotations) {
                if (annotation is GuestDia) {
                    val dia: GuestDia = annotation
                    guestDialogs[clazz.name] =
                        GuestDiaBean(
                            dia.isMain,
                            dia.isShowCancel, dia.isClose, WeakReference(activity)
                        )
                    report(dia.reportEvent, dia.reportContent)
                    if (dia.isMain) {
                        GuestLoginManager.showGuestDialogAtTabPage(
                            activity,
                            dia.isShowCancel,
                            H5Proxy(callback, view), this
                        )
                    } else {
                        GuestLoginManager.showGuestDialog(
                            activity,
                            dia.isShowCancel,
                            H5Proxy(callback, view)
                        )
                    }
                    return
                }
            }
            GuestLoginManager.showGuestDialog(
                activity, true,
                H5Proxy(callback, view)
            )
        }
    }

    override fun registerSuccess(name: String) {
    }

    override fun registerCancel(name: String) {
        // Finishes the activity only if an entry exists for the name, its activity has not been
        // collected, and isClose is set. For example, a class annotated with isClose false stays
        // open after a cancel.
        if (guestDialogs[name] != null && guestDialogs[name]!!.activity.get() != null && guestDialogs[name]!!.isClose) {
            guestDialogs[name]!!.activity.get()!!.finish()
        }
    }

    override fun registerFail(name: String) {
    }
}
