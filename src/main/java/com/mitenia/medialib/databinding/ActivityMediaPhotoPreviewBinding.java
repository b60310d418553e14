/*
 * Binds the media preview layout: a back button, a SubsamplingScaleImageView for still images and
 * a JzvdStd video player, all under a RelativeLayout root. Either inflate overload produces a root
 * and forwards it to bind, which looks up the three ids in order. The constructor runs only when
 * all three views are found.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;

import app.config.LayoutRes;
import app.config.IdRes;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Holds the views of LayoutRes.activity_media_photo_preview. Both imageViewPreview and videoplayer
 * are required, even though a given preview may use only one.
 */
public final class ActivityMediaPhotoPreviewBinding implements ViewBinding {
  /**
   * The RelativeLayout returned by getRoot. It is obtained by casting, not by an id lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final SubsamplingScaleImageView imageViewPreview;

  @NonNull
  public final JzvdStd videoplayer;

  private ActivityMediaPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonBack, @NonNull SubsamplingScaleImageView imageViewPreview,
      @NonNull JzvdStd videoplayer) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.imageViewPreview = imageViewPreview;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, and addView below attaches
    // it. In that case parent must not be null.
    View root = inflater.inflate(LayoutRes.activity_media_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is button_back, imageViewPreview, videoplayer. The first null result breaks
    // out, and id keeps that view's id for the message below.
    missingId: {
      id = IdRes.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = IdRes.imageViewPreview;
      SubsamplingScaleImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = IdRes.videoplayer;
      JzvdStd videoplayer = ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityMediaPhotoPreviewBinding((RelativeLayout) rootView, buttonBack,
          imageViewPreview, videoplayer);
    }
    // getResourceName converts the failed id into its resource name so that the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
