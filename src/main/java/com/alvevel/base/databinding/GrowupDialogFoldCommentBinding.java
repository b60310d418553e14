/*
 * Gives typed access to the fold-comment dialog layout: a Group, three text views and two plain
 * views under a ConstraintLayout root. inflate builds the tree, adds it to the parent only when
 * asked, and passes it to bind. bind checks the six children in declaration order and stops at the
 * first one missing. Only a complete set produces an immutable holder; otherwise construction
 * fails with an exception that names the missing id.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

public final class GrowupDialogFoldCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references.
   * So setting visibility on groupFold changes all of those views at once.
   */
  @NonNull
  public final Group groupFold;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvFold;

  @NonNull
  public final AppCompatTextView tvReport;

  /**
   * Typed as plain View, so only View methods are available on vline1 and vline2 without a cast.
   */
  @NonNull
  public final View vline1;

  @NonNull
  public final View vline2;

  private GrowupDialogFoldCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupFold, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvFold, @NonNull AppCompatTextView tvReport, @NonNull View vline1,
      @NonNull View vline2) {
    this.rootView = rootView;
    this.groupFold = groupFold;
    this.tvCancel = tvCancel;
    this.tvFold = tvFold;
    this.tvReport = tvReport;
    this.vline1 = vline1;
    this.vline2 = vline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrowupDialogFoldCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrowupDialogFoldCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it after inflation.
    View root = inflater.inflate(LayoutRes.growup_dialog_fold_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrowupDialogFoldCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The six lookups run in field order. If groupFold, tvCancel and tvFold exist but tvReport
    // does not, id is IdRes.tvReport at the break, and vline1 and vline2 are never searched.
    missingId: {
      id = IdRes.groupFold;
      Group groupFold = ViewBindings.findChildViewById(rootView, id);
      if (groupFold == null) {
        break missingId;
      }

      id = IdRes.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = IdRes.tvFold;
      AppCompatTextView tvFold = ViewBindings.findChildViewById(rootView, id);
      if (tvFold == null) {
        break missingId;
      }

      id = IdRes.tvReport;
      AppCompatTextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = IdRes.vline1;
      View vline1 = ViewBindings.findChildViewById(rootView, id);
      if (vline1 == null) {
        break missingId;
      }

      id = IdRes.vline2;
      View vline2 = ViewBindings.findChildViewById(rootView, id);
      if (vline2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new GrowupDialogFoldCommentBinding((ConstraintLayout) rootView, groupFold, tvCancel,
          tvFold, tvReport, vline1, vline2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
