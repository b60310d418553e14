/*
 * Binds the speed5 bottom-sheet layout. Its RelativeLayout root carries a close ImageView, a
 * LinearLayout, and ten TextViews, all kept as public non-null fields. Both inflate overloads
 * inflate the layout and pass its root to bind. bind checks all twelve ids in field order before
 * it builds the instance. The first id that cannot be found stops the process with a
 * NullPointerException naming that id, so callers either get every view or none.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

/**
 * Binding class for layout dialog_bottom_sheet_selector_audio_speed5.
 */
public final class DialogBottomSheetSelectorAudioSpeed5Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the argument to RelativeLayout, so passing a root of another
   * type throws ClassCastException after the twelve lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseSelect;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final TextView tvCurrentSpeed;

  @NonNull
  public final TextView tvSpeedCustom;

  @NonNull
  public final TextView tvSpeedHalf;

  @NonNull
  public final TextView tvSpeedOne;

  @NonNull
  public final TextView tvSpeedOneFive;

  @NonNull
  public final TextView tvSpeedOneSevenFive;

  @NonNull
  public final TextView tvSpeedOneTwoFive;

  @NonNull
  public final TextView tvSpeedPointSevenFive;

  @NonNull
  public final TextView tvSpeedTips;

  @NonNull
  public final TextView tvSpeedTwo;

  /**
   * Private constructor that only stores references. bind is the sole caller and has verified that
   * each view is non-null.
   */
  private DialogBottomSheetSelectorAudioSpeed5Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseSelect, @NonNull LinearLayout llSpeed,
      @NonNull TextView tvCurrentSpeed, @NonNull TextView tvSpeedCustom,
      @NonNull TextView tvSpeedHalf, @NonNull TextView tvSpeedOne, @NonNull TextView tvSpeedOneFive,
      @NonNull TextView tvSpeedOneSevenFive, @NonNull TextView tvSpeedOneTwoFive,
      @NonNull TextView tvSpeedPointSevenFive, @NonNull TextView tvSpeedTips,
      @NonNull TextView tvSpeedTwo) {
    this.rootView = rootView;
    this.ivCloseSelect = ivCloseSelect;
    this.llSpeed = llSpeed;
    this.tvCurrentSpeed = tvCurrentSpeed;
    this.tvSpeedCustom = tvSpeedCustom;
    this.tvSpeedHalf = tvSpeedHalf;
    this.tvSpeedOne = tvSpeedOne;
    this.tvSpeedOneFive = tvSpeedOneFive;
    this.tvSpeedOneSevenFive = tvSpeedOneSevenFive;
    this.tvSpeedOneTwoFive = tvSpeedOneTwoFive;
    this.tvSpeedPointSevenFive = tvSpeedPointSevenFive;
    this.tvSpeedTips = tvSpeedTips;
    this.tvSpeedTwo = tvSpeedTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed5Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach. The returned root has no
    // parent layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed5Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater hands back the layout root. parent, when present, only
    // provides layout params. The explicit addView that follows runs only for attachToParent true,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed5Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Views come from the root's descendants. Order matters only for which id the error reports.
      // For example, if both iv_close_select and tv_speed_tips are absent, the message names
      // iv_close_select, because it is checked first.
      id = R.id.iv_close_select;
      ImageView ivCloseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelect == null) {
        break missingId;
      }

      // The lookup result is generic, so a view of another type under ll_speed fails with
      // ClassCastException at this assignment rather than breaking out.
      id = R.id.ll_speed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.tv_current_speed;
      TextView tvCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_custom;
      TextView tvSpeedCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCustom == null) {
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

      id = R.id.tv_speed_one_five;
      TextView tvSpeedOneFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOneFive == null) {
        break missingId;
      }

      id = R.id.tv_speed_one_seven_five;
      TextView tvSpeedOneSevenFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOneSevenFive == null) {
        break missingId;
      }

      id = R.id.tv_speed_one_two_five;
      TextView tvSpeedOneTwoFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOneTwoFive == null) {
        break missingId;
      }

      id = R.id.tv_speed_point_seven_five;
      TextView tvSpeedPointSevenFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedPointSevenFive == null) {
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

      // Reached only when all twelve views were found.
      return new DialogBottomSheetSelectorAudioSpeed5Binding((RelativeLayout) rootView,
          ivCloseSelect, llSpeed, tvCurrentSpeed, tvSpeedCustom, tvSpeedHalf, tvSpeedOne,
          tvSpeedOneFive, tvSpeedOneSevenFive, tvSpeedOneTwoFive, tvSpeedPointSevenFive,
          tvSpeedTips, tvSpeedTwo);
    }
    // id is the last value assigned before the break, which is the id whose lookup returned null.
    // getResourceName formats it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
