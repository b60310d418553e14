/*
 * A title bar that inflates its own layout, looks up the child views and applies styled XML
 * attributes. It then sets its width to MATCH_PARENT, its height to bar_height and its background
 * to navigator_color. Back, left, right and center children are shown, hidden or given content
 * through setters. The right group holds the text, two images and a badge, and several setters
 * hide or show that whole group at once.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.config.ColorRes;
import app.config.DimenRes;
import app.config.IdRes;
import app.config.LayoutRes;
import app.config.StyleableRes;

public class NavigationBar extends RelativeLayout {
    ImageView ivBack;
    TextView tvRight;
    View vgRight;
    View vgContent;
    private TextView tvLeft;
    private InteractImageView ivLeft;
    private View vBackReserved;
    private InteractImageView ivRight;
    private InteractImageView ivRight2;
    private View ivRightBadge;
    private View vShadow;
    private TextView tvCenter;
    
    /**
     * Only the nBarCanBack attribute sets this; setBackViewVisible changes visibility but not this
     * value.
     */
    private boolean mCanBack = true;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come first, because initLayoutParam and every setter reach into the child
        // views found by getViews.
        commitInit(context, attrs);

        initLayoutParam();
    }

    private void initLayoutParam() {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(DimenRes.bar_height));
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.navigator_color));
        setLayoutParams(layoutParam);
    }

    private void setBackImageResource(int resource) {
        ivBack.setImageResource(resource);
    }

    private void setLeftImageResource(int resource) {
        ivLeft.setImageResource(resource);
    }

    /**
     * Without attributes, as in the bare constructor path, getViews still runs but no styling is
     * applied, and the left text is not made bold.
     */
    void commitInit(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.picturebook_view_navigation_bar, this);
        getViews();
        if (attrs != null) {
            initViews(context, attrs);
        }
    }

    /**
     * Each id must exist in the inflated layout; the left and right images must be
     * InteractImageView, or the casts and setInteractType calls fail.
     */
    void getViews() {

        vgContent = findViewById(IdRes.vgContent);
        ivBack = (ImageView) findViewById(IdRes.ivBack);
        vBackReserved = findViewById(IdRes.vBackReserved);

        tvLeft = (TextView) findViewById(IdRes.tvLeft);
        ivLeft = (InteractImageView) findViewById(IdRes.ivLeft);
        vgRight = findViewById(IdRes.vgRight);
        tvRight = (TextView) findViewById(IdRes.tvRight);
        ivRight = (InteractImageView) findViewById(IdRes.ivRight);
        ivRight2 = (InteractImageView) findViewById(IdRes.ivRight2);

        ivRightBadge = findViewById(IdRes.ivRightBadge);

        vShadow = findViewById(IdRes.vShadow);

        tvCenter = (TextView) findViewById(IdRes.tvCenter);

        ivLeft.setInteractType(InteractViewHelper.INTERACT_TYPE_BOUNCE);
        ivRight.setInteractType(InteractViewHelper.INTERACT_TYPE_BOUNCE);
        ivRight2.setInteractType(InteractViewHelper.INTERACT_TYPE_BOUNCE);
    }

    void initViews(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.NavigationBar);
        mCanBack = ta.getBoolean(StyleableRes.NavigationBar_nBarCanBack, true);
        if (!mCanBack) {
            setBackViewVisible(false);
        }
        // Fake bold draws bold strokes on the regular typeface, so this needs no bold font
        // resource.
        tvLeft.getPaint().setFakeBoldText(true);

        int resourceId = ta.getResourceId(StyleableRes.NavigationBar_nBarBackImage, 0);
        if (resourceId != 0) {
            setBackImageResource(resourceId);
        }

        String leftText = ta.getString(StyleableRes.NavigationBar_nBarLeftText);
        if (leftText != null) {
            setLeftText(leftText);
        }

        resourceId = ta.getResourceId(StyleableRes.NavigationBar_nBarLeftImage, 0);
        if (resourceId != 0) {
            setLeftImageResource(resourceId);
        }

        String rightText = ta.getString(StyleableRes.NavigationBar_nBarRightText);
        if (rightText != null) {
            setRightText(rightText);
        }

        resourceId = ta.getResourceId(StyleableRes.NavigationBar_nBarRightImage, 0);
        if (resourceId != 0) {
            setRightImageResource(resourceId);
        }

        if (!ta.getBoolean(StyleableRes.NavigationBar_nBarShowShadow, true)) {
            vShadow.setVisibility(GONE);
        }

        // hasValue guards this so that the overridden setBackgroundResource, which also clears the
        // back and right backgrounds, runs only when the attribute is given.
        if (ta.hasValue(StyleableRes.NavigationBar_nBarBackground)) {
            setBackgroundResource(ta.getResourceId(StyleableRes.NavigationBar_nBarBackground, 0));
        }
        // The TypedArray must be recycled after the last read; no attribute can be read below this
        // line.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // For AT_MOST the bar ignores the offered size and asks for bar_height plus
                // vertical padding; with a 48 px bar and 8 px top padding it measures 56. EXACTLY
                // and UNSPECIFIED keep the given size.
                heightSize = (int) getResources().getDimension(DimenRes.bar_height) + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured against an exact height, so they fill the bar's computed height
        // rather than the parent's limit.
        int hMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, hMeasureSpec);
    }

    public void setBackViewVisible(boolean visible) {
        if (visible) {
            ivBack.setVisibility(VISIBLE);
            vBackReserved.setVisibility(VISIBLE);
        } else {
            ivBack.setVisibility(GONE);
            vBackReserved.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The resource goes on the inner content view, not on the bar itself, while
        // setContentColor colours the bar itself.
        vgContent.setBackgroundResource(resid);
        ivBack.setBackgroundResource(0);
        vgRight.setBackgroundResource(0);
    }

    public void setContentColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setLeftTextColor(@ColorInt int color) {
        tvLeft.setTextColor(color);
    }

    public void setRightBadgeVisible(boolean visible) {
        ivRightBadge.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImageResource(int resource) {
        // A zero id hides the whole right group, including its text and second image; a non-zero
        // id shows the first image but leaves ivRight2 and tvRight as they were.
        if (resource == 0) {
            vgRight.setVisibility(View.GONE);
        } else {
            ivRight.setImageResource(resource);
            ivRight.setVisibility(VISIBLE);
            vgRight.setVisibility(VISIBLE);
        }
    }

    public void setRightImageResources(int resource1, int resource2) {
        if (resource1 == 0 && resource2 == 0) {
            vgRight.setVisibility(View.GONE);
        } else {
            ivRight.setImageResource(resource1);
            // Each image is hidden on its own when its id is 0; for example, a pair of a valid id
            // and 0 shows only the first image.
            ivRight.setVisibility(resource1 == 0 ? GONE : VISIBLE);

            ivRight2.setImageResource(resource2);
            ivRight2.setVisibility(resource2 == 0 ? GONE : VISIBLE);

            vgRight.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String text) {
        // Null or empty text hides the entire right group, including any right images set earlier.
        if (TextUtils.isEmpty(text)) {
            tvRight.setText("");
            vgRight.setVisibility(GONE);
        } else {
            tvRight.setText(text);
            vgRight.setVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(@ColorInt int color) {
        tvRight.setTextColor(color);
    }

    /**
     * The same listener goes to the text and to both right images, so a handler cannot tell which
     * one was tapped except by the view passed to it.
     */
    public void setRightViewOnClickListener(OnClickListener listener) {
        if (tvRight != null) {
            tvRight.setOnClickListener(listener);
        }
        if (ivRight2 != null) {
            ivRight2.setOnClickListener(listener);
        }
        if (ivRight != null) {
            ivRight.setOnClickListener(listener);
        }
    }

    public boolean canBack() {
        return mCanBack;
    }

    public View getBackView() {
        return ivBack;
    }

    public View getRightView() {
        return vgRight;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }
}
