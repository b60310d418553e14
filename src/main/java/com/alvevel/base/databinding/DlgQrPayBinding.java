/*
 * Gives typed access to the QR payment dialog layout, whose root is a QrPayDlg view. The
 * references are a close image, an icon, the QR image, a title and a body container. inflate
 * builds the tree without attaching it, adds it to the parent on request, and then calls bind.
 * bind checks five children in a fixed order; the first absent one ends the lookup with an
 * exception naming its id. The holder is built only when all five are found.
 */
package com.alvevel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config.IdRes;
import app.config.LayoutRes;

import com.alvevel.base.pay.ui.QrPayDlg;

public final class DlgQrPayBinding implements ViewBinding {
  /**
   * Typed as QrPayDlg, so getRoot gives callers the custom root view without a cast.
   */
  @NonNull
  private final QrPayDlg rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgQr;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout vgBody;

  private DlgQrPayBinding(@NonNull QrPayDlg rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgIcon, @NonNull ImageView imgQr, @NonNull TextView textTitle,
      @NonNull LinearLayout vgBody) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgIcon = imgIcon;
    this.imgQr = imgQr;
    this.textTitle = textTitle;
    this.vgBody = vgBody;
  }

  @Override
  @NonNull
  public QrPayDlg getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgQrPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgQrPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(LayoutRes.dlg_qr_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgQrPayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // With five lookups, a missing img_qr leaves id set to IdRes.img_qr at the break, and
    // text_title and vg_body are never searched.
    missingId: {
      id = IdRes.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = IdRes.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = IdRes.img_qr;
      ImageView imgQr = ViewBindings.findChildViewById(rootView, id);
      if (imgQr == null) {
        break missingId;
      }

      id = IdRes.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = IdRes.vg_body;
      // Here the body container is a descendant of the root, so it is found by id like the other
      // views.
      LinearLayout vgBody = ViewBindings.findChildViewById(rootView, id);
      if (vgBody == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root's class is not QrPayDlg or a subclass of
      // it.
      return new DlgQrPayBinding((QrPayDlg) rootView, imgClose, imgIcon, imgQr, textTitle, vgBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
