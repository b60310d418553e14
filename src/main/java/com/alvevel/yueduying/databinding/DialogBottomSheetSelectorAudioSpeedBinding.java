/*
 * Binds the dialog_bottom_sheet_selector_audio_speed layout, which has a RelativeLayout root, to
 * typed references for one image view and seven text views. The two inflate overloads create the
 * view tree, and bind resolves each child by id in declaration order. bind returns an instance
 * only when all eight children exist and throws otherwise, so holders of the binding can use every
 * field without null checks. The root is reachable only through getRoot, and the child fields are
 * final and tied to the single tree passed to bind.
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

import com.weldalor.tongchuangxuetang.R;

/**
 * The private constructor means every instance passes through bind's checks first.
 */
@SuppressWarnings("CheckResult")
public final class DialogBottomSheetSelectorAudioSpeedBinding implements ViewBinding {
  /**
   * The declared type matches the cast in bind, which lets getRoot return RelativeLayout instead
   * of plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseSelect;

  @NonNull
  public final TextView tvCurrentSpeed;

  @NonNull
  public final TextView tvSpeedHalf;

  @NonNull
  public final TextView tvSpeedOne;

  @NonNull
  public final TextView tvSpeedOneTwoFive;

  @NonNull
  public final TextView tvSpeedPointEight;

  @NonNull
  public final TextView tvSpeedTips;

  @NonNull
  public final TextView tvSpeedTwo;

  /**
   * Arguments arrive already non-null, because bind exits by exception before reaching this
   * constructor if any lookup fails.
   */
  private DialogBottomSheetSelectorAudioSpeedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseSelect, @NonNull TextView tvCurrentSpeed,
      @NonNull TextView tvSpeedHalf, @NonNull TextView tvSpeedOne,
      @NonNull TextView tvSpeedOneTwoFive, @NonNull TextView tvSpeedPointEight,
      @NonNull TextView tvSpeedTips, @NonNull TextView tvSpeedTwo) {
    this.rootView = rootView;
    this.ivCloseSelect = ivCloseSelect;
    this.tvCurrentSpeed = tvCurrentSpeed;
    this.tvSpeedHalf = tvSpeedHalf;
    this.tvSpeedOne = tvSpeedOne;
    this.tvSpeedOneTwoFive = tvSpeedOneTwoFive;
    this.tvSpeedPointEight = tvSpeedPointEight;
    this.tvSpeedTips = tvSpeedTips;
    this.tvSpeedTwo = tvSpeedTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: no layout params come from a parent and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or addView below throws
   * NullPointerException.
   */
  @NonNull
  public static DialogBottomSheetSelectorAudioSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root. Attachment, if requested,
    // happens separately through addView.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be the top of this layout's tree; the children are searched for beneath it.
   */
  @NonNull
  public static DialogBottomSheetSelectorAudioSpeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id set to the first lookup that returned null, and control
    // reaches the throw.
    missingId: {
      id = R.id.iv_close_select;
      // The ImageView is checked first, so a tree missing both it and tv_speed_two reports
      // iv_close_select.
      ImageView ivCloseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelect == null) {
        break missingId;
      }

      id = R.id.tv_current_speed;
      TextView tvCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_half;
      TextView tvSpeedHalf = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedHalf == null) {
        break missingId;
      }

      id = R.id.tv_speed_one;
      TextView tvSpeedOne = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOne == null) {
        break missingId;
      }

      id = R.id.tv_speed_one_two_five;
      TextView tvSpeedOneTwoFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOneTwoFive == null) {
        break missingId;
      }

      id = R.id.tv_speed_point_eight;
      TextView tvSpeedPointEight = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedPointEight == null) {
        break missingId;
      }

      id = R.id.tv_speed_tips;
      TextView tvSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTips == null) {
        break missingId;
      }

      id = R.id.tv_speed_two;
      TextView tvSpeedTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTwo == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout, even when all
      // children were found.
      return new DialogBottomSheetSelectorAudioSpeedBinding((RelativeLayout) rootView, ivCloseSelect,
          tvCurrentSpeed, tvSpeedHalf, tvSpeedOne, tvSpeedOneTwoFive, tvSpeedPointEight, tvSpeedTips,
          tvSpeedTwo);
    }
    // The id is converted to its resource name so the exception message names the missing view
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
