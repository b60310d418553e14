/*
 * Binds the dialog_custom_timer_picker layout, whose root is a LinearLayout, to two text views, an
 * inner LinearLayout and two WheelPicker widgets. inflate creates the tree, and bind resolves each
 * child by id. bind either returns a fully populated binding or throws naming the first child it
 * could not find. Callers use the final fields to configure the pickers and buttons, and they use
 * getRoot as the dialog content.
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.weldalor.tongchuangxuetang.R;

/**
 * Construction is private, so every instance comes from bind.
 */
@SuppressWarnings("CheckResult")
public final class DialogCustomTimerPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Found by id under the root, so it is a separate container from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout llPickerContainer;

  @NonNull
  public final WheelPicker pickerHour;

  @NonNull
  public final WheelPicker pickerMinute;

  /**
   * Each argument has passed bind's null check, so all fields are non-null after construction.
   */
  private DialogCustomTimerPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull LinearLayout llPickerContainer, @NonNull WheelPicker pickerHour,
      @NonNull WheelPicker pickerMinute) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llPickerContainer = llPickerContainer;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomTimerPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params, because no parent is supplied.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static DialogCustomTimerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is always this layout's own top view; attaching happens
    // afterwards if asked.
    View root = inflater.inflate(R.layout.dialog_custom_timer_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order cancel, confirm, container, hour picker, minute picker. The first
   * failure ends the search.
   */
  @NonNull
  public static DialogCustomTimerPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out keeps id at the failed lookup so the thrown message can name it.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_picker_container;
      LinearLayout llPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPickerContainer == null) {
        break missingId;
      }

      id = R.id.picker_hour;
      // The variable's type fixes the cast, so a view with this id of another class throws
      // ClassCastException rather than returning null.
      WheelPicker pickerHour = ViewBindings.findChildViewById(rootView, id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.id.picker_minute;
      WheelPicker pickerMinute = ViewBindings.findChildViewById(rootView, id);
      if (pickerMinute == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogCustomTimerPickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          llPickerContainer, pickerHour, pickerMinute);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
