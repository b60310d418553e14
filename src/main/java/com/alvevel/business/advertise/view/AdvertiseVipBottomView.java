/*
 * Shows a bottom banner on a VIP page, filled either from ad data for one location or from text
 * the caller sets when no location is bound. setPictureData and setVipPageCacheData store the
 * location and ask AdvertiseManager for that location's ads. The reply's first model then goes
 * through dealAdData, which picks one of two visual styles and loads its image. The stored
 * location is state shared by all of these: callbacks whose location no longer matches are
 * ignored, and the caller-driven setters do nothing once a location is set. startBottomAnimation
 * and stopBottomAnimation control the sweep effect on the animated button.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.HtmlSpanUtils;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.webimage.ImageLoader2;

import com.alvevel.business.advertise.AdvertiseCallback;
import com.alvevel.business.advertise.AdvertiseManager;
import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.data.EventReporter;

import app.config.ColorRes;
import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * vip页面底部动效按钮
 */
public class AdvertiseVipBottomView extends ConstraintLayout {
    private ConstraintLayout mAdVipAction;
    /**
     * The ad location this view is bound to. Empty or null means no ad is bound, so setMiddleText,
     * setVipText and loadAdIcon may change the view. Each request callback compares its captured
     * location against this field.
     */
    private String mLocation;
    private TextView mAdPrompt;
    private LightBaseTextview mAdBottomAction;
    private TextView mAdTextView;

    private String mName;
    /**
     * Route of the first model from the last accepted ad reply; it stays null until a reply is
     * shown.
     */
    private String mRoute;

