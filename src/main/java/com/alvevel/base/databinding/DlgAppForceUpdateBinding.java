/*
 * Binds the full update dialog layout LayoutIds.dlg_app_force_update to typed fields using the
 * app.res ID classes. It adds a picture and a background View to the close icon and five texts
 * that DlgAppForceUpdate2Binding has. inflate expands the layout and delegates to bind. bind
 * verifies the eight children one after another and throws naming the first ID it cannot find.
 * Callers read the public fields directly, and getRoot exposes the ConstraintLayout root.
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

public final class DlgAppForceUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUpdatePic;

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

  /**
   * Declared as plain View, so the lookup accepts any view class under v_update_bg.
   */
  @NonNull
  public final View vUpdateBg;

  private DlgAppForceUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivUpdatePic, @NonNull TextView tvClose, @NonNull TextView tvStartUpdate,
      @NonNull TextView tvStartUpdateForce, @NonNull TextView tvUpdateDesc,
      @NonNull TextView tvUpdateName, @NonNull View vUpdateBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUpdatePic = ivUpdatePic;
    this.tvClose = tvClose;
    this.tvStartUpdate = tvStartUpdate;
    this.tvStartUpdateForce = tvStartUpdateForce;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvUpdateName = tvUpdateName;
    this.vUpdateBg = vUpdateBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAppForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAppForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only contributes layout params because attachToRoot is false; the
    // explicit addView that follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.dlg_app_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a binding failure leaves the already-attached root in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DlgAppForceUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every check writes id before searching, so breaking out leaves the failing ID for the error
    // message. For example, with only tv_close missing, ivClose and ivUpdatePic resolve and the
    // third check breaks with id equal to ViewIds.tv_close.
    missingId: {
      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_update_pic;
      // Assigning the generic lookup result casts it to ImageView; a different view class under
      // this ID throws ClassCastException rather than reaching the missing-ID path.
      ImageView ivUpdatePic = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdatePic == null) {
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

      id = ViewIds.v_update_bg;
      View vUpdateBg = ViewBindings.findChildViewById(rootView, id);
      if (vUpdateBg == null) {
        break missingId;
      }

      // All eight children are known to be non-null here, which lets the fields carry @NonNull;
      // the root cast to ConstraintLayout is the last check and can still fail.
      return new DlgAppForceUpdateBinding((ConstraintLayout) rootView, ivClose, ivUpdatePic,
          tvClose, tvStartUpdate, tvStartUpdateForce, tvUpdateDesc, tvUpdateName, vUpdateBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing ID is appended so the error identifies which view the
    // layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
