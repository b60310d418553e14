/*
 * Maps the dlg_privacy_layout tree, whose root is a LinearLayout, to four text views and vgBody.
 * The inflate overloads build the tree and delegate to bind. bind searches for the text views by
 * id and uses the root itself as vgBody. It returns a binding only when all four text views are
 * found and otherwise throws naming the first one absent.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance.
 */
@SuppressWarnings("CheckResult")
public final class DlgPrivacyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textTitle;

  /**
   * The same object as rootView, since bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout vgBody;

  /**
   * vgBody and rootView arrive as one reference, and the text views arrive already null-checked.
   */
  private DlgPrivacyLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView textCancel,
      @NonNull TextView textConfirm, @NonNull TextView textDesc, @NonNull TextView textTitle,
      @NonNull LinearLayout vgBody) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
    this.vgBody = vgBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static DlgPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind then casts.
    View root = inflater.inflate(R.layout.dlg_privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for cancel, confirm, description and title in that order and stops at the first
   * absent view.
   */
  @NonNull
  public static DlgPrivacyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out carries the missing id to the throw below.
    missingId: {
      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textConfirm;
      TextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Taking vgBody from the root means it is never searched for and never reported as missing.
      LinearLayout vgBody = (LinearLayout) rootView;

      // This second cast of the same root repeats the vgBody cast, so any root-type failure has
      // already occurred above.
      return new DlgPrivacyLayoutBinding((LinearLayout) rootView, textCancel, textConfirm,
          textDesc, textTitle, vgBody);
    }
    // The numeric id becomes a resource name so the NullPointerException names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
