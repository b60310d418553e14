/*
 * Maps the dlg_login_agree_layout tree, rooted in a LinearLayout, to four text views plus vgBody.
 * inflate builds the tree and calls bind. bind looks up the four text views by id and takes vgBody
 * from the root itself. If any text view is absent, bind throws naming it. Otherwise it returns a
 * binding whose fields are all final and non-null.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldalor.tongchuangxuetang.R;

/**
 * Created only through bind, because the constructor is private.
 */
@SuppressWarnings("CheckResult")
public final class DlgLoginAgreeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textTitle;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout vgBody;

  /**
   * Receives vgBody and rootView as the same reference, and the text views after bind's null
   * checks.
   */
  private DlgLoginAgreeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView textCancel,
      @NonNull TextView textConfirm, @NonNull TextView textDesc, @NonNull TextView textTitle,
      @NonNull LinearLayout vgBody) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
    this.vgBody = vgBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgLoginAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static DlgLoginAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view, which bind requires.
    View root = inflater.inflate(R.layout.dlg_login_agree_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the four text views can be missing; a failure in any one stops the remaining lookups.
   */
  @NonNull
  public static DlgLoginAgreeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break here leaves id at the missing text view and jumps to the throw.
    missingId: {
      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textConfirm;
      TextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // vgBody is the root itself, so it is obtained by casting rather than by searching the
      // root's descendants, and it can never be reported missing.
      LinearLayout vgBody = (LinearLayout) rootView;

      // The same root is cast twice, so a non-LinearLayout root has already failed at the vgBody
      // cast above.
      return new DlgLoginAgreeLayoutBinding((LinearLayout) rootView, textCancel, textConfirm,
          textDesc, textTitle, vgBody);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
