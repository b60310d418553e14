/*
 * Inflates or wraps the set-time bottom-sheet layout and exposes its nine child views as non-null
 * fields, next to a RelativeLayout root. Both inflate overloads lead into bind. bind looks up each
 * view by id, in field order, and stops at the first one that is absent by throwing a
 * NullPointerException that names that id. A built instance holds only fixed view references, and
 * callers reach the whole tree through getRoot.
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
 * Binding class for layout dialog_bottom_sheet_selector_audio_set_time.
 */
public final class DialogBottomSheetSelectorAudioSetTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so a root of another type
   * fails with ClassCastException, and only after all nine lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseSelect;

  @NonNull
  public final TextView tvCloseTime;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFifteen;

  @NonNull
  public final TextView tvNinety;

  @NonNull
  public final TextView tvSixty;

  @NonNull
  public final TextView tvThirty;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTips;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private DialogBottomSheetSelectorAudioSetTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseSelect, @NonNull TextView tvCloseTime,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvFifteen, @NonNull TextView tvNinety,
      @NonNull TextView tvSixty, @NonNull TextView tvThirty, @NonNull TextView tvTime,
      @NonNull TextView tvTimeTips) {
    this.rootView = rootView;
    this.ivCloseSelect = ivCloseSelect;
    this.tvCloseTime = tvCloseTime;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFifteen = tvFifteen;
    this.tvNinety = tvNinety;
    this.tvSixty = tvSixty;
    this.tvThirty = tvThirty;
    this.tvTime = tvTime;
    this.tvTimeTips = tvTimeTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent. A given parent only supplies layout params. When attachToParent is true the view is
    // added by hand next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws while the root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSetTimeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Each lookup searches the root's descendants. For example, if tv_fifteen is absent, the
      // first three lookups succeed, id is left holding tv_fifteen, and that is the name the
      // exception reports.
      id = R.id.iv_close_select;
      ImageView ivCloseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelect == null) {
        break missingId;
      }

      id = R.id.tv_close_time;
      TextView tvCloseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTime == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_fifteen;
      TextView tvFifteen = ViewBindings.findChildViewById(rootView, id);
      if (tvFifteen == null) {
        break missingId;
      }

      id = R.id.tv_ninety;
      TextView tvNinety = ViewBindings.findChildViewById(rootView, id);
      if (tvNinety == null) {
        break missingId;
      }

      id = R.id.tv_sixty;
      TextView tvSixty = ViewBindings.findChildViewById(rootView, id);
      if (tvSixty == null) {
        break missingId;
      }

      id = R.id.tv_thirty;
      TextView tvThirty = ViewBindings.findChildViewById(rootView, id);
      if (tvThirty == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_tips;
      TextView tvTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTips == null) {
        break missingId;
      }

      return new DialogBottomSheetSelectorAudioSetTimeBinding((RelativeLayout) rootView,
          ivCloseSelect, tvCloseTime, tvCurrentTime, tvFifteen, tvNinety, tvSixty, tvThirty, tvTime,
          tvTimeTips);
    }
    // Reached only through a break, so id is the first id whose lookup returned null. The reported
    // name has the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
