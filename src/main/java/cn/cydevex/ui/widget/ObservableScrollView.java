/*
 * Extends ScrollView with the three standard constructors, each passing its arguments straight to
 * ScrollView, and declares a nested listener interface with no methods; onScrollChanged only
 * forwards to the superclass.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }

    private OnScrollViewListener scrollViewListener;

    public interface OnScrollViewListener {
    }

}
