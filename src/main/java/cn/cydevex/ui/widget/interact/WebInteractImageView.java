/*
 * Passes touches and the click listener to an InteractViewHelper, which runs the press effect
 * chosen by setInteractType.
 */
package cn.cydevex.ui.widget.interact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An image button of the web page's navigation bar that fades or bounces when pressed. */
public class WebInteractImageView extends ImageView {
    private final InteractViewHelper mInteractViewHelper = new InteractViewHelper(this);

    public WebInteractImageView(Context context) {
        super(context);
    }

    public WebInteractImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInteractType(int type) {
        mInteractViewHelper.setInteractType(type);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept by the helper, not by the ImageView.
        mInteractViewHelper.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each touch first; the ImageView's own handling runs only when the helper
        // returns false.
        return mInteractViewHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
