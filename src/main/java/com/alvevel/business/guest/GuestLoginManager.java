/*
 * Static entry points for the guest-login feature that keep no state of their own. Each method
 * looks up the service registered under "/login/guest/login" in ServiceManager and passes its
 * arguments on only when that object implements IGuestLoginService. When nothing is registered, or
 * the object is of another type, the call does nothing and reports no error.
 */
package com.alvevel.business.guest;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.service.IGuestLoginService;

import app.service.ServiceManager;

public class GuestLoginManager {
    public static void clear() {
        Object guestService = ServiceManager.getService("/login/guest/login");
        if (guestService instanceof IGuestLoginService) {
            ((IGuestLoginService)guestService).clear();
        }
    }

    public static void showGuestDialog(FragmentActivity activity, boolean cancelable, OnAction onAction) {
        Object guestService = ServiceManager.getService("/login/guest/login");
        if (guestService instanceof IGuestLoginService) {
            ((IGuestLoginService)guestService).showGuestDialog(activity,cancelable,onAction);
        }
    }

    public static void showGuestDialogAtTabPage(FragmentActivity activity, boolean cancelable, OnAction onAction,OnMockTabClick onMockTabClick) {
        Object guestService = ServiceManager.getService("/login/guest/login");
        if (guestService instanceof IGuestLoginService) {
            ((IGuestLoginService)guestService).showGuestDialogAtTabPage(activity,cancelable,onAction,onMockTabClick);
        }
    }
}
