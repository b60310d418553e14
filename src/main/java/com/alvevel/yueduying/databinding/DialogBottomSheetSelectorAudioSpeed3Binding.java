/*
 * Binds the speed3 bottom-sheet layout, whose LinearLayout root holds eight TextViews that are
 * kept as public non-null fields. inflate builds the view tree and hands its root to bind. bind
 * resolves all eight views before it constructs the instance, so a half-built binding never
 * exists. If any view is missing, bind throws instead of returning.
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
 * Binding class for layout dialog_bottom_sheet_selector_audio_speed3.
 */
public final class DialogBottomSheetSelectorAudioSpeed3Binding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the passed view to LinearLayout, so a root of another type
   * throws ClassCastException once all the lookups pass.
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
  public final TextView tvSpeedOnePointOne;

  @NonNull
  public final TextView tvSpeedOneTwoFive;

  @NonNull
  public final TextView tvSpeedPointEight;

  @NonNull
  public final TextView tvSpeedPointNine;

  @NonNull
  public final TextView tvSpeedTwo;

  /**
   * Reachable only from bind. Every argument has already been null-checked there.
   */
  private DialogBottomSheetSelectorAudioSpeed3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSpeedHalf, @NonNull TextView tvSpeedOne,
      @NonNull TextView tvSpeedOnePointFive, @NonNull TextView tvSpeedOnePointOne,
      @NonNull TextView tvSpeedOneTwoFive, @NonNull TextView tvSpeedPointEight,
      @NonNull TextView tvSpeedPointNine, @NonNull TextView tvSpeedTwo) {
    this.rootView = rootView;
    this.tvSpeedHalf = tvSpeedHalf;
    this.tvSpeedOne = tvSpeedOne;
    this.tvSpeedOnePointFive = tvSpeedOnePointFive;
    this.tvSpeedOnePointOne = tvSpeedOnePointOne;
    this.tvSpeedOneTwoFive = tvSpeedOneTwoFive;
    this.tvSpeedPointEight = tvSpeedPointEight;
    this.tvSpeedPointNine = tvSpeedPointNine;
    this.tvSpeedTwo = tvSpeedTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed3Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params. The caller must attach it, for
    // example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself. The parent only shapes its
    // layout params. With attachToParent true the root is added afterwards, and that step requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called even when the root was just attached, so a failure leaves it in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed3Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. A layout that lacks both tv_speed_half
      // and tv_speed_two reports only tv_speed_half, because the first null ends the block.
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

      id = R.id.tv_speed_one_point_one;
      TextView tvSpeedOnePointOne = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOnePointOne == null) {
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

      id = R.id.tv_speed_point_nine;
      TextView tvSpeedPointNine = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedPointNine == null) {
        break missingId;
      }

      id = R.id.tv_speed_two;
      TextView tvSpeedTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTwo == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new DialogBottomSheetSelectorAudioSpeed3Binding((LinearLayout) rootView, tvSpeedHalf,
          tvSpeedOne, tvSpeedOnePointFive, tvSpeedOnePointOne, tvSpeedOneTwoFive, tvSpeedPointEight,
          tvSpeedPointNine, tvSpeedTwo);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into a
    // readable package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
