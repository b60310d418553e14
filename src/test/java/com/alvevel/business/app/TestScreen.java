package com.alvevel.business.app;

import android.view.View;
import android.widget.FrameLayout;

import com.alvevel.base.base.BaseAppActivity;
import com.alvevel.business.widget.NavigationBar;

import app.config.IdRes;

/** A screen of the tests built on the app's base activity: a root view holding a navigation bar. */
public class TestScreen extends BaseAppActivity {

    @Override
    protected View getContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setId(IdRes.rootView);
        NavigationBar navBar = new NavigationBar(this, null);
        navBar.setId(IdRes.navBar);
        root.addView(navBar);
        return root;
    }

    public NavigationBar navBar() {
        return mNavBar;
    }
}
