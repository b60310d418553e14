/*
 * Inflates or wraps the camera screen layout and resolves its ten views into final fields in a
 * single pass. Both inflate overloads end in bind. bind looks up each required child by id in a
 * fixed order, and it reaches the private constructor only after every lookup has succeeded. The
 * root must be a FrameLayout, and it serves as both rootView and container.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.medialib.widget.CircleProgressButtonView;

import app.config.IdRes;
import app.config.LayoutRes;

/**
 * Holds the views of LayoutRes.activity_custom_camera so callers skip repeated lookups. Once bind
 * returns, every field is non-null.
 */
public final class ActivityCustomCameraBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as container, because bind passes the root for
   * both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnFinishRecord;

  @NonNull
  public final CircleProgressButtonView btnRecord;

  @NonNull
  public final ImageButton btnRestartRecord;

  @NonNull
  public final ImageButton btnSwitchCamera;

  /**
   * Not looked up by id: bind casts the root view itself, so container and getRoot() are the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flFinishContainer;

  @NonNull
  public final ImageView ivLastPic;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvRecordTip;

  private ActivityCustomCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnFinishRecord, @NonNull CircleProgressButtonView btnRecord,
      @NonNull ImageButton btnRestartRecord, @NonNull ImageButton btnSwitchCamera,
      @NonNull FrameLayout container, @NonNull FrameLayout flFinishContainer,
      @NonNull ImageView ivLastPic, @NonNull PreviewView previewView,
      @NonNull TextView tvRecordTip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFinishRecord = btnFinishRecord;
    this.btnRecord = btnRecord;
    this.btnRestartRecord = btnRestartRecord;
    this.btnSwitchCamera = btnSwitchCamera;
    this.container = container;
    this.flFinishContainer = flFinishContainer;
    this.ivLastPic = ivLastPic;
    this.previewView = previewView;
    this.tvRecordTip = tvRecordTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, so parent only supplies layout params.
    // The explicit addView below then does the attaching, which requires parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_custom_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view in this order. For example, if btn_close is present but btn_finish_record is absent,
    // the exception names btn_finish_record.
    missingId: {
      id = IdRes.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = IdRes.btn_finish_record;
      ImageButton btnFinishRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishRecord == null) {
        break missingId;
      }

      id = IdRes.btn_record;
      CircleProgressButtonView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = IdRes.btn_restart_record;
      ImageButton btnRestartRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartRecord == null) {
        break missingId;
      }

      id = IdRes.btn_switch_camera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      // findChildViewById searches only inside the root's children, so the root is cast rather
      // than looked up. A non-FrameLayout root fails here with ClassCastException, after the five
      // button lookups have passed.
      FrameLayout container = (FrameLayout) rootView;

      id = IdRes.fl_finish_Container;
      FrameLayout flFinishContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFinishContainer == null) {
        break missingId;
      }

      id = IdRes.iv_last_pic;
      ImageView ivLastPic = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPic == null) {
        break missingId;
      }

      id = IdRes.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = IdRes.tv_record_tip;
      TextView tvRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTip == null) {
        break missingId;
      }

      return new ActivityCustomCameraBinding((FrameLayout) rootView, btnClose, btnFinishRecord,
          btnRecord, btnRestartRecord, btnSwitchCamera, container, flFinishContainer, ivLastPic,
          previewView, tvRecordTip);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
