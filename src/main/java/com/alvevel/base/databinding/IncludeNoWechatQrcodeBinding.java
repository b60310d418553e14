/*
 * Gives typed access to the layout shown when a WeChat QR code is missing. It binds two nested
 * ConstraintLayouts, a RelativeLayout, three image views and one text view under a
 * ConstraintLayout root. inflate builds the tree, adds it to the parent only on request, and then
 * calls bind. bind looks up the seven children in a fixed order and throws at the first missing
 * one. A holder is returned only when all seven resolve.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

public final class IncludeNoWechatQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clLl and clParent are found below the root, so neither one is the root itself.
   */
  @NonNull
  public final ConstraintLayout clLl;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivNoWechatCode;

  @NonNull
  public final RelativeLayout llNoWechatCode;

  /**
   * Bound as an ImageView, so callers must use ImageView methods on tvTips, not TextView ones.
   */
  @NonNull
  public final ImageView tvTips;

  @NonNull
  public final TextView tvTop;

  private IncludeNoWechatQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLl, @NonNull ConstraintLayout clParent,
      @NonNull ImageView ivClose, @NonNull ImageView ivNoWechatCode,
      @NonNull RelativeLayout llNoWechatCode, @NonNull ImageView tvTips, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.clLl = clLl;
    this.clParent = clParent;
    this.ivClose = ivClose;
    this.ivNoWechatCode = ivNoWechatCode;
    this.llNoWechatCode = llNoWechatCode;
    this.tvTips = tvTips;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoWechatQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoWechatQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(LayoutRes.include_no_wechat_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoWechatQrcodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // id holds the last id tried. For example, if cl_ll, cl_parent and iv_close are found but
    // iv_no_wechat_code is not, the message names iv_no_wechat_code, and the last three views are
    // never searched.
    missingId: {
      id = IdRes.cl_ll;
      ConstraintLayout clLl = ViewBindings.findChildViewById(rootView, id);
      if (clLl == null) {
        break missingId;
      }

      id = IdRes.cl_parent;
      ConstraintLayout clParent = ViewBindings.findChildViewById(rootView, id);
      if (clParent == null) {
        break missingId;
      }

      // The image viewer binding uses the same IdRes.iv_close. The search covers only this root's
      // children, so it matches this layout's close view.
      id = IdRes.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes.iv_no_wechat_code;
      ImageView ivNoWechatCode = ViewBindings.findChildViewById(rootView, id);
      if (ivNoWechatCode == null) {
        break missingId;
      }

      id = IdRes.ll_no_wechat_code;
      RelativeLayout llNoWechatCode = ViewBindings.findChildViewById(rootView, id);
      if (llNoWechatCode == null) {
        break missingId;
      }

      id = IdRes.tv_tips;
      ImageView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = IdRes.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new IncludeNoWechatQrcodeBinding((ConstraintLayout) rootView, clLl, clParent, ivClose,
          ivNoWechatCode, llNoWechatCode, tvTips, tvTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
