/*
 * Binds the bottom audio player layout to a holder exposing its loading animation, play controls,
 * seek bar, and time and speed labels. The one-argument inflate delegates to the three-argument
 * form, which inflates the layout and hands the root to bind. bind resolves every child by id
 * before the constructor runs, so once a holder exists callers can read any public field without
 * null checks. A missing child ends the call with a NullPointerException, and no holder is built.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cydevex.ui.widget.LottieFixView;

import com.weldalor.tongchuangxuetang.R;

public final class AudioBottomFragmentPlayerBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind stores the same object here and in the public rootView field,
   * so both always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LottieFixView imvLoading;

  @NonNull
  public final AppCompatImageView ivPlayBtn;

  @NonNull
  public final AppCompatImageView ivPlayMode;

  @NonNull
  public final AppCompatImageView ivPlayNext;

  @NonNull
  public final AppCompatImageView ivPlayPre;

  @NonNull
  public final AppCompatImageView ivPlayTimer;

  @NonNull
  public final ConstraintLayout leftRoot;

  /**
   * This is not a child lookup: it is filled with the root passed to bind, the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvTimerCountdown;

  private AudioBottomFragmentPlayerBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LottieFixView imvLoading, @NonNull AppCompatImageView ivPlayBtn,
      @NonNull AppCompatImageView ivPlayMode, @NonNull AppCompatImageView ivPlayNext,
      @NonNull AppCompatImageView ivPlayPre, @NonNull AppCompatImageView ivPlayTimer,
      @NonNull ConstraintLayout leftRoot, @NonNull ConstraintLayout rootView,
      @NonNull SeekBar seekBar, @NonNull TextView tvSpeed, @NonNull TextView tvTimeEnd,
      @NonNull TextView tvTimeStart, @NonNull TextView tvTimerCountdown) {
    this.rootView_ = rootView_;
    this.imvLoading = imvLoading;
    this.ivPlayBtn = ivPlayBtn;
    this.ivPlayMode = ivPlayMode;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivPlayTimer = ivPlayTimer;
    this.leftRoot = leftRoot;
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvSpeed = tvSpeed;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.tvTimerCountdown = tvTimerCountdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AudioBottomFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBottomFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent produce the layout params.
    // addView then attaches the view only on request, which requires a non-null parent in that
    // case.
    View root = inflater.inflate(R.layout.audio_bottom_fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioBottomFragmentPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup records its id and breaks out of this labeled block. That skips the
    // constructor and falls through to the throw below.
    missingId: {
      LottieFixView imvLoading = ViewBindings.findChildViewById(rootView, R.id.imvLoading);
      if (imvLoading == null) {
        id = R.id.imvLoading;
        break missingId;
      }

      // Each found view is cast to the declared type on assignment. If an id belongs to a
      // different widget type in the layout, the call fails with ClassCastException rather than
      // the missing-view message.
      AppCompatImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, R.id.ivPlayBtn);
      if (ivPlayBtn == null) {
        id = R.id.ivPlayBtn;
        break missingId;
      }

      AppCompatImageView ivPlayMode = ViewBindings.findChildViewById(rootView, R.id.ivPlayMode);
      if (ivPlayMode == null) {
        id = R.id.ivPlayMode;
        break missingId;
      }

      AppCompatImageView ivPlayNext = ViewBindings.findChildViewById(rootView, R.id.ivPlayNext);
      if (ivPlayNext == null) {
        id = R.id.ivPlayNext;
        break missingId;
      }

      AppCompatImageView ivPlayPre = ViewBindings.findChildViewById(rootView, R.id.ivPlayPre);
      if (ivPlayPre == null) {
        id = R.id.ivPlayPre;
        break missingId;
      }

      AppCompatImageView ivPlayTimer = ViewBindings.findChildViewById(rootView, R.id.ivPlayTimer);
      if (ivPlayTimer == null) {
        id = R.id.ivPlayTimer;
        break missingId;
      }

      ConstraintLayout leftRoot = ViewBindings.findChildViewById(rootView, R.id.leftRoot);
      if (leftRoot == null) {
        id = R.id.leftRoot;
        break missingId;
      }

      // The root is cast here, between the leftRoot and seekBar lookups. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, so for such a root a missing
      // seekBar or text view is never reported.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      SeekBar seekBar = ViewBindings.findChildViewById(rootView, R.id.seekBar);
      if (seekBar == null) {
        id = R.id.seekBar;
        break missingId;
      }

      TextView tvSpeed = ViewBindings.findChildViewById(rootView, R.id.tvSpeed);
      if (tvSpeed == null) {
        id = R.id.tvSpeed;
        break missingId;
      }

      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, R.id.tvTimeEnd);
      if (tvTimeEnd == null) {
        id = R.id.tvTimeEnd;
        break missingId;
      }

      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, R.id.tvTimeStart);
      if (tvTimeStart == null) {
        id = R.id.tvTimeStart;
        break missingId;
      }

      TextView tvTimerCountdown = ViewBindings.findChildViewById(rootView, R.id.tvTimerCountdown);
      if (tvTimerCountdown == null) {
        id = R.id.tvTimerCountdown;
        break missingId;
      }

      // The cast root is passed twice: first as rootView_ for getRoot, and again through the local
      // rootView_ as the public rootView field.
      return new AudioBottomFragmentPlayerBinding((ConstraintLayout) rootView, imvLoading, ivPlayBtn,
          ivPlayMode, ivPlayNext, ivPlayPre, ivPlayTimer, leftRoot, rootView_, seekBar, tvSpeed,
          tvTimeEnd, tvTimeStart, tvTimerCountdown);
    }
    // getResourceName returns the qualified name. For example, a missing seekBar produces "Missing
    // required view with ID: <package>:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
