/*
 * Reduces a raw touch stream to three callbacks. Down fires on press, cancel fires once when the
 * finger moves past the system touch slop or the gesture is cancelled, and click fires on release
 * only if no cancel came first. mTouchCanceled carries that state from press to release and is
 * reset on each new press.
 */
package cn.cydevex.ui.widget.interact;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class TouchGestureDetector {
    public interface GestureListener {
        void onDown(MotionEvent e);

        void onClick(MotionEvent e);

        void onCancel(MotionEvent e);
    }

    private final GestureListener mListener;
    private final float mTouchSlop;

    private float mTouchDownX;
    private float mTouchDownY;
    private boolean mTouchCanceled;

    public TouchGestureDetector(Context context, GestureListener listener) {
        this.mListener = listener;
        // Scaled slop from ViewConfiguration, in pixels for this device's density.
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    /**
     * Always returns true so the gesture's later events keep arriving. Actions are compared using
     * the unmasked getAction() value, so pointer down and up events for extra fingers match no
     * branch.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchDownX = ev.getRawX();
            mTouchDownY = ev.getRawY();
            mTouchCanceled = false;
            if (mListener != null) {
                mListener.onDown(ev);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (!mTouchCanceled && mListener != null) {
                mListener.onCancel(ev);
            }
            mTouchCanceled = true;
        } else if (action == MotionEvent.ACTION_UP) {
            if(!mTouchCanceled) {
                if(mListener != null) {
                    mListener.onClick(ev);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            float deltaX = Math.abs(x - mTouchDownX);
            float deltaY = Math.abs(y - mTouchDownY);

            // Either axis alone can cancel: with a slop of 24 px, a press at (100,100) moving to
            // (110,130) gives deltaY 30 and cancels, even though deltaX is only 10.
            if(deltaX > mTouchSlop || deltaY > mTouchSlop) {
                if(!mTouchCanceled) {
                    if(mListener != null) {
                        mListener.onCancel(ev);
                    }
                }
                mTouchCanceled = true;
            }
        }

        return true;
    }
}
