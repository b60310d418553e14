/*
 * A rounded text field: an EditText over a background view, both inflated into this layout.
 * setHeight turns the background into a pill whose corner radius is half the height and indents
 * the text by that radius. The style methods switch the EditText input type between plain numbers
 * and masked text. Every text change is forwarded to innerOnTextChanged, which does nothing in
 * this class. Every method that touches etInput or viewBg needs onFinishInflate to have run first.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.util.GradientDrawableUtil;

import app.config.IdRes;
import app.config.LayoutRes;

public class RoundInputView extends ConstraintLayout {


    protected View viewBg;
    protected EditText etInput;


    public RoundInputView(Context context) {
        super(context);
    }

    public RoundInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Clears the existing Editable in place, which still fires the text watcher.
     */
    public void clearInput() {
        etInput.getText().clear();
    }

    public String getInput() {
        return etInput.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.login_input_round_view, this);
        viewBg = view.findViewById(IdRes.view_bg);
        etInput = view.findViewById(IdRes.et_input_v1);
        // Only onTextChanged is forwarded; the before and after callbacks are empty.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                innerOnTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Needs layout params to exist, which they do once this view has been inflated into a parent.
     * For example, a height of 96px gives a radius of 48, so the corners round by 48px on a
     * #f7f8f9 fill and the EditText starts 48px in.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        int radius = height / 2;
        GradientDrawable gradientDrawable = GradientDrawableUtil.getGradientDrawable(radius,"#f7f8f9");
        viewBg.setBackground(gradientDrawable);
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) etInput.getLayoutParams();
        marginLayoutParams.leftMargin = radius;
    }


    public interface OnTextChangedListener  {

    }

    private OnTextChangedListener mOnTextChanged;

    public void setOnTextChangedListener(OnTextChangedListener onTextChangeListener) {
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    public void setNumStyle() {
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Despite its name, this sets the EditText's left margin, not padding. It overrides the margin
     * that setHeight set, so call it after setHeight.
     */
    public void setPaddingLeft(int leftMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) etInput.getLayoutParams();
        marginLayoutParams.leftMargin = leftMargin;

    }

    /**
     * Combines the visible-password input variation with a PasswordTransformationMethod, so
     * characters are masked on screen.
     */
    public void setPasswordStyle() {
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Sets the same numeric input type as setNumStyle.
     */
    public void setPhoneStyle() {
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The size is in raw pixels, so callers convert from dp before calling.
     */
    public void setTextSizeInPx(int px) {
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,px);

    }


    /**
     * Receives the TextWatcher arguments for each change and does nothing in this class; a
     * subclass can override it to react to typing.
     */
    public void innerOnTextChanged(CharSequence s, int start, int before, int count) {

    }


}
