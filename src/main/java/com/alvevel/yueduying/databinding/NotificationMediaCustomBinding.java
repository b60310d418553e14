/*
 * Binds the notification_media_custom layout, a LinearLayout root with nine required children: an
 * ImageView, four TextViews, three ImageButtons and a ProgressBar. inflate builds the hierarchy
 * and delegates to bind. bind resolves each child by ID in order, then either returns a fully
 * populated binding or throws naming the first absent ID.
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

public final class NotificationMediaCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notificationAlbumArt;

  @NonNull
  public final TextView notificationArtist;

  @NonNull
  public final TextView notificationCurrentTime;

  @NonNull
  public final ImageButton notificationNext;

  @NonNull
  public final ImageButton notificationPlayPause;

  @NonNull
  public final ImageButton notificationPrev;

  @NonNull
  public final ProgressBar notificationProgress;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView notificationTotalTime;

  /**
   * Private and reached only from bind after all nine lookups succeed, so no field is null.
   */
  private NotificationMediaCustomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notificationAlbumArt, @NonNull TextView notificationArtist,
      @NonNull TextView notificationCurrentTime, @NonNull ImageButton notificationNext,
      @NonNull ImageButton notificationPlayPause, @NonNull ImageButton notificationPrev,
      @NonNull ProgressBar notificationProgress, @NonNull TextView notificationTitle,
      @NonNull TextView notificationTotalTime) {
    this.rootView = rootView;
    this.notificationAlbumArt = notificationAlbumArt;
    this.notificationArtist = notificationArtist;
    this.notificationCurrentTime = notificationCurrentTime;
    this.notificationNext = notificationNext;
    this.notificationPlayPause = notificationPlayPause;
    this.notificationPrev = notificationPrev;
    this.notificationProgress = notificationProgress;
    this.notificationTitle = notificationTitle;
    this.notificationTotalTime = notificationTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root instead of parent. The separate addView
    // still honors attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_media_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaCustomBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it holds the ID that a break left unresolved.
    int id;
    // Any null lookup breaks out of this block to the error path below, skipping the remaining
    // lookups.
    missingId: {
      id = R.id.notification_album_art;
      ImageView notificationAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (notificationAlbumArt == null) {
        break missingId;
      }

      id = R.id.notification_artist;
      TextView notificationArtist = ViewBindings.findChildViewById(rootView, id);
      if (notificationArtist == null) {
        break missingId;
      }

      id = R.id.notification_current_time;
      TextView notificationCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationCurrentTime == null) {
        break missingId;
      }

      id = R.id.notification_next;
      // The next, play/pause and previous controls are all required as ImageButtons. Another view
      // type under those IDs throws ClassCastException instead of breaking.
      ImageButton notificationNext = ViewBindings.findChildViewById(rootView, id);
      if (notificationNext == null) {
        break missingId;
      }

      id = R.id.notification_play_pause;
      ImageButton notificationPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlayPause == null) {
        break missingId;
      }

      id = R.id.notification_prev;
      ImageButton notificationPrev = ViewBindings.findChildViewById(rootView, id);
      if (notificationPrev == null) {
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

      id = R.id.notification_total_time;
      TextView notificationTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTotalTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups, so a root of another
      // type is reported only once every child is found.
      return new NotificationMediaCustomBinding((LinearLayout) rootView, notificationAlbumArt,
          notificationArtist, notificationCurrentTime, notificationNext, notificationPlayPause,
          notificationPrev, notificationProgress, notificationTitle, notificationTotalTime);
    }
    // For example, if notification_total_time is missing, the first eight lookups pass, id still
    // equals R.id.notification_total_time, and getResourceName turns it into the full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
