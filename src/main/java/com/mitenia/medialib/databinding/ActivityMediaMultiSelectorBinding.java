/*
 * Binds the multi-selector activity layout to its back button, commit button and imageGrid host,
 * all under a LinearLayout root. The inflate overloads create the root and pass it to bind. bind
 * walks the three ids in order, stops at the first one that is absent, and throws with its
 * resource name. Otherwise it returns an instance whose fields stay fixed for the life of that
 * view tree.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.LayoutRes;
import app.config.IdRes;

/**
 * Holds the views of LayoutRes.activity_media_multi_selector. imageGrid is a FrameLayout here, not
 * a list widget.
 */
public final class ActivityMediaMultiSelectorBinding implements ViewBinding {
  /**
   * getRoot exposes this LinearLayout, which bind obtains by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Button commit;

  @NonNull
  public final FrameLayout imageGrid;

  private ActivityMediaMultiSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull Button commit, @NonNull FrameLayout imageGrid) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.commit = commit;
    this.imageGrid = imageGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaMultiSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaMultiSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the parent's layout params without letting
    // the inflater attach. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_media_multi_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaMultiSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it names the view that was missing.
    // For example, a layout lacking only image_grid fails with image_grid's name.
    missingId: {
      id = IdRes.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = IdRes.commit;
      Button commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = IdRes.image_grid;
      FrameLayout imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      // This point is reached only when all three lookups returned views. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityMediaMultiSelectorBinding((LinearLayout) rootView, btnBack, commit,
          imageGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
