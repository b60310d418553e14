/*
 * Adds impression tracking to a FrameLayout. All four constructors create an ExposureHandler for
 * this view and install a callback on it. The lifecycle overrides forward attach, detach,
 * aggregated visibility and window focus to that handler, which decides when show or hide fires.
 * On show, an impression for adItem is sent to AdManager before the caller's optional callback is
 * told; on hide, only that callback is told.
 */
package cn.cydevex.ad.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ad.AdManager;
import cn.cydevex.ad.model.AdItem;

/**
 * 支持曝光监测的 ViewGroup
 */
public class ExFrameLayout extends FrameLayout {
    protected ExposureHandler exposureHandler;
    /**
     * An optional listener supplied from outside; it may stay null, and both show and hide check
     * for that before calling it.
     */
    protected ExposureHandler.ExposureCallback iExposureCallback;
    /**
     * Looked up at show time, so calling setAdItem after the view is attached still changes which
     * item later impressions are recorded for.
     */
    protected AdItem adItem;

    public ExFrameLayout(@NonNull Context context) {
        super(context);
        initExHandler();
    }

    private void initExHandler(){
        // Called from every constructor, so exposureHandler is never null by the time any
        // lifecycle override can run.
        exposureHandler = new ExposureHandler(this);
        exposureHandler.setExposureCallback(new ExposureHandler.ExposureCallback() {
            @Override
            public void show() {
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
        // Detach is forwarded like the other events, so the handler can stop tracking while the
        // view is off screen.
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

    public ExFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initExHandler();

    }

    public ExFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExHandler();

    }

    public ExFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initExHandler();
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setIExposureCallback(ExposureHandler.ExposureCallback iExposureCallback) {
        this.iExposureCallback = iExposureCallback;
    }
}
