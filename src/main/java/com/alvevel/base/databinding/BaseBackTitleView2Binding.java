/*
 * Gives typed access to the views of the back-arrow title bar layout. inflate builds
 * LayoutRes.base_back_title_view2 and passes the root to bind, which finds the back icon and title
 * text by ID and throws if either is absent. rootBackView is not looked up: it is the root itself.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

public final class BaseBackTitleView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ConstraintLayout rootBackView;

  @NonNull
  public final TextView tvTitle;

  private BaseBackTitleView2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTitleBack, @NonNull ConstraintLayout rootBackView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTitleBack = ivTitleBack;
    this.rootBackView = rootBackView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseBackTitleView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBackTitleView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. The addView
    // below does the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes.base_back_title_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseBackTitleView2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any break skips the return and falls through to the throw with id still holding the last ID
    // tried, so a missing title reports the resource name of IdRes.tvTitle.
    missingId: {
      id = IdRes.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      // This is a cast, not a lookup: bind requires the root to be a ConstraintLayout and
      // otherwise fails with ClassCastException rather than the missing-ID error.
      ConstraintLayout rootBackView = (ConstraintLayout) rootView;

      id = IdRes.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BaseBackTitleView2Binding((ConstraintLayout) rootView, ivTitleBack,
          rootBackView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
