/*
 * Binds the activity_sing_song layout, whose ConstraintLayout root holds a BaseBackTitle2View and
 * a FrameLayout. bind looks up both children by id and throws, naming the missing id, if either is
 * absent.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.weldalor.tongchuangxuetang.R;

/** @noinspection ALL*/
public final class ActivitySingSongBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseBackTitle2View backTitle;

    @NonNull
    public final FrameLayout flMediaContainer;

    /**
     * Refers to the same object as rootView; bind assigns it from the root instead of searching
     * for it.
     */
    @NonNull
    public final ConstraintLayout main;

    private ActivitySingSongBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull BaseBackTitle2View backTitle,
                                    @NonNull FrameLayout flMediaContainer,
                                    @NonNull ConstraintLayout main) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.flMediaContainer = flMediaContainer;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingSongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingSongBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the attach below happens only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sing_song, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingSongBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // backTitle is checked first, so if both children are missing the exception names
            // backTitle.
            id = R.id.backTitle;
            BaseBackTitle2View backTitle = ViewBindings.findChildViewById(rootView, id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.fl_media_container;
            FrameLayout flMediaContainer = ViewBindings.findChildViewById(rootView, id);
            if (flMediaContainer == null) {
                break missingId;
            }

            // findChildViewById never matches the root itself, so the root's own view is obtained
            // by casting rootView. A root of another type throws ClassCastException here.
            ConstraintLayout main = (ConstraintLayout) rootView;

            return new ActivitySingSongBinding((ConstraintLayout) rootView, backTitle,
                    flMediaContainer, main);
        }
        // id still holds the last id tried, the one whose lookup returned null, and is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
