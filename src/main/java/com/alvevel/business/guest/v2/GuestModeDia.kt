/*
 * Shows a guest-mode prompt dialog. The close icon only dismisses it, and the book icon opens the
 * login route and then dismisses it. showDia builds a model with outside-touch and back
 * cancellation switched off and hands the new dialog to DialogManager for display.
 */
package com.alvevel.business.guest.v2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.config.IdRes
import app.config.LayoutRes
import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.widget.standdlg.BYDialogBaseModel
import com.alvevel.business.widget.standdlg.BaseStandardDlg
import com.alvevel.business.widget.standdlg.DialogManager
import com.obvalia.router.Router

class GuestModeDia : BaseStandardDlg() {

    companion object {

        fun showDia(activity: FragmentActivity): GuestModeDia {
            val model = BYDialogBaseModel()
            model.setmIsCancelOutside(false)
            model.setmIsCancelableBack(false)
            return GuestModeDia().apply {
                DialogManager.getInstance().showBYDialog(this, activity, model, null)
            }
        }
    }


    override fun getDialogLayoutRes(): Int {
        return LayoutRes.guest_dia_layout
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    /**
     * Listeners are attached only when a view is passed, and both icons are expected to exist in
     * the layout.
     */
    override fun initDialogView(view: View?) {
        if (view != null) {
            val ivClose = view.findViewById<ImageView>(IdRes.guest_dia_close)
            val ivBook = view.findViewById<ImageView>(IdRes.guest_icon)

            ivClose.setOnClickListener {
                dismiss()
            }

            ivBook.setOnClickListener {
                // The route opens from the tracked top activity, not from this dialog's own host.
                Router.instance().openUrl(ActivityTracker.top, GUEST_TO_LOGIN_ROUTE)
                dismiss()
            }
        }
    }

}
