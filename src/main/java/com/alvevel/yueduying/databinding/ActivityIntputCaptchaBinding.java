/*
 * View binding for the captcha input layout, holding typed references to its root ScrollView and
 * eight child views. inflate() creates the layout without attaching it, adds it to the parent only
 * on request, and then hands it to bind(). bind() looks up each required child by id in a fixed
 * order. If any child is missing it throws NullPointerException naming that id's resource, so a
 * binding only exists when all views are present.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvevel.yueduying.widget.VerificationCodeView;
import com.google.android.material.R;

public final class ActivityIntputCaptchaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivCustomerModel;

  @NonNull
  public final RelativeLayout rlInputCaptchaBg;

  @NonNull
  public final TextView tvCaptchaTip;

  @NonNull
  public final TextView tvLoginPhoneNumber;

  @NonNull
  public final TextView tvTimerEnd;

  @NonNull
  public final TextView tvTimerIng;

  @NonNull
  public final VerificationCodeView verificationcodeview;

  /**
   * Private, so instances come only from bind(), after every view has been found.
   */
  private ActivityIntputCaptchaBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivCustomerModel,
      @NonNull RelativeLayout rlInputCaptchaBg, @NonNull TextView tvCaptchaTip,
      @NonNull TextView tvLoginPhoneNumber, @NonNull TextView tvTimerEnd,
      @NonNull TextView tvTimerIng, @NonNull VerificationCodeView verificationcodeview) {
    this.rootView = rootView;
    this.container = container;
    this.ivCustomerModel = ivCustomerModel;
    this.rlInputCaptchaBg = rlInputCaptchaBg;
    this.tvCaptchaTip = tvCaptchaTip;
    this.tvLoginPhoneNumber = tvLoginPhoneNumber;
    this.tvTimerEnd = tvTimerEnd;
    this.tvTimerIng = tvTimerIng;
    this.verificationcodeview = verificationcodeview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntputCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntputCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(com.weldalor.tongchuangxuetang.R.layout.activity_intput_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntputCaptchaBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so when a break leaves the block, id holds
    // the first view that was not found.
    missingId: {
      // This id comes from the Material library's R class, while every other id comes from the
      // app's R class.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.iv_customer_model;
      ImageView ivCustomerModel = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerModel == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.rl_input_captcha_bg;
      RelativeLayout rlInputCaptchaBg = ViewBindings.findChildViewById(rootView, id);
      if (rlInputCaptchaBg == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.tv_captcha_tip;
      TextView tvCaptchaTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptchaTip == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.tv_login_phone_number;
      TextView tvLoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPhoneNumber == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.tv_timer_end;
      TextView tvTimerEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerEnd == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.tv_timer_ing;
      TextView tvTimerIng = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerIng == null) {
        break missingId;
      }

      id = com.weldalor.tongchuangxuetang.R.id.verificationcodeview;
      VerificationCodeView verificationcodeview = ViewBindings.findChildViewById(rootView, id);
      if (verificationcodeview == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so binding a root of another type throws
      // ClassCastException.
      return new ActivityIntputCaptchaBinding((ScrollView) rootView, container, ivCustomerModel,
          rlInputCaptchaBg, tvCaptchaTip, tvLoginPhoneNumber, tvTimerEnd, tvTimerIng,
          verificationcodeview);
    }
    // getResourceName gives the full "package:type/entry" name, which makes the missing view easy
    // to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
