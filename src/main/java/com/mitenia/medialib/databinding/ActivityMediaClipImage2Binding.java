/*
 * Binds the crop screen layout, whose root is a LinearLayout, to five typed child views. The
 * one-argument inflate delegates to the three-argument form, which inflates and optionally
 * attaches the root before handing it to bind. bind resolves the children in a fixed order, and it
 * either returns a complete instance or throws for the first id it could not find.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.medialib.clipimage.CropImageView;

import app.config.IdRes;
import app.config.LayoutRes;

/**
 * Holds the views of LayoutRes.activity_media_clip_image2 under a LinearLayout root. All five
 * views are required and non-null after bind.
 */
public final class ActivityMediaClipImage2Binding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the child fields, it is not looked up by id, only cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final CropImageView clipImage;

  @NonNull
  public final RelativeLayout clipImageRoot;

  @NonNull
  public final Button commit;

  @NonNull
  public final ImageView testIv;

  private ActivityMediaClipImage2Binding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull CropImageView clipImage, @NonNull RelativeLayout clipImageRoot,
      @NonNull Button commit, @NonNull ImageView testIv) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clipImage = clipImage;
    this.clipImageRoot = clipImageRoot;
    this.commit = commit;
    this.testIv = testIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaClipImage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaClipImage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps parent's layout params
    // while leaving the attach step explicit. That step needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_media_clip_image2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaClipImage2Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor. id still holds the value assigned
    // just before the failed lookup, which is what the exception reports.
    missingId: {
      id = IdRes.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = IdRes.clipImage;
      CropImageView clipImage = ViewBindings.findChildViewById(rootView, id);
      if (clipImage == null) {
        break missingId;
      }

      id = IdRes.clipImageRoot;
      RelativeLayout clipImageRoot = ViewBindings.findChildViewById(rootView, id);
      if (clipImageRoot == null) {
        break missingId;
      }

      id = IdRes.commit;
      Button commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = IdRes.testIv;
      ImageView testIv = ViewBindings.findChildViewById(rootView, id);
      if (testIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, even when all
      // five children were found.
      return new ActivityMediaClipImage2Binding((LinearLayout) rootView, btnBack, clipImage,
          clipImageRoot, commit, testIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
