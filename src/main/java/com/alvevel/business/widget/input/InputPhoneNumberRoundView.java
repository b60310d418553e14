/*
 * A phone-number field with a tappable country-code label laid over the left part of a
 * RoundInputView, exposed through PhoneInput. Tapping the label opens CountryActivity through the
 * router with REQUEST_CODE_COUNTRY. The result arrives at the host activity, which must call
 * setCountryCode itself, because this view does not read activity results. getCountryCode returns
 * the bare code without a plus sign, defaulting to "86" until setCountryCode is called.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.DeviceUtil;

import app.config.IdRes;
import app.config.LayoutRes;

public class InputPhoneNumberRoundView extends ConstraintLayout implements PhoneInput {

    TextView textCode;
    RoundInputView inputView;

    /**
     * The request code the host activity should match in onActivityResult to pick up the country
     * chosen in CountryActivity.
     */
    public static final int REQUEST_CODE_COUNTRY = 2001;

    /**
     * Stored without the leading plus. setCountryCode is the only place that updates the label
     * text, so the default is not written to the label.
     */
    private String countryCode = "86";

    public InputPhoneNumberRoundView(Context context) {
        super(context);
    }

    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The left inset of 108dp or 82dp keeps typed digits clear of the code label. The label's left
     * margin is half the input height, matching the corner radius RoundInputView uses. For
     * example, a 96px height gives a 48px margin. textCode.setTextSize takes sp units, while the
     * input text size is converted from dp to pixels.
     */
    private void setView() {
        int height;
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            height = DeviceUtil.dpToPx(65, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(21, getContext()));
            textCode.setTextSize(21);
            // Must come after setHeight, because both write the same left margin of the EditText
            // and the later value wins.
            inputView.setPaddingLeft(DeviceUtil.dpToPx(108, getContext()));
        } else {
            height = DeviceUtil.dpToPx(48, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(16, getContext()));
            textCode.setTextSize(16);
            inputView.setPaddingLeft(DeviceUtil.dpToPx(82, getContext()));
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) textCode.getLayoutParams();
        marginLayoutParams.leftMargin = height / 2;
        inputView.setPhoneStyle();
    }

    @Override
    public String getPhone() {
        return inputView.getInput();
    }

    /**
     * getActivityFromView must find the hosting Activity, because the result of request 2001 is
     * delivered to that activity.
     */
    public void onClickCountryCode() {
        CountryActivity.open(ViewUtils.getActivityFromView(this), REQUEST_CODE_COUNTRY);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.login_input_phone_round_view, this);
        textCode = view.findViewById(IdRes.text_code);
        textCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCountryCode();
            }
        });
        inputView = view.findViewById(IdRes.input_view);
        setView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void registerOnTextChangeListener(RoundInputView.OnTextChangedListener onTextChangeListener) {
        inputView.setOnTextChangedListener(onTextChangeListener);
    }

    /**
     * Must be called after inflation because it writes to textCode. For example, code "44" is
     * stored as "44" and shown as "+44".
     */
    public void setCountryCode(String code) {
        this.countryCode = code;
        this.textCode.setText("+" + code);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public View getView() {
        return this;
    }
}
