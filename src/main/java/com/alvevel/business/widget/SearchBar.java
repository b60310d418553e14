/*
 * Search-style navigation bar that inflates its own layout into itself and wraps an EditText,
 * passing text, hint, selection, listener and soft-keyboard calls through to it. commitInit must
 * run before any other method, because it inflates the layout and then getViews fills etInput and
 * the inherited view fields; every other method dereferences those fields. The right side holds an
 * ImageView (ivRight) and a TextView, and dividerExtend is shown or hidden depending on which
 * right-side content is in use.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.DeviceUtil;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

public class SearchBar extends NavigationBar {

    private View dividerExtend;
    private EditText etInput;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null watcher is ignored instead of being handed to the EditText.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (null != textWatcher) {
            etInput.addTextChangedListener(textWatcher);
        }
    }

    public void clear() {
        etInput.setText("");
    }

    @Override
    protected void commitInit(Context context, AttributeSet attrs) {
        // Inflation must come first: getViews looks up children that only exist once the layout is
        // attached to this view.
        LayoutInflater.from(context).inflate(LayoutRes.view_search_bar, this);
        getViews();
        // With null attrs, initViews is skipped, so dividerExtend keeps the layout's visibility
        // and the right text is not made bold.
        if (null != attrs) {
            initViews(context, attrs);
        }
    }

    public String getText() {
        return etInput.getText().toString();
    }

    /**
     * Fills etInput and dividerExtend plus the inherited vgContent, ivBack, vgRight and tvRight
     * fields from the inflated search-bar layout.
     */
    @Override
    void getViews() {
        vgContent = findViewById(IdRes.vgContent);
        ivBack = (ImageView) findViewById(IdRes.ivBack);
        vgRight = findViewById(IdRes.vgRight);
        etInput = (EditText) findViewById(IdRes.etInput);
        dividerExtend = findViewById(IdRes.dividerExtend);
        tvRight = (TextView) findViewById(IdRes.tvRight);
    }

    @Override
    void initViews(Context context, AttributeSet attrs) {
        dividerExtend.setVisibility(View.GONE);
        tvRight.getPaint().setFakeBoldText(true);
    }

    /**
     * Null or empty hints both become an empty hint.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            etInput.setHint("");
        } else {
            etInput.setHint(hint);
        }
    }

    /**
     * Attaches the listener to the right icon only, not to the bar itself, so taps elsewhere on
     * the bar do not reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        findViewById(IdRes.ivRight).setOnClickListener(onClickListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        etInput.setOnEditorActionListener(listener);
    }

    @Override
    public void setRightImageResource(int resId) {
        // A resource id of 0 means no icon: the right image view is hidden instead of being given
        // an image.
        if (resId == 0) {
            findViewById(IdRes.ivRight).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(IdRes.ivRight)).setImageResource(resId);
            findViewById(IdRes.ivRight).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightText(String text) {
        // Empty or null text clears the label and shows dividerExtend; non-empty text hides it.
        if (TextUtils.isEmpty(text)) {
            tvRight.setText("");
            dividerExtend.setVisibility(View.VISIBLE);
        } else {
            tvRight.setText(text);
            dividerExtend.setVisibility(View.GONE);
        }
    }

    /**
     * The index must lie between 0 and the current text length, otherwise the EditText throws
     * IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        etInput.setSelection(index);
    }

    public void setText(String text) {
        etInput.setText(text);
    }

    /**
     * Either way dividerExtend becomes visible. When shown, the search drawable sits at the
     * input's left and the right icon is hidden; otherwise the right icon returns and all compound
     * drawables are cleared.
     */
    public void showLeftSearchIcon(boolean show) {
        if (show) {
            findViewById(IdRes.ivRight).setVisibility(View.GONE);
            dividerExtend.setVisibility(VISIBLE);
            etInput.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.business_icon_search_white, 0, 0, 0);
        } else {
            findViewById(IdRes.ivRight).setVisibility(View.VISIBLE);
            dividerExtend.setVisibility(VISIBLE);
            etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void showSoftInput(Context context) {
        DeviceUtil.showSoftInput(etInput, context);
    }
    public ImageView getBackButton(){
        return ivBack;
    }
}
