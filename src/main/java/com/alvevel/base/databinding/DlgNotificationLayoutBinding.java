/*
 * Gives typed access to three text views and a body container in the notification dialog layout.
 * inflate builds the view tree without attaching it, adds it to the parent on request, and then
 * calls bind. bind checks the three text views in order and stops at the first one missing. The
 * body container is not looked up by id; it is the root itself, so vgBody and getRoot return the
 * same LinearLayout.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

public final class DlgNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textDesc;

  /**
   * This is the same object as rootView, taken from the root in bind rather than found among its
   * children.
   */
  @NonNull
  public final LinearLayout vgBody;

  private DlgNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textCancel, @NonNull TextView textConfirm, @NonNull TextView textDesc,
      @NonNull LinearLayout vgBody) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
    this.textDesc = textDesc;
    this.vgBody = vgBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets bind receive this layout's own root, not the parent. The
    // parent still supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.dlg_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgNotificationLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = IdRes.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = IdRes.textConfirm;
      TextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = IdRes.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      // The root view itself serves as vgBody.
      LinearLayout vgBody = (LinearLayout) rootView;

      // findChildViewById searches the root's children, not the root, so the root is cast and used
      // directly. Both casts throw ClassCastException if the root is not a LinearLayout.
      return new DlgNotificationLayoutBinding((LinearLayout) rootView, textCancel, textConfirm,
          textDesc, vgBody);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not define the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
