/*
 * Pages a banner carousel from an ObservableList. The adapter registers itself on the list when it
 * is built, and each list update calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every notify makes the pager drop and rebuild all pages, which also applies a new
 * page size from handleScreenChange. Each page is a FrameLayout, optionally padded for a shadow,
 * that wraps a rounded WidthFillImageView whose image comes from the app's image loader. A
 * confirmed single tap reports events through EventReporter and opens the banner's route through
 * Router, while a double tap is consumed and does nothing.
 */
package com.alvevel.business.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import album.AlbumBanner;

import cn.cydevex.data.list.ObservableList;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.WidthFillImageView;
import com.obvalia.data.EventReporter;
import com.obvalia.router.Router;
import com.obvalia.utils.AppContext2;

import app.config.ColorRes;

public class BannerAdapter<T extends BannerContent> extends PagerAdapter implements
        ObservableList.ListUpdateListener {

    private final Context mContext;
    private final ObservableList mList;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private int mImageFillType = 0;
    /**
     * Page size applied to new pages; both stay 0 until handleScreenChange is called.
     */
    private int mWidth;
    private int mHeight;
    private boolean isShowShadow = true;
    private BannerView.OnBannerClickListener mOnBannerClickListener;
    private BannerView.BannerEventListener mOnBannerDoubleClickListener;
    /**
     * Corner radius in pixels, 12 dp by default. Like the shadow flag and the fill type, it is
     * read only when a page is built, so a change reaches existing pages only after the next
     * notify.
     */
    private int mCorner = DeviceUtil.dpToPx(12, AppContext2.getContext());

    public BannerAdapter(Context context, ObservableList list, BannerView.OnBannerClickListener onBannerClickListener) {
        mContext = context;
        mList = list;
        mOnBannerClickListener = onBannerClickListener;
        mList.registerOnListUpdateListener(this);
    }

    public void setImageFillType(int fillType) {
        mImageFillType = fillType;
    }

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout wrapper returned by instantiateItem, so removing it also
        // removes the image view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.itemCount();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The list is untyped, so each item is cast to T without a check.
        final T banner = (T) mList.itemAt(position);

        CornerImageView view = new WidthFillImageView(mContext);
        ((WidthFillImageView) view).setFillType(mImageFillType);
        // Runs after setFillType, so this scale type is the one the image view keeps.
        view.setScaleType(imageScaleType);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup parent = new FrameLayout(mContext);
        initView(parent, view);

        AppComponentHolder.getAppComponent().getImageLoader()
                .displayCompatImage(banner.getImageUrl(), view);

        final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Claiming the double tap stops the detector from also delivering
                // onSingleTapConfirmed for it, so a double tap neither reports an event nor
                // navigates.
                return true;
            }

            // Fires only after the double-tap timeout passes without a second tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The extra event is reported only when the context's class name contains
                // ClassDiscoverActivity.
                if (mContext.getClass().getName().contains("ClassDiscoverActivity")) {
                    EventReporter.reportEvent(mContext, "Class_Hot", "广告位点击");
                }

                if (banner instanceof AlbumBanner) {
                    EventReporter.reportEvent(mContext, "VIP_Album", ((AlbumBanner) banner).getDesc());
                }

                Router.instance().openUrl((Activity) mContext, banner.getRoute());
                return true;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true keeps the whole gesture on this view, so the detector receives
                // every event it needs to tell a tap from a double tap.
                return true;
            }
        });

        ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(mWidth, mHeight);
        parent.addView(view, lp);
        parent.setClipChildren(true);

        container.addView(parent, pageParams);

        return parent;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onListUpdate() {
        notifyDataSetChanged();
    }

    public void handleScreenChange(int w, int h) {
        mWidth = w;
        mHeight = h;
        notifyDataSetChanged();
    }

    public void setShowShadow(boolean showShadow) {
        isShowShadow = showShadow;
    }

    private void initView(ViewGroup parent, CornerImageView view) {
        view.setCorner(mCorner, mCorner, mCorner, mCorner);

        if (isShowShadow) {
            int px = DeviceUtil.dpToPx(1, mContext);
            int offsetX = BannerView.mShadowSize;
            // Example: with a shadow size of 10 px and 1 dp = 3 px, the padding is 10 px left and
            // right and 7 px top and bottom, and the shadow is offset 3 px down.
            int offsetY = BannerView.mShadowSize - px;
            parent.setPadding(offsetX, offsetY, offsetX, offsetY);

            ShadowHelper.Builder builder = new ShadowHelper.Builder(parent);
            builder.setBgColor(ContextCompat.getColor(mContext, ColorRes.white)).setShapeRadius(
                    mCorner)
                    .setShadowColor(ContextCompat.getColor(mContext, ColorRes.black_20))
                    .setShadowWidth(offsetX).setOffsetX(0).setOffsetY(px)
                    .build();
        }
    }

    public void setOnBannerClickListener(BannerView.OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public void setOnBannerDoubleClickListener(BannerView.BannerEventListener onBannerDoubleClickListener) {
        mOnBannerDoubleClickListener = onBannerDoubleClickListener;
    }

    public void setCorner(int corner) {
        mCorner = corner;
    }
}
