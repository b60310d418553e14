/*
 * Wraps the dialog_custom_speed_selector layout, rooted in a RelativeLayout, exposing a close
 * image, a SpeedScrollView and two text views as final fields. inflate builds the tree and passes
 * it to bind. bind resolves the four children by id and either constructs the binding or throws
 * naming the first absent view. getRoot returns the container to place in a dialog.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvevel.yueduying.widget.SpeedScrollView;
import com.weldalor.tongchuangxuetang.R;

/**
 * Only reachable through bind, so no instance ever holds a null view.
 */
@SuppressWarnings("CheckResult")
public final class DialogCustomSpeedSelectorBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseCustomSpeed;

  @NonNull
  public final SpeedScrollView speedScrollView;

  @NonNull
  public final TextView tvCurrentCustomSpeed;

  @NonNull
  public final TextView tvCustomSpeedTitle;

  /**
   * Fields are assigned once from views bind already verified, in the same order as the lookups.
   */
  private DialogCustomSpeedSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseCustomSpeed, @NonNull SpeedScrollView speedScrollView,
      @NonNull TextView tvCurrentCustomSpeed, @NonNull TextView tvCustomSpeedTitle) {
    this.rootView = rootView;
    this.ivCloseCustomSpeed = ivCloseCustomSpeed;
    this.speedScrollView = speedScrollView;
    this.tvCurrentCustomSpeed = tvCurrentCustomSpeed;
    this.tvCustomSpeedTitle = tvCustomSpeedTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomSpeedSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static DialogCustomSpeedSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false guarantees root is the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.dialog_custom_speed_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the order close image, scroll view, current-speed text, title, and stops at
   * the first absent one.
   */
  @NonNull
  public static DialogCustomSpeedSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break here carries the failing id to the resource-name lookup below.
    missingId: {
      id = R.id.iv_close_custom_speed;
      ImageView ivCloseCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCustomSpeed == null) {
        break missingId;
      }

      id = R.id.speed_scroll_view;
      // The result type is inferred from the variable, so a view with this id that is not a
      // SpeedScrollView throws ClassCastException instead of yielding null.
      SpeedScrollView speedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (speedScrollView == null) {
        break missingId;
      }

      id = R.id.tv_current_custom_speed;
      TextView tvCurrentCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCustomSpeed == null) {
        break missingId;
      }

      id = R.id.tv_custom_speed_title;
      TextView tvCustomSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomSpeedTitle == null) {
        break missingId;
      }

      // The cast requires the supplied root to be a RelativeLayout.
      return new DialogCustomSpeedSelectorBinding((RelativeLayout) rootView, ivCloseCustomSpeed,
          speedScrollView, tvCurrentCustomSpeed, tvCustomSpeedTitle);
    }
    // The resource name gives a readable id in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
