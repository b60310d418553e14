/*
 * Wraps the include_line_color_f0f0f0_height_1 layout, holding its root as a plain View with no
 * child lookups, so any root type is accepted.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldalor.tongchuangxuetang.R;

public final class IncludeLineColorF0f0f0Height1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludeLineColorF0f0f0Height1Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLineColorF0f0f0Height1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLineColorF0f0f0Height1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching separately applies the parent's layout params and keeps the
    // layout root as the returned view. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.include_line_color_f0f0f0_height_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLineColorF0f0f0Height1Binding bind(@NonNull View rootView) {
    // The only check bind makes. With no cast, any non-null view yields a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeLineColorF0f0f0Height1Binding(rootView);
  }
}
