/*
 * Binds the folder list item layout to its cover image, indicator image, name text and size text
 * under a RelativeLayout root. Both inflate overloads end in bind, which looks up the four ids in
 * order. bind returns a binding only when all four views exist; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.mitenia.medialib.databinding;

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

import app.config.LayoutRes;
import app.config.IdRes;

/**
 * Holds the views of LayoutRes.item_media_folder. All four children are required and non-null
 * after bind.
 */
public final class ItemMediaFolderBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the view handed to bind, cast to RelativeLayout rather than
   * found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  private ItemMediaFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cover,
      @NonNull ImageView indicator, @NonNull TextView name, @NonNull TextView size) {
    this.rootView = rootView;
    this.cover = cover;
    this.indicator = indicator;
    this.name = name;
    this.size = size;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached. When attachToParent is true, addView attaches it
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(LayoutRes.item_media_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaFolderBinding bind(@NonNull View rootView) {
    int id;
    // The order is cover, indicator, name, size. If name and size are both absent, only name is
    // reported, because the first break leaves the block with id set to IdRes.name.
    missingId: {
      id = IdRes.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = IdRes.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = IdRes.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = IdRes.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Runs only after all four lookups return views. The cast throws ClassCastException for a
      // root that is not a RelativeLayout.
      return new ItemMediaFolderBinding((RelativeLayout) rootView, cover, indicator, name, size);
    }
    // getResourceName maps the recorded id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
