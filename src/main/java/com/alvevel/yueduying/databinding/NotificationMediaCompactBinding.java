/*
 * Binds the notification_media_compact layout. inflate creates the hierarchy, and bind resolves
 * four children by ID into typed fields, throwing if any is absent. The root must be a
 * LinearLayout and is cast only after all lookups succeed.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

public final class NotificationMediaCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notificationAlbumArt;

  @NonNull
  public final ImageButton notificationPlayPause;

  @NonNull
  public final ProgressBar notificationProgress;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private; bind is the only caller, so every field holds a found view.
   */
  private NotificationMediaCompactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notificationAlbumArt, @NonNull ImageButton notificationPlayPause,
      @NonNull ProgressBar notificationProgress, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationAlbumArt = notificationAlbumArt;
    this.notificationPlayPause = notificationPlayPause;
    this.notificationProgress = notificationProgress;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached, so root is always the layout's
    // own view. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_media_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaCompactBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after a break identifies it.
    int id;
    // Lookups run in a fixed order and the first missing view ends the block. For example, with no
    // notification_progress, album art and play/pause are found, the third lookup breaks, and id
    // stays R.id.notification_progress.
    missingId: {
      id = R.id.notification_album_art;
      ImageView notificationAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlbumArt == null) {
        break missingId;
      }

      id = R.id.notification_play_pause;
      // Must be an ImageButton. A different view type under this ID fails the assignment cast.
      ImageButton notificationPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlayPause == null) {
        break missingId;
      }

      id = R.id.notification_progress;
      ProgressBar notificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgress == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only once all
      // four children exist.
      return new NotificationMediaCompactBinding((LinearLayout) rootView, notificationAlbumArt,
          notificationPlayPause, notificationProgress, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
