/*
 * Adds impression tracking to a RelativeLayout. Each constructor creates an ExposureHandler tied
 * to this view. Window attach and detach, aggregated visibility and window focus changes are
 * forwarded to that handler after the superclass has handled them. The handler's show event
 * records an impression for the current adItem via AdManager and is then relayed to the optional
 * external callback. The hide event is relayed only.
 */
package cn.cydevex.ad.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ad.AdManager;
import cn.cydevex.ad.model.AdItem;

/**
 * 支持曝光监测的 ViewGroup
 */
public class ExRelativeLayout extends RelativeLayout {
    protected ExposureHandler exposureHandler;
    /**
     * Kept separate from the handler's own callback so that impression tracking keeps working even
     * if this listener is replaced or cleared.
     */
    protected ExposureHandler.ExposureCallback iExposureCallback;
    protected AdItem adItem;

    public ExRelativeLayout(Context context) {
        super(context);
        initExHandler();
    }

    private void initExHandler(){
        exposureHandler = new ExposureHandler(this);
        exposureHandler.setExposureCallback(new ExposureHandler.ExposureCallback() {
            @Override
            public void show() {
                // Tracking happens first and regardless of whether an outside listener exists;
                // only the relay below depends on the null check.
                AdManager.getInstance().trackImpression(adItem);
                if (iExposureCallback != null) {
                    iExposureCallback.show();
                }
            }

            @Override
            public void hide() {
                if (iExposureCallback != null) {
                    iExposureCallback.hide();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposureHandler.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exposureHandler.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Aggregated visibility takes ancestors into account, so hiding a parent also reaches the
        // handler through this path.
        exposureHandler.onVisibilityAggregated(isVisible);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        exposureHandler.onWindowFocusChanged(hasWindowFocus);
    }

    public ExRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initExHandler();
    }

    public ExRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        initExHandler();
    }

    public ExRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Like the other constructors, this one must call initExHandler, or the lifecycle
        // overrides would dereference a null handler.
        initExHandler();
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setIExposureCallback(ExposureHandler.ExposureCallback iExposureCallback) {
        this.iExposureCallback = iExposureCallback;
    }
}
