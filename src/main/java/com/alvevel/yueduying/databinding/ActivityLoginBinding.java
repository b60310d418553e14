/*
 * Holds typed references to the views of the activity_login layout so callers can reach them
 * without their own id lookups. Either inflate overload inflates the layout and passes the new
 * root to bind. bind looks up every required child by id, wraps the two included divider views in
 * their own nested bindings, and hands everything to the private constructor. A binding is built
 * only when every lookup succeeds; otherwise bind throws, naming the first id it could not find.
 * Every field is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

/** @noinspection ALL*/
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and reachable only through getRoot. Its type is
     * ScrollView because bind casts the inflated root to that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final EditText etCodeInput;

    @NonNull
    public final EditText etPhoneInput;

    /**
     * Included layouts are held as nested binding objects rather than plain views, so the children
     * inside each include are reached through these objects.
     */
    @NonNull
    public final IncludeLineColorF0f0f0Height1Binding iPhoneDivider;

    @NonNull
    public final IncludeLineColorF0f0f0Height1Binding iVerifyCodeDivider;

    @NonNull
    public final ImageView ivAgreePolicy;

    @NonNull
    public final ImageView ivClearCode;

    @NonNull
    public final ImageView ivClearPhone;

    @NonNull
    public final ImageView ivCustomerModel;

    @NonNull
    public final LinearLayout llImgCodeContainer;

    @NonNull
    public final LinearLayout llInputPhoneContainer;

    @NonNull
    public final LinearLayout llPolicyContainer;

    @NonNull
    public final LinearLayout llVerifyCodeContainer;

    @NonNull
    public final RelativeLayout rlLoginBg;

    @NonNull
    public final TextView tvCountryCode;

    @NonNull
    public final TextView tvGetVerifyCode;

    @NonNull
    public final TextView tvLoginAccount;

    @NonNull
    public final TextView tvLoginAccountTips;

    @NonNull
    public final TextView tvPhoneLogin;

    @NonNull
    public final TextView tvPolicyTerm;

    @NonNull
    public final TextView tvTimer;

    /**
     * Private so that instances come only from bind, which has already confirmed every argument is
     * non-null; the constructor itself checks nothing and only stores.
     */
    private ActivityLoginBinding(@NonNull ScrollView rootView,
                                 @NonNull ConstraintLayout container, @NonNull EditText etCodeInput,
                                 @NonNull EditText etPhoneInput,
                                 @NonNull IncludeLineColorF0f0f0Height1Binding iPhoneDivider,
                                 @NonNull IncludeLineColorF0f0f0Height1Binding iVerifyCodeDivider,
                                 @NonNull ImageView ivAgreePolicy, @NonNull ImageView ivClearCode,
                                 @NonNull ImageView ivClearPhone, @NonNull ImageView ivCustomerModel,
                                 @NonNull LinearLayout llImgCodeContainer,
                                 @NonNull LinearLayout llInputPhoneContainer,
                                 @NonNull LinearLayout llPolicyContainer,
                                 @NonNull LinearLayout llVerifyCodeContainer,
                                 @NonNull RelativeLayout rlLoginBg, @NonNull TextView tvCountryCode,
                                 @NonNull TextView tvGetVerifyCode, @NonNull TextView tvLoginAccount,
                                 @NonNull TextView tvLoginAccountTips, @NonNull TextView tvPhoneLogin,
                                 @NonNull TextView tvPolicyTerm, @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.container = container;
        this.etCodeInput = etCodeInput;
        this.etPhoneInput = etPhoneInput;
        this.iPhoneDivider = iPhoneDivider;
        this.iVerifyCodeDivider = iVerifyCodeDivider;
        this.ivAgreePolicy = ivAgreePolicy;
        this.ivClearCode = ivClearCode;
        this.ivClearPhone = ivClearPhone;
        this.ivCustomerModel = ivCustomerModel;
        this.llImgCodeContainer = llImgCodeContainer;
        this.llInputPhoneContainer = llInputPhoneContainer;
        this.llPolicyContainer = llPolicyContainer;
        this.llVerifyCodeContainer = llVerifyCodeContainer;
        this.rlLoginBg = rlLoginBg;
        this.tvCountryCode = tvCountryCode;
        this.tvGetVerifyCode = tvGetVerifyCode;
        this.tvLoginAccount = tvLoginAccount;
        this.tvLoginAccountTips = tvLoginAccountTips;
        this.tvPhoneLogin = tvPhoneLogin;
        this.tvPolicyTerm = tvPolicyTerm;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attaching is done by hand below. A non-null parent
        // still lets the inflater build layout params for the root.
        View root = inflater.inflate(com.weldalor.tongchuangxuetang.R.layout.activity_login, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, bind throws even though the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each step stores the id it is about to search for before the lookup, so when a break
        // leaves the labelled block, id still holds the id of the view that was not found.
        int id;
        // The labelled block is a single failure exit: any null lookup breaks out to the throw
        // below, and only the path where every lookup succeeds returns from inside it.
        missingId: {
            // This id is read from the Material library R class imported at the top, while every
            // other id below is read from the app's own R class by its fully qualified name.
            id = R.id.container;
            // findChildViewById searches the descendants of rootView but not rootView itself, and
            // returns null when rootView is not a ViewGroup, which makes this first check fail.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Lookups run in a fixed order, container first and tv_timer last. That order decides
            // which id is reported when several views are missing.
            id = com.weldalor.tongchuangxuetang.R.id.et_code_input;
            EditText etCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (etCodeInput == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.et_phone_input;
            EditText etPhoneInput = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneInput == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.i_phone_divider;
            View iPhoneDivider = ViewBindings.findChildViewById(rootView, id);
            if (iPhoneDivider == null) {
                break missingId;
            }
            // The include's root is found as a plain View and then passed to the nested binding's
            // bind, which resolves the included layout's own children.
            IncludeLineColorF0f0f0Height1Binding binding_iPhoneDivider = IncludeLineColorF0f0f0Height1Binding.bind(iPhoneDivider);

            id = com.weldalor.tongchuangxuetang.R.id.i_verify_code_divider;
            View iVerifyCodeDivider = ViewBindings.findChildViewById(rootView, id);
            if (iVerifyCodeDivider == null) {
                break missingId;
            }
            // Same wrapping as for the phone divider; both dividers use the same nested binding
            // class, each bound to its own include root.
            IncludeLineColorF0f0f0Height1Binding binding_iVerifyCodeDivider = IncludeLineColorF0f0f0Height1Binding.bind(iVerifyCodeDivider);

            id = com.weldalor.tongchuangxuetang.R.id.iv_agree_policy;
            ImageView ivAgreePolicy = ViewBindings.findChildViewById(rootView, id);
            if (ivAgreePolicy == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.iv_clear_code;
            ImageView ivClearCode = ViewBindings.findChildViewById(rootView, id);
            if (ivClearCode == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.iv_clear_phone;
            ImageView ivClearPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivClearPhone == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.iv_customer_model;
            ImageView ivCustomerModel = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomerModel == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.ll_img_code_container;
            LinearLayout llImgCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (llImgCodeContainer == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.ll_input_phone_container;
            LinearLayout llInputPhoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (llInputPhoneContainer == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.ll_policy_container;
            LinearLayout llPolicyContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPolicyContainer == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.ll_verify_code_container;
            LinearLayout llVerifyCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (llVerifyCodeContainer == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.rl_login_bg;
            RelativeLayout rlLoginBg = ViewBindings.findChildViewById(rootView, id);
            if (rlLoginBg == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_country_code;
            TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCode == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_get_verify_code;
            TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetVerifyCode == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_login_account;
            TextView tvLoginAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginAccount == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_login_account_tips;
            TextView tvLoginAccountTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginAccountTips == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_phone_login;
            TextView tvPhoneLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneLogin == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_policy_term;
            TextView tvPolicyTerm = ViewBindings.findChildViewById(rootView, id);
            if (tvPolicyTerm == null) {
                break missingId;
            }

            id = com.weldalor.tongchuangxuetang.R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ScrollView; a root of another type raises
            // ClassCastException here, after all lookups have passed.
            return new ActivityLoginBinding((ScrollView) rootView, container, etCodeInput,
                    etPhoneInput, binding_iPhoneDivider, binding_iVerifyCodeDivider, ivAgreePolicy,
                    ivClearCode, ivClearPhone, ivCustomerModel, llImgCodeContainer,
                    llInputPhoneContainer, llPolicyContainer, llVerifyCodeContainer, rlLoginBg,
                    tvCountryCode, tvGetVerifyCode, tvLoginAccount, tvLoginAccountTips,
                    tvPhoneLogin, tvPolicyTerm, tvTimer);
        }
        // getResourceName turns the numeric id into its package:type/entry name. For example, if
        // et_phone_input is the first view missing, the message ends with the app package followed
        // by :id/et_phone_input.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
