/*
 * Top navigation bar that inflates a layout with a back icon, a left title, a tab title, up to two
 * right icons and a shadow divider. The constructor inflates and looks up the children, applies
 * padding and bold text from WebViewManager's config when XML attributes are present, then sets
 * the configured background color and a fixed-height width-filling layout. onMeasure keeps the
 * height at that dimension for wrap_content. The setters keep tvLeft and tvTabTitle in step, show
 * or hide the right group from resource ids, and enableBack connects the back icon to the host
 * activity's onBackPressed.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.DimenRes;
import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.interact.InteractViewHelper;
import cn.cydevex.ui.widget.interact.WebInteractImageView;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;

/**
 * 上导航栏
 */
public class WebNavigationBar extends RelativeLayout {
    View vgContent;
    ImageView ivBack;
    private TextView tvLeft;
    private RelativeLayout tvTabTitleContain;
    private TextView tvTabTitle;

    View vgRight;
    private WebInteractImageView ivRight;
    private WebInteractImageView ivRight2;
    private View vShadow;
    /**
     * Defaults to true, but the shown constructor attaches no click listener to the back icon;
     * only enableBack does.
     */
    private boolean mCanBack = true;

    public WebNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation and view lookup must run first, because initViews and the later setters use
        // the fields filled by getViews.
        commitInit(context, attrs);
        initLayoutParam();
    }

    private void initLayoutParam() {
        // Replaces any layout params taken from XML with MATCH_PARENT width and the height_48
        // dimension.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(DimenRes.height_48));

        setBackgroundColor(WebViewManager.getInstance().getWebViewConfig().getNavBgColor(false));

        setLayoutParams(layoutParams);
    }

    void commitInit(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.view_navigation_bar_lib, this);

        getViews();

        // Padding and bold styling are applied only when the bar is built with attributes, as with
        // XML inflation; a null AttributeSet skips them.
        if (null != attrs) {
            initViews(context, attrs);
        }
    }

    void getViews() {
        vgContent = findViewById(IdRes.vgContent);
        ivBack = (ImageView) findViewById(IdRes.ivBack);
        tvLeft = (TextView) findViewById(IdRes.tvLeft);
        tvTabTitleContain = (RelativeLayout) findViewById(IdRes.tvTabTitleContain);
        tvTabTitle = (TextView) findViewById(IdRes.tvTabTitle);
        vgRight = findViewById(IdRes.vgRight);
        ivRight = (WebInteractImageView) findViewById(IdRes.ivRight);
        ivRight2 = (WebInteractImageView) findViewById(IdRes.ivRight2);
        vShadow = findViewById(IdRes.vShadow);

        // Both right icons use the bounce interaction type.
        ivRight.setInteractType(InteractViewHelper.INTERACT_TYPE_BOUNCE);
        ivRight2.setInteractType(InteractViewHelper.INTERACT_TYPE_BOUNCE);
    }

    void initViews(Context context, AttributeSet attrs) {
        // The back icon gets navMarginPadding on its left edge and navItemPadding on its right,
        // with no vertical padding.
        ivBack.setPadding(WebViewManager.getInstance().getWebViewConfig().navMarginPadding, 0,
                WebViewManager.getInstance().getWebViewConfig().navItemPadding, 0);

        if (WebViewManager.getInstance().getWebViewConfig().navBoldOnTitle) {
            tvLeft.setTypeface(Typeface.DEFAULT_BOLD);
            // tvTabTitle is null-checked wherever it is used, while tvLeft is used directly.
            if (null != tvTabTitle) {
                tvTabTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int myHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // A wrap_content (AT_MOST) height is replaced by the height_48 dimension plus vertical
        // padding; e.g. a 96 px dimension with 8 px top padding gives 104 px. EXACTLY and
        // UNSPECIFIED keep the size from the spec.
        if (myHeightSpecMode == MeasureSpec.AT_MOST) {
            myHeightSpecSize = (int) getResources().getDimension(DimenRes.height_48) +
                    getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), myHeightSpecSize);
        // The children are measured against an EXACTLY spec of that height, so they lay out within
        // the fixed bar height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(myHeightSpecSize, MeasureSpec.EXACTLY));
    }

    public void setBackViewVisible(boolean visible) {
        if(visible) {
            ivBack.setVisibility(VISIBLE);
        } else {
            ivBack.setVisibility(GONE);
        }

    }

    @Override
    public void setBackgroundResource(int resid) {
        // The resource goes to the content group rather than the bar itself, and the back icon and
        // right group lose their own backgrounds so the new one shows through.
        vgContent.setBackgroundResource(resid);
        ivBack.setBackgroundResource(0);
        vgRight.setBackgroundResource(0);
    }

    /**
     * 设置左侧文本
     */
    public void setLeftText(String text) {
        tvLeft.setText(text);
        if (null != tvTabTitle) {
            tvTabTitle.setText(text);
        }
    }

    /**
     * 设置左侧文本颜色
     */
    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
        if (null != tvTabTitle) {
            tvTabTitle.setTextColor(color);
        }
    }

    /**
     * 设置右侧图片
     */
    public void setRightImageResource(int resId) {
        // A zero id hides the whole right group; otherwise only the first icon is set and shown,
        // and ivRight2 keeps whatever state it had.
        if (resId == 0) {
            vgRight.setVisibility(GONE);
        } else {
            ivRight.setImageResource(resId);
            ivRight.setVisibility(VISIBLE);

            vgRight.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧两个图片，资源id为0时隐藏对应图片
     */
    public void setRightImageResources(int resId, int resId2) {
        // The group is hidden only when both ids are zero; otherwise each icon is shown only for a
        // non-zero id, e.g. (0, id) shows just the second icon.
        if (resId == 0 && resId2 == 0) {
            vgRight.setVisibility(GONE);
        } else {
            ivRight.setImageResource(resId);
            ivRight.setVisibility(resId == 0 ? GONE : VISIBLE);
            ivRight2.setImageResource(resId2);
            ivRight2.setVisibility(resId2 == 0 ? GONE : VISIBLE);
            vgRight.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧图片点击事件
     */
    public void setRightViewOnClickListener(OnClickListener listener) {
        // Both right icons share one listener, so it has to tell them apart by the clicked view.
        if (null != ivRight2) {
            ivRight2.setOnClickListener(listener);
        }
        if (null != ivRight) {
            ivRight.setOnClickListener(listener);
        }
    }

    /**
     * 设置是否显示标题
     */
    public void setTabTitleIconShow(boolean isShow) {
        // The flag works inversely for the tab title: true hides the tab title and its container
        // and shows tvLeft, while false shows the tab title and hides tvLeft.
        if (null != tvTabTitleContain) {
            tvTabTitleContain.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (null != tvTabTitle) {
            tvTabTitle.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (null != tvLeft) {
            tvLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        // Same effect as setLeftTextColor: both title views get the color.
        tvLeft.setTextColor(color);
        if (null != tvTabTitle) {
            tvTabTitle.setTextColor(color);
        }
    }

    private void setBackImageResource(int resId) {
        ivBack.setImageResource(resId);
    }

    public boolean canBack() {
        return mCanBack;
    }

    /**
     * false removes the back listener. true installs one that finds the host activity, hides the
     * soft keyboard, and calls onBackPressed only when the activity is not destroyed.
     */
    public void enableBack(boolean isCanBack) {
        mCanBack = isCanBack;
        if (!isCanBack) {
            getBackView().setOnClickListener(null);
            return;
        }
        getBackView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivityFromView(WebNavigationBar.this);
                if (activity == null) {
                    return;
                }
                DeviceUtil.hideSoftInput(activity);
                if (ActivityUtils.isDestroy(activity)) {
                    return;
                }
                activity.onBackPressed();
            }
        });
    }

    public View getBackView() {
        return ivBack;
    }

    public View getRightView() { return vgRight; }

    public void setBackIcon(int resourceId) {
        ivBack.setImageResource(resourceId);
    }

    public void setDividerColor(int color) {
        // The divider color is set as the background of the shadow view.
        vShadow.setBackgroundColor(color);
    }
}
