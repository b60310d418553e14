/*
 * Binds the speed6 bottom-sheet layout: a LinearLayout root and seven TextViews exposed as
 * non-null fields. inflate creates the tree and delegates to bind. bind resolves the views in
 * field order and throws a NullPointerException naming the first one it cannot find, so a returned
 * binding always has every field set.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

/**
 * Binding class for layout dialog_bottom_sheet_selector_audio_speed6.
 */
public final class DialogBottomSheetSelectorAudioSpeed6Binding implements ViewBinding {
  /**
   * Given back by getRoot. bind casts the argument to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpeedHalf;

  @NonNull
  public final TextView tvSpeedOne;

  @NonNull
  public final TextView tvSpeedOnePointFive;

  @NonNull
  public final TextView tvSpeedOneSevenFive;

  @NonNull
  public final TextView tvSpeedOneTwoFive;

  @NonNull
  public final TextView tvSpeedSevenFive;

  @NonNull
  public final TextView tvSpeedTwo;

  /**
   * Kept private so construction goes through bind and its null checks.
   */
  private DialogBottomSheetSelectorAudioSpeed6Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSpeedHalf, @NonNull TextView tvSpeedOne,
      @NonNull TextView tvSpeedOnePointFive, @NonNull TextView tvSpeedOneSevenFive,
      @NonNull TextView tvSpeedOneTwoFive, @NonNull TextView tvSpeedSevenFive,
      @NonNull TextView tvSpeedTwo) {
    this.rootView = rootView;
    this.tvSpeedHalf = tvSpeedHalf;
    this.tvSpeedOne = tvSpeedOne;
    this.tvSpeedOnePointFive = tvSpeedOnePointFive;
    this.tvSpeedOneSevenFive = tvSpeedOneSevenFive;
    this.tvSpeedOneTwoFive = tvSpeedOneTwoFive;
    this.tvSpeedSevenFive = tvSpeedSevenFive;
    this.tvSpeedTwo = tvSpeedTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own root view. Attachment
    // then happens only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed6Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Each lookup searches the root's descendants. If tv_speed_one_two_five is missing, four
      // lookups succeed first, and the message names tv_speed_one_two_five.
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

      id = R.id.tv_speed_one_point_five;
      TextView tvSpeedOnePointFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOnePointFive == null) {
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

      id = R.id.tv_speed_seven_five;
      TextView tvSpeedSevenFive = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedSevenFive == null) {
        break missingId;
      }

      id = R.id.tv_speed_two;
      TextView tvSpeedTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTwo == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new DialogBottomSheetSelectorAudioSpeed6Binding((LinearLayout) rootView, tvSpeedHalf,
          tvSpeedOne, tvSpeedOnePointFive, tvSpeedOneSevenFive, tvSpeedOneTwoFive, tvSpeedSevenFive,
          tvSpeedTwo);
    }
    // Only a break reaches here, leaving id at the first missing view. Its resource name, in the
    // form package:id/entry, ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
