/*
 * Binds the play timer bottom-sheet layout, rooted in a RelativeLayout, to a holder for its close
 * icon, time row, tip label and timer option labels. The single-argument inflate delegates to the
 * three-argument one, which inflates the layout and passes the root to bind. bind looks up all
 * eleven children in a fixed order and builds the holder only when every lookup succeeds;
 * otherwise it throws, naming the first missing id.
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

public final class DialogBottomSheetPlayTimerBinding implements ViewBinding {
  /**
   * Only getRoot exposes this. Unlike the player bindings, there is no public field for the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTips;

  /**
   * Field names are the camel-case form of the snake-case ids, e.g. tv_timer_10 becomes tvTimer10.
   * That mapping exists only in bind, so renaming an id in the layout requires editing bind.
   */
  @NonNull
  public final TextView tvTimer10;

  @NonNull
  public final TextView tvTimer15;

  @NonNull
  public final TextView tvTimer30;

  @NonNull
  public final TextView tvTimer60;

  @NonNull
  public final TextView tvTimerCustom;

  @NonNull
  public final TextView tvTimerOff;

  @NonNull
  public final TextView tvTimerPlayCurrent;

  private DialogBottomSheetPlayTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llTime, @NonNull TextView tvTime,
      @NonNull TextView tvTimeTips, @NonNull TextView tvTimer10, @NonNull TextView tvTimer15,
      @NonNull TextView tvTimer30, @NonNull TextView tvTimer60, @NonNull TextView tvTimerCustom,
      @NonNull TextView tvTimerOff, @NonNull TextView tvTimerPlayCurrent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llTime = llTime;
    this.tvTime = tvTime;
    this.tvTimeTips = tvTimeTips;
    this.tvTimer10 = tvTimer10;
    this.tvTimer15 = tvTimer15;
    this.tvTimer30 = tvTimer30;
    this.tvTimer60 = tvTimer60;
    this.tvTimerCustom = tvTimerCustom;
    this.tvTimerOff = tvTimerOff;
    this.tvTimerPlayCurrent = tvTimerPlayCurrent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetPlayTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetPlayTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflate time. Attachment is a separate addView
    // call made when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_play_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetPlayTimerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A null result sets id and breaks out of this block to the throw below. Otherwise control
    // reaches the return, and the code after the block never runs.
    missingId: {
      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }

      // ll_time is bound as a LinearLayout. If the layout uses another container under that id,
      // the assignment fails with ClassCastException instead of the missing-view message.
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, R.id.ll_time);
      if (llTime == null) {
        id = R.id.ll_time;
        break missingId;
      }

      TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (tvTime == null) {
        id = R.id.tv_time;
        break missingId;
      }

      TextView tvTimeTips = ViewBindings.findChildViewById(rootView, R.id.tv_time_tips);
      if (tvTimeTips == null) {
        id = R.id.tv_time_tips;
        break missingId;
      }

      TextView tvTimer10 = ViewBindings.findChildViewById(rootView, R.id.tv_timer_10);
      if (tvTimer10 == null) {
        id = R.id.tv_timer_10;
        break missingId;
      }

      TextView tvTimer15 = ViewBindings.findChildViewById(rootView, R.id.tv_timer_15);
      if (tvTimer15 == null) {
        id = R.id.tv_timer_15;
        break missingId;
      }

      TextView tvTimer30 = ViewBindings.findChildViewById(rootView, R.id.tv_timer_30);
      if (tvTimer30 == null) {
        id = R.id.tv_timer_30;
        break missingId;
      }

      TextView tvTimer60 = ViewBindings.findChildViewById(rootView, R.id.tv_timer_60);
      if (tvTimer60 == null) {
        id = R.id.tv_timer_60;
        break missingId;
      }

      TextView tvTimerCustom = ViewBindings.findChildViewById(rootView, R.id.tv_timer_custom);
      if (tvTimerCustom == null) {
        id = R.id.tv_timer_custom;
        break missingId;
      }

      TextView tvTimerOff = ViewBindings.findChildViewById(rootView, R.id.tv_timer_off);
      if (tvTimerOff == null) {
        id = R.id.tv_timer_off;
        break missingId;
      }

      TextView tvTimerPlayCurrent = ViewBindings.findChildViewById(rootView, R.id.tv_timer_play_current);
      if (tvTimerPlayCurrent == null) {
        id = R.id.tv_timer_play_current;
        break missingId;
      }

      // Here the root cast comes after every lookup. A missing child is therefore reported before
      // a root that is not a RelativeLayout would raise ClassCastException.
      return new DialogBottomSheetPlayTimerBinding((RelativeLayout) rootView, ivClose, llTime,
          tvTime, tvTimeTips, tvTimer10, tvTimer15, tvTimer30, tvTimer60, tvTimerCustom, tvTimerOff,
          tvTimerPlayCurrent);
    }
    // As an example, a missing close icon yields "Missing required view with ID:
    // <package>:id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
