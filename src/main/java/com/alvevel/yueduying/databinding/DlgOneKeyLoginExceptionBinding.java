/*
 * Binds the dlg_one_key_login_exception layout, rooted in a ConstraintLayout, to one image view
 * and one text view. inflate creates the tree and passes it to bind. bind resolves both children
 * by id and either returns the binding or throws naming the absent one.
 */
package com.alvevel.yueduying.databinding;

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

import com.weldalor.tongchuangxuetang.R;

/**
 * Only bind creates instances, so both child fields are always non-null.
 */
@SuppressWarnings("CheckResult")
public final class DlgOneKeyLoginExceptionBinding implements ViewBinding {
  /**
   * getRoot returns this field with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final TextView tvGoToLogin;

  /**
   * Both views come from bind after their null checks.
   */
  private DlgOneKeyLoginExceptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCloseDialog, @NonNull TextView tvGoToLogin) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.tvGoToLogin = tvGoToLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgOneKeyLoginExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws NullPointerException at addView.
   */
  @NonNull
  public static DlgOneKeyLoginExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes root the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.dlg_one_key_login_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The image view is looked up before the text view, so if both are absent the error names
   * iv_close_dialog.
   */
  @NonNull
  public static DlgOneKeyLoginExceptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup and skips straight to the throw.
    missingId: {
      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.tv_go_to_login;
      TextView tvGoToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToLogin == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DlgOneKeyLoginExceptionBinding((ConstraintLayout) rootView, ivCloseDialog,
          tvGoToLogin);
    }
    // The resource name makes the exception message identify the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