    public AdvertiseVipBottomView(Context context) {
        super(context);
        initView();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ImageView mAdDecoration;

    private void initView() {
        // Inflates the layout into this view itself, so the findViewById lookups below resolve
        // children of that layout.
        View.inflate(getContext(), LayoutRes.bottombase_advertise_view, this);
        mAdPrompt = findViewById(IdRes.adVipPrompt);
        mAdBottomAction = findViewById(IdRes.adBottomAction);
        mAdDecoration = findViewById(IdRes.adBottomVip);
        mAdTextView = findViewById(IdRes.tvButtonText);
        mAdVipAction = findViewById(IdRes.adVipAction);
    }

    public String getAdRouter() {
        return mRoute;
    }


    public void loadAdIcon(String url) {
        // Runs only while no ad location is set, so an icon shown from ad data is not overwritten.
        // If the load fails, the callback shows the bundled bottom icon instead.
        if (TextUtils.isEmpty(mLocation) && mAdDecoration != null) {
            AppComponentHolder.getAppComponent().getImageLoader().displayCompatImage(url, mAdDecoration,
                    new ImageLoader2.ImageLoadCallback() {
                        @Override
                        public void onLoadComplete(boolean success, Bitmap resource, String currentUrl) {
                            if (!success) {
                                AppComponentHolder.getAppComponent().getImageLoader().displayLocalImage(DrawableIds.vipbase_bottom_icon_new,
                                        mAdDecoration);
                            }
                        }
                    });
        }
    }

    public void setMiddleText(String text) {
        // Ignored once a location is set, because dealAdData then controls the prompt's text and
        // style.
        if (!TextUtils.isEmpty(mLocation)) return;
        if (mAdPrompt != null) {
            mAdPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mAdPrompt.setText(text);
        }
    }

    public void startBottomAnimation() {
        if (mAdBottomAction != null) mAdBottomAction.startAnimation();
    }

    public void stopBottomAnimation() {
        if (mAdBottomAction != null) mAdBottomAction.stopAnimation();
    }

    /**
     * The callback keeps the location it was requested for. If this is called again before the
     * response arrives, the older response is ignored. A failure leaves the view
     * unchanged.
     */
    public void setPictureData(final String location) {
        mLocation = location;
        List<String> locationList = new ArrayList<>();
        locationList.add(mLocation);
        AdvertiseManager.getInstance().getPositionAdvertise(locationList, new AdvertiseCallback() {
            @Override
            public void advertiseSuccess(Map<String, List<AdvertiseBaseModel>> positionAdData) {
                if (!TextUtils.equals(location, mLocation)) return;
                List<AdvertiseBaseModel> bannerModelList = positionAdData.get(location);
                dealAdData(bannerModelList);
            }

            @Override
            public void advertiseFail() {
            }
        });
    }

    /**
     * Follows the same flow as setPictureData but reads AdvertiseManager's cached data instead of
     * requesting it. The same location check drops a reply if the location changed in the
     * meantime.
     */
    public void setVipPageCacheData(final String location) {
        mLocation = location;
        List<String> locationList = new ArrayList<>();
        locationList.add(mLocation);
        AdvertiseManager.getInstance().getCacheData(locationList, new AdvertiseCallback() {
            @Override
            public void advertiseSuccess(Map<String, List<AdvertiseBaseModel>> positionAdData) {
                if (!TextUtils.equals(location, mLocation)) return;
                // get returns null when the reply has no entry for this location; dealAdData
                // treats that as no data and hides the view.
                List<AdvertiseBaseModel> bannerModelList = positionAdData.get(location);
                dealAdData(bannerModelList);
            }

            @Override
            public void advertiseFail() {

            }
        });
    }


    private void dealAdData(List<AdvertiseBaseModel> bannerModelList) {
        // A null or empty list, or a missing prompt view, hides the whole banner. Otherwise only
        // the first model is shown.
        if (bannerModelList == null || bannerModelList.size() <= 0 || mAdPrompt == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        AdvertiseBaseModel advertiseModel = bannerModelList.get(0);

        mName = advertiseModel.getName();
        mRoute = advertiseModel.getRoute();

        HtmlSpanUtils.setHtmlText(mAdPrompt, advertiseModel.getText());
        // The "vip_bottom_ad" location gets the animated sweep button, a solid background color
        // and a bold prompt. Any other location gets a plain text button, a drawable background
        // and normal-weight text.
        if ("vip_bottom_ad".equals(mLocation)) {
            mAdTextView.setVisibility(GONE);
            mAdBottomAction.setVisibility(VISIBLE);
            mAdBottomAction.setText(advertiseModel.getButtontext());
            mAdVipAction.setBackgroundColor(getResources().getColor(ColorRes.vip_ddb87f_bg));
            mAdPrompt.setTextColor(getResources().getColor(ColorRes.vip_btn_tip));
            mAdPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mAdPrompt.setTextColor(getResources().getColor(ColorRes.color_vip_text));
            mAdPrompt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // The sweep is stopped before the button is hidden, so its posted steps do not keep
            // running on a hidden view.
            mAdBottomAction.stopAnimation();
            mAdBottomAction.setVisibility(GONE);
            mAdTextView.setVisibility(VISIBLE);
            mAdTextView.setText(advertiseModel.getButtontext());
            mAdVipAction.setBackground(getResources().getDrawable(DrawableIds.picbookbase_vipad_bg));
            int width = DeviceUtil.dpToPx(28.0F, getContext());
            int right = DeviceUtil.dpToPx(8.0F, getContext());
            int topBottom = DeviceUtil.dpToPx(12.0F, getContext());
            // The decoration becomes square, with the converted 28 value as both width and height
            // and the converted 12 value shared by the top and bottom margins.
            MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) mAdDecoration.getLayoutParams();
            marginLayoutParams.width = width;
            marginLayoutParams.height = width;
            marginLayoutParams.rightMargin = right;
            marginLayoutParams.topMargin = topBottom;
            marginLayoutParams.bottomMargin = topBottom;
            mAdDecoration.setLayoutParams(marginLayoutParams);
            // This event is reported for every accepted reply for a location other than
            // "vip_bottom_ad", including cached ones.
            EventReporter.reportEvent(getContext(), "Ai_page", "绘本详情页底部banner展示");
        }

        // Both styles load the first model's url into the decoration, and a failed load falls back
        // to the bundled bottom icon.
        AppComponentHolder.getAppComponent().getImageLoader().displayCompatImage(advertiseModel.getUrl(), mAdDecoration,
                new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(boolean success, Bitmap resource, String currentUrl) {
                        if (!success) {
                            AppComponentHolder.getAppComponent().getImageLoader().displayLocalImage(DrawableIds.vipbase_bottom_icon_new,
                                    mAdDecoration);
                        }
                    }
                });
    }

    public void setVipText(String text) {
        // Like setMiddleText, this applies only when no ad location is bound.
        if (!TextUtils.isEmpty(mLocation)) return;
        if (mAdBottomAction != null) mAdBottomAction.setText(text);
    }
}
