/*
 * Binds the exp_voice_view_layout hierarchy to typed fields. inflate creates the views and hands
 * the root to bind. bind looks up twelve descendants by resource ID and builds the binding only
 * when every one is present. The root also serves as clVoiceContainer, so getRoot and that field
 * return the same ConstraintLayout. All fields are final and set once in the private constructor,
 * so a binding's references never change after bind returns.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.MarqueeTextView;
import com.alvevel.base.widget.MediaControlView;
import com.alvevel.base.widget.RotateImageView;
import com.weldalor.tongchuangxuetang.R;

public final class ExpVoiceViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind sets it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout clVoiceContainer;

  @NonNull
  public final FrameLayout flAudioRate;

  @NonNull
  public final MediaControlView iControlView;

  @NonNull
  public final ImageView ivAudioRateIcon;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivCenterRight;

  @NonNull
  public final ImageView ivLikeResource;

  @NonNull
  public final ImageView ivSwitchResource;

  @NonNull
  public final RotateImageView ivVoiceCover;

  @NonNull
  public final ImageView ivVoiceLoadingButton;

  @NonNull
  public final ImageView ivVoicePlayButton;

  @NonNull
  public final TextView tvAudioRate;

  @NonNull
  public final MarqueeTextView tvBookName;

  private ExpVoiceViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVoiceContainer, @NonNull FrameLayout flAudioRate,
      @NonNull MediaControlView iControlView, @NonNull ImageView ivAudioRateIcon,
      @NonNull ImageView ivCenter, @NonNull ImageView ivCenterRight,
      @NonNull ImageView ivLikeResource, @NonNull ImageView ivSwitchResource,
      @NonNull RotateImageView ivVoiceCover, @NonNull ImageView ivVoiceLoadingButton,
      @NonNull ImageView ivVoicePlayButton, @NonNull TextView tvAudioRate,
      @NonNull MarqueeTextView tvBookName) {
    this.rootView = rootView;
    this.clVoiceContainer = clVoiceContainer;
    this.flAudioRate = flAudioRate;
    this.iControlView = iControlView;
    this.ivAudioRateIcon = ivAudioRateIcon;
    this.ivCenter = ivCenter;
    this.ivCenterRight = ivCenterRight;
    this.ivLikeResource = ivLikeResource;
    this.ivSwitchResource = ivSwitchResource;
    this.ivVoiceCover = ivVoiceCover;
    this.ivVoiceLoadingButton = ivVoiceLoadingButton;
    this.ivVoicePlayButton = ivVoicePlayButton;
    this.tvAudioRate = tvAudioRate;
    this.tvBookName = tvBookName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpVoiceViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpVoiceViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root rather than the parent. The
    // root is added afterwards only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.exp_voice_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpVoiceViewLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup leaves this labeled block on the first null, skipping the remaining lookups and
    // the constructor call.
    missingId: {
      // The root is cast, not searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout clVoiceContainer = (ConstraintLayout) rootView;

      id = R.id.fl_audio_rate;
      // findChildViewById searches the root's descendants, not the root itself. The result is cast
      // on assignment, so a non-FrameLayout under this ID throws ClassCastException instead of
      // breaking.
      FrameLayout flAudioRate = ViewBindings.findChildViewById(rootView, id);
      if (flAudioRate == null) {
        break missingId;
      }

      id = R.id.i_control_view;
      MediaControlView iControlView = ViewBindings.findChildViewById(rootView, id);
      if (iControlView == null) {
        break missingId;
      }

      id = R.id.iv_audio_rate_icon;
      ImageView ivAudioRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioRateIcon == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_center_right;
      ImageView ivCenterRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterRight == null) {
        break missingId;
      }

      id = R.id.iv_like_resource;
      ImageView ivLikeResource = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeResource == null) {
        break missingId;
      }

      id = R.id.iv_switch_resource;
      ImageView ivSwitchResource = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchResource == null) {
        break missingId;
      }

      id = R.id.iv_voice_cover;
      // The cover must be a RotateImageView, so a plain ImageView under iv_voice_cover fails the
      // cast rather than returning null.
      RotateImageView ivVoiceCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceCover == null) {
        break missingId;
      }

      id = R.id.iv_voice_loading_button;
      ImageView ivVoiceLoadingButton = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLoadingButton == null) {
        break missingId;
      }

      id = R.id.iv_voice_play_button;
      ImageView ivVoicePlayButton = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePlayButton == null) {
        break missingId;
      }

      id = R.id.tv_audio_rate;
      TextView tvAudioRate = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRate == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      MarqueeTextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. rootView is passed twice, once as the
      // root and once as clVoiceContainer.
      return new ExpVoiceViewLayoutBinding((ConstraintLayout) rootView, clVoiceContainer,
          flAudioRate, iControlView, ivAudioRateIcon, ivCenter, ivCenterRight, ivLikeResource,
          ivSwitchResource, ivVoiceCover, ivVoiceLoadingButton, ivVoicePlayButton, tvAudioRate,
          tvBookName);
    }
    // Reached only through a break. For example, if iv_center is absent, id still holds
    // R.id.iv_center, and the message names that resource by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
