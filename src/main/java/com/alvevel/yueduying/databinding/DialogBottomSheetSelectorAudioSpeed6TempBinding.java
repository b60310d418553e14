/*
 * Holds direct references to the seven text views in the
 * dialog_bottom_sheet_selector_audio_speed6_temp layout, whose root is a LinearLayout. Both
 * inflate overloads create the layout and hand its root to bind. bind looks up each view by id in
 * a fixed order and builds the object only when every one is found. Callers then read the public
 * fields and show getRoot. The fields are final, so one instance stays tied to one inflated view
 * tree.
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
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private.
 */
@SuppressWarnings("CheckResult")
public final class DialogBottomSheetSelectorAudioSpeed6TempBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout.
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
   * Receives views that bind has already checked for null, so each field is set once and is never
   * null afterwards.
   */
  private DialogBottomSheetSelectorAudioSpeed6TempBinding(@NonNull LinearLayout rootView,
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
  public static DialogBottomSheetSelectorAudioSpeed6TempBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the layout root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the addView call below would otherwise
   * throw NullPointerException.
   */
  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed6TempBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root itself and not the parent. Here the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed6_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search stops at the first id not found among rootView's descendants, so the views after it
   * are never looked up.
   */
  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed6TempBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the lookup that failed.
    missingId: {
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

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogBottomSheetSelectorAudioSpeed6TempBinding((LinearLayout) rootView, tvSpeedHalf,
          tvSpeedOne, tvSpeedOnePointFive, tvSpeedOneSevenFive, tvSpeedOneTwoFive, tvSpeedSevenFive,
          tvSpeedTwo);
    }
    // getResourceName turns the numeric id into its full resource name. If only tv_speed_two is
    // absent, the message ends in id/tv_speed_two rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
