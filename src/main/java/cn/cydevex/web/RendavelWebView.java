/*
 * WebView that remembers whether destroy has been called, so callers can check hasDestroy before
 * using it again.
 */
package cn.cydevex.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RendavelWebView extends WebView {

    public RendavelWebView(Context context) {
        super(context);
    }


    private boolean hasDestroy = false;
    @Override
    public void destroy() {
        super.destroy();
        // Set only after super.destroy returns.
        hasDestroy = true;
    }

    public boolean hasDestroy() {
        return hasDestroy;
    }

    public RendavelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RendavelWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
