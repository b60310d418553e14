/*
 * Wraps the update dialog layout LayoutIds.dlg_app_force_update2, resolving IDs through
 * app.res.LayoutIds and app.res.ViewIds rather than the app.config classes used by the title and
 * media bindings. It holds the close icon and five TextViews (close, two start-update texts,
 * description and name), and has no picture or background view. inflate creates the tree and calls
 * bind, which checks each child in order and throws at the first missing ID. getRoot returns the
 * ConstraintLayout root.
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

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DlgAppForceUpdate2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvStartUpdate;

  @NonNull
  public final TextView tvStartUpdateForce;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvUpdateName;

  private DlgAppForceUpdate2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvClose, @NonNull TextView tvStartUpdate,
      @NonNull TextView tvStartUpdateForce, @NonNull TextView tvUpdateDesc,
      @NonNull TextView tvUpdateName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvClose = tvClose;
    this.tvStartUpdate = tvStartUpdate;
    this.tvStartUpdateForce = tvStartUpdateForce;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvUpdateName = tvUpdateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAppForceUpdate2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAppForceUpdate2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params and the returned view is the
    // layout root, which bind needs; attaching is done by addView and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.dlg_app_force_update2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAppForceUpdate2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the throw with id holding that child's ID. Because the checks run in
    // field order, a layout missing both tv_start_update and tv_update_name reports only
    // tv_start_update.
    missingId: {
      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = ViewIds.tv_start_update;
      TextView tvStartUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartUpdate == null) {
        break missingId;
      }

      // Both start-update texts must be present even if a caller shows just one of them, since
      // bind rejects the layout when either is absent.
      id = ViewIds.tv_start_update_force;
      TextView tvStartUpdateForce = ViewBindings.findChildViewById(rootView, id);
      if (tvStartUpdateForce == null) {
        break missingId;
      }

      id = ViewIds.tv_update_desc;
      TextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      id = ViewIds.tv_update_name;
      TextView tvUpdateName = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new DlgAppForceUpdate2Binding((ConstraintLayout) rootView, ivClose, tvClose,
          tvStartUpdate, tvStartUpdateForce, tvUpdateDesc, tvUpdateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for a missing view; the ID's resource name is appended to
    // make the layout mismatch identifiable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
