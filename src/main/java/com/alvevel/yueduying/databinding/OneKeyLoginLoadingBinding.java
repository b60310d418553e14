/*
 * Wraps the one_key_login_loading layout, whose root is a ConstraintLayout, in a ViewBinding that
 * holds a typed reference to its imvLoading child. Both inflate overloads funnel into bind, which
 * finds the child and builds the binding; the one-argument form inflates without a parent. If the
 * child is absent, bind throws a NullPointerException naming the missing resource.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cydevex.ui.widget.LottieFixView;

import com.weldalor.tongchuangxuetang.R;

public final class OneKeyLoginLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieFixView imvLoading;

  private OneKeyLoginLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieFixView imvLoading) {
    this.rootView = rootView;
    this.imvLoading = imvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneKeyLoginLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeyLoginLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params without adding the view; the
    // explicit addView below does the attach, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.one_key_login_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyLoginLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one shared exit, and id still holds the
    // resource being looked up when the break happens.
    missingId: {
      id = R.id.imvLoading;
      LottieFixView imvLoading = ViewBindings.findChildViewById(rootView, id);
      if (imvLoading == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new OneKeyLoginLoadingBinding((ConstraintLayout) rootView, imvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
