/*
 * Maps the download-progress dialog layout onto typed fields: the close icon, a picture, a
 * ProgressBar, the two update texts and a background view. inflate creates the view tree from
 * LayoutRes.dlg_app_download_progress and hands its root to bind. bind checks all six children in
 * declaration order and throws naming the first missing ID. The root must be a ConstraintLayout,
 * because both the return cast and getRoot use that type.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.IdRes;
import app.config.LayoutRes;

public final class DlgAppDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUpdatePic;

  @NonNull
  public final ProgressBar pbUpdate;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvUpdateName;

  /**
   * Typed as plain View, so any view type with this ID satisfies the lookup.
   */
  @NonNull
  public final View vUpdateBg;

  private DlgAppDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivUpdatePic, @NonNull ProgressBar pbUpdate,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvUpdateName, @NonNull View vUpdateBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUpdatePic = ivUpdatePic;
    this.pbUpdate = pbUpdate;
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
  public static DlgAppDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the dialog content is returned unattached without parent layout params, as a
    // dialog would normally take it via setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAppDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params; the addView below attaches
    // explicitly and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.dlg_app_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAppDownloadProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is overwritten just before each lookup, so at any break it holds the ID that was not
    // found. For example, a layout lacking only v_update_bg passes five checks and reports
    // IdRes.v_update_bg.
    missingId: {
      id = IdRes.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes.iv_update_pic;
      ImageView ivUpdatePic = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdatePic == null) {
        break missingId;
      }

      id = IdRes.pb_update;
      // The generic lookup is cast to ProgressBar on assignment; a view of another class here
      // throws ClassCastException rather than the missing-view error.
      ProgressBar pbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdate == null) {
        break missingId;
      }

      id = IdRes.tv_update_desc;
      TextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      id = IdRes.tv_update_name;
      TextView tvUpdateName = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateName == null) {
        break missingId;
      }

      id = IdRes.v_update_bg;
      View vUpdateBg = ViewBindings.findChildViewById(rootView, id);
      if (vUpdateBg == null) {
        break missingId;
      }

      // The root cast happens only after all six children are found, so a root that is not a
      // ConstraintLayout fails here instead of earlier.
      return new DlgAppDownloadProgressBinding((ConstraintLayout) rootView, ivClose, ivUpdatePic,
          pbUpdate, tvUpdateDesc, tvUpdateName, vUpdateBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
