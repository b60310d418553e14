/*
 * A compound view pairing an image that shows a verification image with a RoundInputView for
 * typing the code, exposed through ImageCodeInput. onFinishInflate inflates the child layout into
 * this view, finds both children and sizes them. Every other method uses those children, so none
 * can be called before inflation finishes. setImageCode loads the image through the app image
 * loader. getImageCode and getImageVerifyCode both return the typed text, and clearInput empties
 * it.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.util.DeviceUtil;
import com.alvevel.business.app.AppComponentHolder;

import app.config.IdRes;
import app.config.LayoutRes;

public class InputImageVerifyCodeRoundView extends ConstraintLayout implements ImageCodeInput {

    ImageView imageVerifyCode;

    RoundInputView inputView;


    public InputImageVerifyCodeRoundView(Context context) {
        super(context);
    }

    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void clearInput() {
        inputView.clearInput();
    }

    @Override
    public String getImageCode() {
        return inputView.getInput();
    }

    public String getImageVerifyCode(){
        return inputView.getInput();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.input_image_verify_code_view, this);
        imageVerifyCode = view.findViewById(IdRes.image_verify_code);
        inputView = view.findViewById(IdRes.input_view);
        // Sizing runs here because the children only exist after the inflate call above.
        setView();
    }

    /**
     * Forwards the listener straight to the inner RoundInputView.
     */
    public void registerOnTextChangeListener(RoundInputView.OnTextChangedListener onTextChangeListener) {
        inputView.setOnTextChangedListener(onTextChangeListener);
    }

    @Override
    public void setImageCode(String imageCode) {
        // imageCode is handed to the image loader as the image source for imageVerifyCode.
        AppComponentHolder.getAppComponent().getImageLoader().displayCompatImage(imageCode, imageVerifyCode);
    }

    /**
     * Clicks are attached to the image, not to the whole view.
     */
    @Override
    public void setOnImageClickListener(OnClickListener onClickListener) {
        imageVerifyCode.setOnClickListener(onClickListener);
    }

    /**
     * There are two size tiers chosen by DeviceUtil.isOver7d5InchDevice. When it is true, the
     * input is 65dp high with 21dp text and the image is 156dp wide; otherwise they are 48dp, 16dp
     * and 118dp. inputView.setHeight also rounds the background corners to half the height.
     */
    public void setView() {
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            int height = DeviceUtil.dpToPx(65, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(21, getContext()));
            imageVerifyCode.getLayoutParams().width = DeviceUtil.dpToPx(156, getContext());
        } else {
            int height = DeviceUtil.dpToPx(48, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtil.dpToPx(16, getContext()));
            imageVerifyCode.getLayoutParams().width = DeviceUtil.dpToPx(118, getContext());
        }
    }

    /**
     * Returns this view itself so code holding only the interface can add it to a layout.
     */
    @Override
    public View getView() {
        return this;
    }
}
