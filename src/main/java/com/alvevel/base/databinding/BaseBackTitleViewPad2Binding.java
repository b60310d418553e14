/*
 * Typed view holder for the back-title bar layout LayoutRes.base_back_title_view_pad2, with the
 * same members and lookups as BaseBackTitleView2Binding. inflate produces the root view, and bind
 * resolves the back icon and then the title text from it, throwing on the first one absent.
 * getRoot and rootBackView return the same ConstraintLayout.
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

public final class BaseBackTitleViewPad2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ConstraintLayout rootBackView;

  @NonNull
  public final TextView tvTitle;

  private BaseBackTitleViewPad2Binding(@NonNull ConstraintLayout rootView,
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
  public static BaseBackTitleViewPad2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBackTitleViewPad2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens separately below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.base_back_title_view_pad2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseBackTitleViewPad2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing ID for getResourceName;
    // the back icon is checked before the title.
    missingId: {
      id = IdRes.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      // Reuses the root instead of searching for it, so bind only succeeds when the root is a
      // ConstraintLayout.
      ConstraintLayout rootBackView = (ConstraintLayout) rootView;

      id = IdRes.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BaseBackTitleViewPad2Binding((ConstraintLayout) rootView, ivTitleBack,
          rootBackView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
