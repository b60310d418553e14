/*
 * A verification-code field with a send button, textVerifyCode, beside a RoundInputView, exposed
 * through VerifyCodeInput. The caller switches the button between two states. setSendStyle enables
 * it with an outlined accent background, and setWaitStyle disables it, shows text supplied by the
 * caller and uses a grey filled background. After inflation, setView sets the hint, sizes the
 * children for the device tier and starts in the send state. Both states reset the input to
 * numeric entry.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.util.GradientDrawableUtil;

import app.config.ColorRes;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

public class InputVerifyCodeRoundView extends ConstraintLayout implements VerifyCodeInput {
    TextView textVerifyCode;

    RoundInputView inputView;

    /**
     * ARGB color string used as the solid fill of the button while it is waiting.
     */
    private static final String COLOR_CC = "#80CCCCCC";

    public InputVerifyCodeRoundView(Context context) {
        super(context);
    }

    public InputVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the inflate in onFinishInflate, because it uses both children. The hint comes
     * from a string resource and can be replaced later through setHint.
     */
    private void setView() {
        inputView.setHint(getContext().getString(StringRes.login_verify_code));
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            int height = DeviceUtil.dpToPx(65, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(21, getContext()));
            textVerifyCode.getLayoutParams().width = DeviceUtil.dpToPx(156, getContext());
        } else {
            int height = DeviceUtil.dpToPx(48, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(16, getContext()));
            textVerifyCode.getLayoutParams().width = DeviceUtil.dpToPx(118, getContext());
        }
        // Puts the button into its enabled send state, so a freshly inflated view can be tapped at
        // once.
        setSendStyle();
    }


    /**
     * Same result as getVerifyCode.
     */
    public String getTextVerifyCode() {
        return inputView.getInput();
    }

    @Override
    public String getVerifyCode() {
        return inputView.getInput();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.login_verify_code_round_view, this);
        textVerifyCode = view.findViewById(IdRes.text_verify_code);
        inputView = view.findViewById(IdRes.input_view);
        setView();
    }


    public void registerOnTextChangeListener(RoundInputView.OnTextChangedListener onTextChangeListener) {
        inputView.setOnTextChangedListener(onTextChangeListener);
    }

    /**
     * While setWaitStyle has the button disabled, the listener does not fire, because a disabled
     * view does not perform clicks.
     */
    @Override
    public void registerSendClickListener(OnClickListener onClickListener) {
        textVerifyCode.setOnClickListener(onClickListener);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * The label comes from a resource and the button is enabled. The text size is converted from
     * dp to pixels, at 21dp or 16dp for the two tiers. The outlined drawable takes 34dp or 24dp as
     * its first argument and uses the accent color, which is also applied to the text.
     */
    @Override
    public void setSendStyle() {
        textVerifyCode.setText(getResources().getString(StringRes.login_get_verify_code));
        textVerifyCode.setEnabled(true);
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            textVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(21, getContext()));
            textVerifyCode.setBackground(GradientDrawableUtil.getGradientStrokeDrawableWithRes(DeviceUtil.dpToPx(34, getContext()), getContext().getResources().getColor(ColorRes.c32d2ff), 1));
            textVerifyCode.setTextColor(getContext().getResources().getColor(ColorRes.c32d2ff));
        } else {
            textVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(16, getContext()));
            textVerifyCode.setBackground(GradientDrawableUtil.getGradientStrokeDrawableWithRes(DeviceUtil.dpToPx(24, getContext()), getContext().getResources().getColor(ColorRes.c32d2ff), 1));
            textVerifyCode.setTextColor(getContext().getResources().getColor(ColorRes.c32d2ff));
        }
        inputView.setNumStyle();
    }

    /**
     * The hint becomes the button text, for example a countdown string supplied by the caller. The
     * text color is not changed here, so it keeps whatever the previous style set. The fill
     * drawable uses the same 34dp or 24dp first argument as the send style.
     */
    @Override
    public void setWaitStyle(String hint) {
        textVerifyCode.setText(hint);
        textVerifyCode.setEnabled(false);
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            textVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(21, getContext()));
            textVerifyCode.setBackground(GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx(34, getContext()), COLOR_CC));
        } else {
            textVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(16, getContext()));
            textVerifyCode.setBackground(GradientDrawableUtil.getGradientDrawable(DeviceUtil.dpToPx(24, getContext()), COLOR_CC));
        }
        inputView.setNumStyle();
    }

    @Override
    public View getView() {
        return this;
    }
}
