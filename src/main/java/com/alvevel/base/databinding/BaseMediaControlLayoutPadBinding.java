/*
 * Typed view holder for LayoutRes.base_media_control_layout_pad, matching
 * BaseMediaControlLayoutBinding field for field. The inflate overloads build the layout and
 * delegate to bind. bind looks up the fullscreen icon, the MediaBreakPoints progress view and the
 * two texts in that order, and throws naming the first ID not found. The LinearLayout root serves
 * both as getRoot and as llControllerContainer.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

import com.alvevel.base.widget.MediaBreakPoints;

public final class BaseMediaControlLayoutPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final LinearLayout llControllerContainer;

  @NonNull
  public final MediaBreakPoints sbProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTimeLength;

  private BaseMediaControlLayoutPadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFullscreen, @NonNull LinearLayout llControllerContainer,
      @NonNull MediaBreakPoints sbProgress, @NonNull TextView tvProgress,
      @NonNull TextView tvTimeLength) {
    this.rootView = rootView;
    this.ivFullscreen = ivFullscreen;
    this.llControllerContainer = llControllerContainer;
    this.sbProgress = sbProgress;
    this.tvProgress = tvProgress;
    this.tvTimeLength = tvTimeLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMediaControlLayoutPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller adds getRoot() wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMediaControlLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, because attachToRoot is false; attaching is done
    // by addView below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.base_media_control_layout_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static BaseMediaControlLayoutPadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks to the throw with id set to that child's ID; the first three IDs are
    // tried in order, so when several children are missing only the earliest is reported.
    missingId: {
      id = IdRes.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must be a LinearLayout for bind to succeed.
      LinearLayout llControllerContainer = (LinearLayout) rootView;

      id = IdRes.sbProgress;
      // The generic result is cast to MediaBreakPoints on assignment, so a view of the wrong type
      // fails with ClassCastException, not the missing-ID message.
      MediaBreakPoints sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = IdRes.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = IdRes.tvTimeLength;
      TextView tvTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLength == null) {
        break missingId;
      }

      return new BaseMediaControlLayoutPadBinding((LinearLayout) rootView, ivFullscreen,
          llControllerContainer, sbProgress, tvProgress, tvTimeLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
