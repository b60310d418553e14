/*
 * Wraps the permission-tips layout by looking up its title text, left and right text views, middle
 * view and inner dialog container, and keeps them in final fields. The inflate methods create the
 * layout and pass its root to bind, which checks each required child in a fixed order. bind builds
 * the object only if every child is found; otherwise it reports the first missing id.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.layout.LayoutIds;
import app.view.ids.ViewIds;

/**
 * 自定义权限申请弹窗视图布局
 */
public final class PermissionTipsViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout perDlgRoot;

  @NonNull
  public final View perMiddleView;

  /**
   * The same object as rootView, taken by casting the root itself rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout perRoot;

  @NonNull
  public final TextView tvPerDlgTitle;

  @NonNull
  public final TextView tvPerLeft;

  @NonNull
  public final TextView tvPerRight;

  private PermissionTipsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout perDlgRoot, @NonNull View perMiddleView,
      @NonNull ConstraintLayout perRoot, @NonNull TextView tvPerDlgTitle,
      @NonNull TextView tvPerLeft, @NonNull TextView tvPerRight) {
    this.rootView = rootView;
    this.perDlgRoot = perDlgRoot;
    this.perMiddleView = perMiddleView;
    this.perRoot = perRoot;
    this.tvPerDlgTitle = tvPerDlgTitle;
    this.tvPerLeft = tvPerLeft;
    this.tvPerRight = tvPerRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of layout '@layout/permission_tips_view'
   */
  @NonNull
  public static PermissionTipsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of layout '@layout/permission_tips_view'
   */
  @NonNull
  public static PermissionTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent only supplies layout params here.
    View root = inflater.inflate(LayoutIds.permission_tips_view, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionTipsViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view's id.
    int id;
    missingId: {
      // Only the first missing view in this lookup order is ever reported.
      id = ViewIds.perDlgRoot;
      ConstraintLayout perDlgRoot = ViewBindings.findChildViewById(rootView, id);
      if (perDlgRoot == null) {
        break missingId;
      }

      id = ViewIds.per_middle_view;
      View perMiddleView = ViewBindings.findChildViewById(rootView, id);
      if (perMiddleView == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException rather than the
      // missing-view error.
      ConstraintLayout perRoot = (ConstraintLayout) rootView;

      id = ViewIds.tvPerDlgTitle;
      TextView tvPerDlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPerDlgTitle == null) {
        break missingId;
      }

      id = ViewIds.tvPerLeft;
      TextView tvPerLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPerLeft == null) {
        break missingId;
      }

      id = ViewIds.tvPerRight;
      TextView tvPerRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPerRight == null) {
        break missingId;
      }

      return new PermissionTipsViewBinding((ConstraintLayout) rootView, perDlgRoot,
          perMiddleView, perRoot, tvPerDlgTitle, tvPerLeft, tvPerRight);
    }
    // id still holds the id assigned just before the failed lookup. For example, if perDlgRoot is
    // found but per_middle_view is not, the message names per_middle_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
