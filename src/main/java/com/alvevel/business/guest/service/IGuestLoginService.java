/*
 * Contract the object registered for guest login must meet: show the guest dialog, optionally on a
 * tab page with a mock tab-click callback, clear its state, and initialise from a Context.
 */
package com.alvevel.business.guest.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;

import app.config.Initializer;

public interface IGuestLoginService extends Initializer {
    void showGuestDialog(FragmentActivity activity, boolean cancelable, OnAction onAction);

    void showGuestDialogAtTabPage(FragmentActivity activity, boolean cancelable, OnAction onAction, OnMockTabClick onMockTabClick);

    void clear();

    @Override
    void init(Context context);
}
