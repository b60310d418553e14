/*
 * Holds one tab listener and relays guest tab changes to it on the main thread. Registering
 * replaces any previous listener.
 */
package com.alvevel.business.guest.processor

import android.os.Handler
import android.os.Looper

object GuestTabProcessor {

    private var listener: TabChangeListener? = null

    /**
     * 通知游客UI转变
     */
    fun notifyChange(id: Int, dialog: TabDialog) {
        // With no listener registered, the change is dropped.
        listener?.apply {
            Handler(Looper.getMainLooper()).post {
                onChange(id, dialog)
            }
        }
    }

    fun registerTabListener(listener: TabChangeListener) {
        this.listener = listener
    }

    fun unregisterTabListener() {
        listener = null
    }
}
