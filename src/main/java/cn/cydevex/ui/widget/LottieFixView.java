/*
 * Lottie view that, when built, forces its internal drawable to treat system animations as
 * enabled, and installs a failure listener that reports load errors. The report names the hosting
 * activity's class and, once setAnimationFromUrl has been called, the last URL requested.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.cydevex.ui.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.obvalia.log.LogFacade;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LottieFixView extends LottieAnimationView {

    private String remoteUrl;

    public LottieFixView(Context context) {
        super(context);
        init();
    }

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initFix();

        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                LogFacade.reportBusiness("lottie err", ViewUtils.getActivityFromView(LottieFixView.this).getClass().getName()
                        + (remoteUrl == null ? " " : " : " + remoteUrl));
            }
        });
    }

    /**
     * Reads the private drawable field and calls its private setter through reflection. If either
     * is missing or the call fails, the stack trace is printed and the drawable keeps its own
     * setting.
     */
    private void initFix() {
        try {
            Field lottieDrawableField = LottieAnimationView.class.getDeclaredField("lottieDrawable");
            lottieDrawableField.setAccessible(true);
            LottieDrawable lottieDrawable = (LottieDrawable) lottieDrawableField.get(this);
            Method setSystemAnimationsAreEnabled = LottieDrawable.class.getDeclaredMethod("setSystemAnimationsAreEnabled", Boolean.class);
            setSystemAnimationsAreEnabled.setAccessible(true);
            setSystemAnimationsAreEnabled.invoke(lottieDrawable, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        // Recorded before loading, so the failure listener can include it if this load fails.
        this.remoteUrl = url;
        super.setAnimationFromUrl(url);
    }
}
