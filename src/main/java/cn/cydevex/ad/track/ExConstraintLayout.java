/*
 * Adds impression tracking to a ConstraintLayout. Each constructor builds an ExposureHandler bound
 * to this view, and the attach, detach, aggregated-visibility and window-focus overrides pass
 * those events on to it. When the handler reports show, the layout records an impression for
 * adItem through AdManager and then calls the optional outside callback. Hide is only passed on to
 * that callback.
 */
package cn.cydevex.ad.track;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ad.AdManager;
import cn.cydevex.ad.model.AdItem;

/**
 * 支持曝光监测的 ViewGroup
 */
public class ExConstraintLayout extends ConstraintLayout {
    protected ExposureHandler exposureHandler;
    protected ExposureHandler.ExposureCallback iExposureCallback;
    /**
     * Read when show fires rather than when the handler is built, so the impression goes to
     * whichever item was set most recently.
     */
    protected AdItem adItem;

    public ExConstraintLayout(Context context) {
        super(context);
        initExHandler();
    }

    private void initExHandler(){
        exposureHandler = new ExposureHandler(this);
        exposureHandler.setExposureCallback(new ExposureHandler.ExposureCallback() {
            @Override
            public void show() {
                // The impression is recorded before the outside callback runs, and it is recorded
                // even when no callback has been set.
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
        // The framework's own handling runs first, so the handler only sees the event after this
        // view's state has been updated.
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
        exposureHandler.onVisibilityAggregated(isVisible);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        exposureHandler.onWindowFocusChanged(hasWindowFocus);
    }

    public ExConstraintLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        initExHandler();
    }

    public ExConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExHandler();
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setIExposureCallback(ExposureHandler.ExposureCallback iExposureCallback) {
        this.iExposureCallback = iExposureCallback;
    }
}
