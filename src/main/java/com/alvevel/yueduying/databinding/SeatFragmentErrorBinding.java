/*
 * Binds the seat_fragment_error layout, a ConstraintLayout root with a close image and a retry
 * text, to typed fields. The root is exposed twice, privately through getRoot and publicly as the
 * rootView field, and bind stores the same cast view in both. Lookups run in declaration order and
 * the first missing child aborts bind with a NullPointerException naming it.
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

public final class SeatFragmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView imgClosePort;

  @NonNull
  public final TextView ivReTry;

  /**
   * Holds the same object that getRoot returns, since bind passes one cast root into both
   * constructor slots.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private SeatFragmentErrorBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView imgClosePort, @NonNull TextView ivReTry,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.imgClosePort = imgClosePort;
    this.ivReTry = ivReTry;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SeatFragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatFragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.seat_fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatFragmentErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_close_port is checked before iv_re_try; if both are missing, the exception names
      // img_close_port because the first failure breaks out.
      id = R.id.img_close_port;
      ImageView imgClosePort = ViewBindings.findChildViewById(rootView, id);
      if (imgClosePort == null) {
        break missingId;
      }

      id = R.id.iv_re_try;
      TextView ivReTry = ViewBindings.findChildViewById(rootView, id);
      if (ivReTry == null) {
        break missingId;
      }

      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Argument order is root, close, retry, alias: the cast root becomes rootView_ for getRoot
      // and the local rootView_ fills the public rootView field, both the same view.
      return new SeatFragmentErrorBinding((ConstraintLayout) rootView, imgClosePort, ivReTry,
          rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
