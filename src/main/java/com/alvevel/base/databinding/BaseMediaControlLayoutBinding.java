/*
 * Collects the views of the media control strip into one object: the fullscreen icon, the
 * MediaBreakPoints progress view, and the tvProgress and tvTimeLength texts. inflate expands
 * LayoutRes.base_media_control_layout, and bind then resolves the four children in a fixed order
 * and stops at the first absent one with an exception. llControllerContainer is the LinearLayout
 * root itself, so it and getRoot return one object.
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

public final class BaseMediaControlLayoutBinding implements ViewBinding {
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

  private BaseMediaControlLayoutBinding(@NonNull LinearLayout rootView,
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
  public static BaseMediaControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root gets no parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMediaControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the inflated root rather than the
    // parent; a true attachToParent then adds it manually and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.base_media_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMediaControlLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out jumps past the return to the throw while id still names the child being sought.
    // For example, if only tvTimeLength is missing, the first three lookups pass and the message
    // carries that ID's resource name.
    missingId: {
      id = IdRes.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      // The container field is the root cast to LinearLayout, so a root of any other type fails
      // here with ClassCastException.
      LinearLayout llControllerContainer = (LinearLayout) rootView;

      id = IdRes.sbProgress;
      // findChildViewById is generic, so the result is cast to MediaBreakPoints on assignment; a
      // view of another type under this ID throws ClassCastException instead of being reported as
      // missing.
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

      return new BaseMediaControlLayoutBinding((LinearLayout) rootView, ivFullscreen,
          llControllerContainer, sbProgress, tvProgress, tvTimeLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
