/*
 * Gives typed access to the views of the activity_mcn_main_tab layout: a ViewPager2, a
 * LinearLayout, three FrameLayouts, and for each of the home, mall and my tabs a LinearLayout, an
 * ImageView, a LottieAnimationView and a TextView. Either inflate overload inflates the layout and
 * hands the root to bind. bind resolves all seventeen children by id in a fixed order before
 * calling the private constructor. A single missing child makes bind throw rather than return a
 * partly filled binding.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.weldalor.tongchuangxuetang.R;

/** @noinspection ALL */
public final class ActivityMcnMainTabBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot as a FrameLayout, the type bind casts the inflated
     * root to.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bottomNavContainer;

    @NonNull
    public final FrameLayout flBottom;

    @NonNull
    public final FrameLayout flUpdate;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final ImageView ivTabHome;

    @NonNull
    public final ImageView ivTabMall;

    @NonNull
    public final ImageView ivTabMy;

    /**
     * These come from the Lottie library; bind only finds these views and does not load or start
     * any animation.
     */
    @NonNull
    public final LottieAnimationView lottieTabHome;

    @NonNull
    public final LottieAnimationView lottieTabMall;

    @NonNull
    public final LottieAnimationView lottieTabMy;

    @NonNull
    public final LinearLayout tabHome;

    @NonNull
    public final LinearLayout tabMall;

    @NonNull
    public final LinearLayout tabMy;

    @NonNull
    public final TextView tvTabHome;

    @NonNull
    public final TextView tvTabMall;

    @NonNull
    public final TextView tvTabMy;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Reachable only through bind, which passes arguments it has already checked for null; nothing
     * is validated here.
     */
    private ActivityMcnMainTabBinding(@NonNull FrameLayout rootView,
                                      @NonNull LinearLayout bottomNavContainer,
                                      @NonNull FrameLayout flBottom, @NonNull FrameLayout flUpdate,
                                      @NonNull FrameLayout flVideo, @NonNull ImageView ivTabHome,
                                      @NonNull ImageView ivTabMall, @NonNull ImageView ivTabMy,
                                      @NonNull LottieAnimationView lottieTabHome,
                                      @NonNull LottieAnimationView lottieTabMall,
                                      @NonNull LottieAnimationView lottieTabMy,
                                      @NonNull LinearLayout tabHome, @NonNull LinearLayout tabMall,
                                      @NonNull LinearLayout tabMy, @NonNull TextView tvTabHome,
                                      @NonNull TextView tvTabMall, @NonNull TextView tvTabMy,
                                      @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomNavContainer = bottomNavContainer;
        this.flBottom = flBottom;
        this.flUpdate = flUpdate;
        this.flVideo = flVideo;
        this.ivTabHome = ivTabHome;
        this.ivTabMall = ivTabMall;
        this.ivTabMy = ivTabMy;
        this.lottieTabHome = lottieTabHome;
        this.lottieTabMall = lottieTabMall;
        this.lottieTabMy = lottieTabMy;
        this.tabHome = tabHome;
        this.tabMall = tabMall;
        this.tabMy = tabMy;
        this.tvTabHome = tvTabHome;
        this.tvTabMall = tvTabMall;
        this.tvTabMy = tvTabMy;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMcnMainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no parent layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMcnMainTabBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Every id in this file comes from the app's R class imported at the top. attachToRoot is
        // false so that attaching can be done below, only when asked.
        View root = inflater.inflate(R.layout.activity_mcn_main_tab, parent, false);
        // A true attachToParent with a null parent fails with a NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Called after attaching, so a failed bind leaves the root already inside parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMcnMainTabBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it holds the id that was missing.
        int id;
        // Any null lookup breaks out of this labelled block to the throw at its end; only full
        // success returns from within.
        missingId: {
            id = R.id.bottom_nav_container;
            // findChildViewById skips rootView itself and returns null if rootView is not a
            // ViewGroup, so the first check would then fail.
            LinearLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavContainer == null) {
                break missingId;
            }

            id = R.id.fl_bottom;
            FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
            if (flBottom == null) {
                break missingId;
            }

            id = R.id.fl_update;
            FrameLayout flUpdate = ViewBindings.findChildViewById(rootView, id);
            if (flUpdate == null) {
                break missingId;
            }

            id = R.id.fl_video;
            FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
            if (flVideo == null) {
                break missingId;
            }

            id = R.id.iv_tab_home;
            ImageView ivTabHome = ViewBindings.findChildViewById(rootView, id);
            if (ivTabHome == null) {
                break missingId;
            }

            id = R.id.iv_tab_mall;
            ImageView ivTabMall = ViewBindings.findChildViewById(rootView, id);
            if (ivTabMall == null) {
                break missingId;
            }

            id = R.id.iv_tab_my;
            ImageView ivTabMy = ViewBindings.findChildViewById(rootView, id);
            if (ivTabMy == null) {
                break missingId;
            }

            id = R.id.lottie_tab_home;
            LottieAnimationView lottieTabHome = ViewBindings.findChildViewById(rootView, id);
            if (lottieTabHome == null) {
                break missingId;
            }

            id = R.id.lottie_tab_mall;
            LottieAnimationView lottieTabMall = ViewBindings.findChildViewById(rootView, id);
            if (lottieTabMall == null) {
                break missingId;
            }

            id = R.id.lottie_tab_my;
            LottieAnimationView lottieTabMy = ViewBindings.findChildViewById(rootView, id);
            if (lottieTabMy == null) {
                break missingId;
            }

            id = R.id.tab_home;
            LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
            if (tabHome == null) {
                break missingId;
            }

            id = R.id.tab_mall;
            LinearLayout tabMall = ViewBindings.findChildViewById(rootView, id);
            if (tabMall == null) {
                break missingId;
            }

            id = R.id.tab_my;
            LinearLayout tabMy = ViewBindings.findChildViewById(rootView, id);
            if (tabMy == null) {
                break missingId;
            }

            id = R.id.tv_tab_home;
            TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
            if (tvTabHome == null) {
                break missingId;
            }

            id = R.id.tv_tab_mall;
            TextView tvTabMall = ViewBindings.findChildViewById(rootView, id);
            if (tvTabMall == null) {
                break missingId;
            }

            id = R.id.tv_tab_my;
            TextView tvTabMy = ViewBindings.findChildViewById(rootView, id);
            if (tvTabMy == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // Checked last, so if this and an earlier view are both missing, the earlier one is
            // the one reported.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casting assumes the layout root is a FrameLayout; another root type throws
            // ClassCastException here.
            return new ActivityMcnMainTabBinding((FrameLayout) rootView, bottomNavContainer, flBottom,
                    flUpdate, flVideo, ivTabHome, ivTabMall, ivTabMy, lottieTabHome, lottieTabMall,
                    lottieTabMy, tabHome, tabMall, tabMy, tvTabHome, tvTabMall, tvTabMy, viewPager);
        }
        // Converts the stored id to its package:id/entry name, for example ending in :id/fl_update
        // when fl_update was the first lookup to return null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
