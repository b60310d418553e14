/*
 * Binds the full-screen audio player layout to a holder for its cover and background images, back
 * button, play, mode, previous and next controls, timer mode panel, seek bar and time labels.
 * Callers either inflate through one of the inflate overloads or pass an existing root to bind.
 * Every path finishes in bind, which performs sixteen child lookups before the constructor runs. A
 * holder therefore exists only when the layout supplies each id, and its fields never change after
 * construction.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class AudioFragmentPlayerBinding implements ViewBinding {
  /**
   * Backs getRoot. bind assigns this the same root object as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout bgTimeMode;

  @NonNull
  public final LottieFixView imvLoading;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivPlayBtn;

  @NonNull
  public final AppCompatImageView ivPlayCover;

  @NonNull
  public final AppCompatImageView ivPlayItemBg;

  @NonNull
  public final AppCompatImageView ivPlayMode;

  @NonNull
  public final AppCompatImageView ivPlayNext;

  @NonNull
  public final AppCompatImageView ivPlayPre;

  @NonNull
  public final ImageView ivTimeMode;

  @NonNull
  public final ConstraintLayout leftRoot;

  /**
   * Holds the root passed to bind rather than a looked-up child, so it is identical to getRoot().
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

  /**
   * Looked up under the id tv_Timer_ing, whose spelling differs from the field name. Renaming the
   * id in the layout means changing both references to it in bind.
   */
  @NonNull
  public final TextView tvTimerIng;

  private AudioFragmentPlayerBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout bgTimeMode, @NonNull LottieFixView imvLoading,
      @NonNull ImageView ivBack, @NonNull AppCompatImageView ivPlayBtn,
      @NonNull AppCompatImageView ivPlayCover, @NonNull AppCompatImageView ivPlayItemBg,
      @NonNull AppCompatImageView ivPlayMode, @NonNull AppCompatImageView ivPlayNext,
      @NonNull AppCompatImageView ivPlayPre, @NonNull ImageView ivTimeMode,
      @NonNull ConstraintLayout leftRoot, @NonNull ConstraintLayout rootView,
      @NonNull SeekBar seekBar, @NonNull TextView tvSpeed, @NonNull TextView tvTimeEnd,
      @NonNull TextView tvTimeStart, @NonNull TextView tvTimerIng) {
    this.rootView_ = rootView_;
    this.bgTimeMode = bgTimeMode;
    this.imvLoading = imvLoading;
    this.ivBack = ivBack;
    this.ivPlayBtn = ivPlayBtn;
    this.ivPlayCover = ivPlayCover;
    this.ivPlayItemBg = ivPlayItemBg;
    this.ivPlayMode = ivPlayMode;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivTimeMode = ivTimeMode;
    this.leftRoot = leftRoot;
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvSpeed = tvSpeed;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.tvTimerIng = tvTimerIng;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AudioFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the view. Attachment
    // happens only through addView below, so attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.audio_fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFragmentPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A null lookup stores that id and breaks out of this block. Control then skips the return and
    // reaches the throw, so only the first missing id in this order is ever reported.
    missingId: {
      ConstraintLayout bgTimeMode = ViewBindings.findChildViewById(rootView, R.id.bgTimeMode);
      if (bgTimeMode == null) {
        id = R.id.bgTimeMode;
        break missingId;
      }

      LottieFixView imvLoading = ViewBindings.findChildViewById(rootView, R.id.imvLoading);
      if (imvLoading == null) {
        id = R.id.imvLoading;
        break missingId;
      }

      // ivBack and ivTimeMode are typed as plain ImageView, unlike the AppCompatImageView
      // controls. The views under those ids must be ImageView or a subclass, or the assignment
      // throws ClassCastException.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
      if (ivBack == null) {
        id = R.id.ivBack;
        break missingId;
      }

      AppCompatImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, R.id.ivPlayBtn);
      if (ivPlayBtn == null) {
        id = R.id.ivPlayBtn;
        break missingId;
      }

      AppCompatImageView ivPlayCover = ViewBindings.findChildViewById(rootView, R.id.ivPlayCover);
      if (ivPlayCover == null) {
        id = R.id.ivPlayCover;
        break missingId;
      }

      AppCompatImageView ivPlayItemBg = ViewBindings.findChildViewById(rootView, R.id.ivPlayItemBg);
      if (ivPlayItemBg == null) {
        id = R.id.ivPlayItemBg;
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

      ImageView ivTimeMode = ViewBindings.findChildViewById(rootView, R.id.ivTimeMode);
      if (ivTimeMode == null) {
        id = R.id.ivTimeMode;
        break missingId;
      }

      ConstraintLayout leftRoot = ViewBindings.findChildViewById(rootView, R.id.leftRoot);
      if (leftRoot == null) {
        id = R.id.leftRoot;
        break missingId;
      }

      // This cast sits between the leftRoot and seekBar lookups. If the root is not a
      // ConstraintLayout, ClassCastException is thrown here before the remaining five lookups run.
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

      TextView tvTimerIng = ViewBindings.findChildViewById(rootView, R.id.tv_Timer_ing);
      if (tvTimerIng == null) {
        id = R.id.tv_Timer_ing;
        break missingId;
      }

      // The root reaches the constructor twice, once cast inline for getRoot and once as the local
      // rootView_ for the public rootView field.
      return new AudioFragmentPlayerBinding((ConstraintLayout) rootView, bgTimeMode, imvLoading,
          ivBack, ivPlayBtn, ivPlayCover, ivPlayItemBg, ivPlayMode, ivPlayNext, ivPlayPre,
          ivTimeMode, leftRoot, rootView_, seekBar, tvSpeed, tvTimeEnd, tvTimeStart, tvTimerIng);
    }
    // For example, when tv_Timer_ing is absent, the message ends with the qualified name
    // "<package>:id/tv_Timer_ing".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
