/*
 * Binds the layout with the ClipImageLayout cropping widget to three typed views under a
 * LinearLayout root. The inflate overloads produce a root view and pass it to bind, which checks
 * each id in turn and builds the instance only when all three are present. Layout and view ids
 * come from LayoutIds and MediaResourceIds, not from the app.config classes that the sibling
 * bindings in this package use.
 */
package com.mitenia.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.medialib.clipimage.ClipImageLayout;
import com.mitenia.medialib.LayoutIds;
import com.mitenia.medialib.MediaResourceIds;

/**
 * Instances come only from inflate or bind, since the constructor is private, and every public
 * field is final and non-null.
 */
public final class ActivityMediaClipImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ClipImageLayout clipImageLayout;

  @NonNull
  public final Button commit;

  private ActivityMediaClipImageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull ClipImageLayout clipImageLayout, @NonNull Button commit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clipImageLayout = clipImageLayout;
    this.commit = commit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaClipImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaClipImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Attaching happens separately
    // below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_media_clip_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaClipImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_back, clipImageLayout, commit. If both btn_back and commit were
    // absent, only btn_back would be reported, because the first break ends the block.
    missingId: {
      id = MediaResourceIds.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = MediaResourceIds.clipImageLayout;
      ClipImageLayout clipImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipImageLayout == null) {
        break missingId;
      }

      id = MediaResourceIds.commit;
      Button commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      return new ActivityMediaClipImageBinding((LinearLayout) rootView, btnBack, clipImageLayout,
          commit);
    }
    // getResourceName resolves the last assigned id to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
