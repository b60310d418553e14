/*
 * Maps guest-login dialog outcomes onto GuestDiaListener register callbacks, passing each one the
 * name given at construction; dismissal and onShowShanyanDlg do nothing.
 */
package com.alvevel.business.guest.proxy

import com.alvevel.business.guest.GuestDiaListener
import com.alvevel.business.guest.OnAction

class NormalDiaProxy(val name : String,val listener: GuestDiaListener) : OnAction {
    override fun onDismiss() {

    }

    override fun onShowShanyanDlg() {
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        listener.registerSuccess(name)
    }

    override fun onCancel() {
        listener.registerCancel(name)
    }

    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        listener.registerFail(name)
    }
}
