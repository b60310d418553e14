/*
 * Binds the speed4 bottom-sheet layout, which exposes only two nested LinearLayouts besides its
 * LinearLayout root. inflate passes the inflated root to bind. bind finds options_container and
 * then outer_layout, and throws a NullPointerException naming the first one that is missing.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

/**
 * Binding class for layout dialog_bottom_sheet_selector_audio_speed4.
 */
public final class DialogBottomSheetSelectorAudioSpeed4Binding implements ViewBinding {
  /**
   * Returned by getRoot. A root that is not a LinearLayout fails the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final LinearLayout outerLayout;

  private DialogBottomSheetSelectorAudioSpeed4Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionsContainer, @NonNull LinearLayout outerLayout) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
    this.outerLayout = outerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root itself comes back. It is added to parent only
    // when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_selector_audio_speed4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetSelectorAudioSpeed4Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Searches descendants of the root. A view of another type under this id fails the
      // LinearLayout assignment with ClassCastException.
      id = R.id.options_container;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.outer_layout;
      LinearLayout outerLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerLayout == null) {
        break missingId;
      }

      // Constructed only after both lookups succeed.
      return new DialogBottomSheetSelectorAudioSpeed4Binding((LinearLayout) rootView,
          optionsContainer, outerLayout);
    }
    // If options_container is absent, outer_layout is never looked up and the message names
    // options_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
