/*
 * Gives typed access to an icon, a progress bar and two text views in the APK download layout.
 * This binding reads its layout and view ids from app.res.LayoutIds and app.res.ViewIds. inflate
 * builds the tree without attaching it, adds it to the parent on request, and hands the root to
 * bind. bind checks the four children in order, stops at the first missing one, and builds the
 * holder only when all are present.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class NotifyDownloadUpdateApkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNotifyIcon;

  /**
   * The ProgressBar inside this layout. The binding only stores it and sets no value.
   */
  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final TextView tvDownloaded;

  @NonNull
  public final TextView tvProgress;

  private NotifyDownloadUpdateApkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNotifyIcon, @NonNull ProgressBar pBar, @NonNull TextView tvDownloaded,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivNotifyIcon = ivNotifyIcon;
    this.pBar = pBar;
    this.tvDownloaded = tvDownloaded;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyDownloadUpdateApkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyDownloadUpdateApkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create layout params, and attaching happens next. So
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.notify_download_update_apk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyDownloadUpdateApkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // id is set before each lookup. If ivNotifyIcon and pBar exist but tvDownloaded does not, the
    // message names tvDownloaded and tvProgress is never searched.
    missingId: {
      id = ViewIds.ivNotifyIcon;
      ImageView ivNotifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyIcon == null) {
        break missingId;
      }

      id = ViewIds.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = ViewIds.tvDownloaded;
      TextView tvDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloaded == null) {
        break missingId;
      }

      id = ViewIds.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NotifyDownloadUpdateApkBinding((LinearLayout) rootView, ivNotifyIcon, pBar,
          tvDownloaded, tvProgress);
    }
    // getResourceName gives the package:type/entry name of the missing id. It throws
    // Resources.NotFoundException if these resources do not define the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
