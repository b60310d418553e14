/*
 * Gives typed access to the three image views of the image viewer dialog layout. The first inflate
 * delegates to the second, which builds the view tree and passes its root to bind. bind finds each
 * child under the root and builds an immutable holder. If a view is missing, or the root is not a
 * ConstraintLayout, no binding is returned.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

public final class DlgImageViewerBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivImageButton;

  @NonNull
  public final AppCompatImageView ivImageContent;

  private DlgImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivImageButton,
      @NonNull AppCompatImageView ivImageContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImageButton = ivImageButton;
    this.ivImageContent = ivImageContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create matching layout params, and attaching happens on
    // the next step. So attachToParent true needs a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(LayoutRes.dlg_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgImageViewerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, if iv_close is found but iv_image_button is not, the exception names
    // iv_image_button and iv_image_content is never searched.
    missingId: {
      id = IdRes.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes.iv_image_button;
      AppCompatImageView ivImageButton = ViewBindings.findChildViewById(rootView, id);
      if (ivImageButton == null) {
        break missingId;
      }

      id = IdRes.iv_image_content;
      AppCompatImageView ivImageContent = ViewBindings.findChildViewById(rootView, id);
      if (ivImageContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new DlgImageViewerBinding((ConstraintLayout) rootView, ivClose, ivImageButton,
          ivImageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
