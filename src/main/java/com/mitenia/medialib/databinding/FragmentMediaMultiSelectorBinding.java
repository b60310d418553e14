/*
 * Binds the multi-selector fragment layout to five typed views under a RelativeLayout root,
 * including the RecyclerView rvGrid and the footer container with its buttons. Each inflate path
 * yields a root that bind checks id by id, in the order category_btn, footer, preview, rv_grid,
 * timeline_area. A complete set produces an instance. Any gap throws NullPointerException naming
 * the first absent id.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

/**
 * Holds the views of LayoutRes.fragment_media_multi_selector under a RelativeLayout root. All five
 * children are required.
 */
public final class FragmentMediaMultiSelectorBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button categoryBtn;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final Button preview;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final TextView timelineArea;

  private FragmentMediaMultiSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button categoryBtn, @NonNull RelativeLayout footer, @NonNull Button preview,
      @NonNull RecyclerView rvGrid, @NonNull TextView timelineArea) {
    this.rootView = rootView;
    this.categoryBtn = categoryBtn;
    this.footer = footer;
    this.preview = preview;
    this.rvGrid = rvGrid;
    this.timelineArea = timelineArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaMultiSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have nothing to resolve against until
    // the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaMultiSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false, and the explicit addView does the attaching. That requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_media_multi_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaMultiSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before calling findChildViewById, so a break leaves id pointing at the
    // missing view. If footer is missing, category_btn has already been found and footer is
    // reported.
    missingId: {
      id = IdRes.category_btn;
      Button categoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryBtn == null) {
        break missingId;
      }

      id = IdRes.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = IdRes.preview;
      Button preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = IdRes.rv_grid;
      RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = IdRes.timeline_area;
      TextView timelineArea = ViewBindings.findChildViewById(rootView, id);
      if (timelineArea == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. A root that is not a RelativeLayout fails
      // the cast with ClassCastException.
      return new FragmentMediaMultiSelectorBinding((RelativeLayout) rootView, categoryBtn, footer,
          preview, rvGrid, timelineArea);
    }
    // Turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
