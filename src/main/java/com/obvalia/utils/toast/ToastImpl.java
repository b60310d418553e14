package com.obvalia.utils.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.permission.OpPermissionUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Window-based toast that queues every shown instance and displays them one at a time, each for
 * its own duration, in the order show() was called.
 */
public class ToastImpl implements ToastBuilder {
    /**
     * Bound to the looper of the thread that first loads this class; all show, hide and queue
     * steps run on it.
     */
    private static Handler mHandler = new Handler();

    /**
     * The head is the toast showing now or about to show; only handleHide removes it.
     */
    private static BlockingQueue<ToastImpl> mQueue = new LinkedBlockingDeque<>();

    /**
     * 0 when no queue run is scheduled, 1 while one is; keeps show() from starting a second run.
     */
    private static AtomicInteger mAtomicInteger = new AtomicInteger(0);
    public ToastImpl(Context context) {
        mContext = context;
        mWindowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        // Above API 23 an overlay type is set only with overlay permission; without it the type
        // keeps the LayoutParams default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (OpPermissionUtils.checkPermission(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }else {
                    mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        }  else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mParams.setTitle("Toast");
        // The window never takes focus and lets touches pass through to what lies beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.CENTER;
    }

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    /**
     * Shows the head, then after its duration hides it and comes back for the next toast.
     */
    private static void activeQueue(){
        ToastImpl impl = mQueue.peek();
        if (impl == null){
            // Queue drained: mark the run idle so the next show() starts a new one.
            mAtomicInteger.decrementAndGet();
        }else {
            mHandler.post(impl.mShow);
            // Posted before mActivite with the same delay, so the hide and its poll run first and
            // the next peek sees the following toast.
            mHandler.postDelayed(impl.mHide,impl.mDurationMillis);
            mHandler.postDelayed(mActivite,impl.mDurationMillis);
        }
    }

    private static final Runnable mActivite = new Runnable() {
        @Override
        public void run() {
            activeQueue();
        }
    };
    private View mView;

    private long mDurationMillis;
    private TextView textView;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;

    private Context mContext;

    /**
     * Detaches the view and pops the queue head, taking this toast to be the head. mView is
     * cleared, so a later handleShow on this instance adds nothing.
     */
    private void handleHide(){
        if (mView != null) {
            // only remove the view if it was actually added
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            mView = null;
        }
        mQueue.poll();
    }

    /**
     * Adds the view to the window.
     */
    private void handleShow(){
        if (mView != null) {
            // remove the view if it's already attached.
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            // A BadTokenException is logged and swallowed; the queue still advances when the
            // scheduled hide runs.
            try{
                mWindowManager.addView(mView, mParams);
            }catch (WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Make a standard toast to display.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message. {@link ToastBase#LENGTH_SHORT},
     *                 {@link ToastBase#LENGTH_LONG} or a time in milliseconds
     */
    public static ToastBuilder makeText(Context context, String text, long duration) {
        // setText must come before setGravity, which reads the view's context.
        return new ToastImpl(context).setText(text).setDuration(duration).setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Cancel toast.
     */
    @Override
    public void cancel() {
        // Nothing queued and no run active: nothing to cancel.
        if (mAtomicInteger.get() == 0 && mQueue.isEmpty()){
            return;
        }
        // Only the toast at the head can be cancelled; toasts still waiting stay queued.
        if (!equals(mQueue.peek())){
            return;
        }
        // Drops the pending advance so it cannot overtake this hide; hide then activate run in
        // posting order, so the next toast shows at once.
        mHandler.removeCallbacks(mActivite);
        mHandler.removeCallbacks(mHide);
        mHandler.post(mHide);
        mHandler.post(mActivite);
    }

    /**
     * set background
     *
     * @param background background
     */
    @Override
    public ToastBuilder setBackground(Drawable background) {
        if (mView != null) {
            mView.setBackground(background);
        }
        return this;
    }

    @Override
    public ToastBuilder setBackgroundColor(int color) {
        // Needs a view set first through setText or setView.
        mView.setBackgroundColor(color);
        return this;
    }

    /**
     * @param gravity gravity
     * @param xOffset horizontal offset
     * @param yOffset vertical offset
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public ToastBuilder setGravity(int gravity, int xOffset, int yOffset) {
        // Needs mView set. START and END become LEFT or RIGHT by the view's layout direction, e.g.
        // START becomes RIGHT under right-to-left.
        final int resolvedGravity = Gravity.getAbsoluteGravity(gravity,
                mView.getContext().getResources().getConfiguration().getLayoutDirection());

        mParams.gravity = resolvedGravity;
        // FILL gravity only stretches the window when the matching weight is set.
        if ((resolvedGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            mParams.horizontalWeight = 1.0f;
        }
        if ((resolvedGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            mParams.verticalWeight = 1.0f;
        }
        mParams.y = yOffset;
        mParams.x = xOffset;
        return this;
    }

    /**
     * @param horizontalMargin The new horizontal margin, in percentage of the
     *                         container width, between the container's edge and the notification
     * @param verticalMargin   The new vertical margin, in percentage of the
     *                         container height, between the container's edge and the notification
     */
    @Override
    public ToastBuilder setMargin(float horizontalMargin, float verticalMargin) {
        mParams.horizontalMargin = horizontalMargin;
        mParams.verticalMargin = verticalMargin;
        return this;
    }

    /**
     * @param paddingV padding v
     * @param paddingH padding h
     */
    @Override
    public ToastBuilder setPadding(int paddingV, int paddingH) {
        ToastViewHelper.setToastViewPadding(mView,paddingV,paddingH);
        return this;
    }


    /**
     * @param s The new text for the Toast.
     */
    @Override
    public ToastBuilder setText(String s) {
        setView(ToastViewHelper.createToastView(mContext, s));
        return this;
    }

    /**
     * @param color color
     */
    @Override
    public ToastBuilder setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    /**
     * @param px size in px
     */
    @Override
    public ToastBuilder setTextSizeInPx(int px) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }

    /**
     * Show the view for the specified duration.
     */
    @Override
    public void show() {
        // Only the call that finds the counter at 0 starts the run; later calls just wait in the
        // queue.
        mQueue.offer(this);
        if (mAtomicInteger.get() == 0){
            mAtomicInteger.incrementAndGet();
            mHandler.post(mActivite);
        }

    }

    @Override
    public ToastBuilder setText(String text, int margin) {
        setView(ToastViewHelper.createToastView(mContext, text, margin));
        return this;
    }

    /**
     * Make a toast shown at the top of the screen.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  {@link ToastBase#LENGTH_SHORT},
     *                 {@link ToastBase#LENGTH_LONG} or a time in milliseconds
     * @param margin   The distance from the top, in dp.
     */
    public static ToastBuilder makeText(Context context, String text, long duration, int margin) {
        // Top-anchored, so the dp margin becomes the y offset from the top edge, converted to
        // pixels.
        return new ToastImpl(context).setText(text,margin).setDuration(duration).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DeviceUtils.dpToPx(margin, context));
    }

    /**
     * @param durationMillis duration of the toast, in milliseconds
     */
    @Override
    public ToastBuilder setDuration(long durationMillis) {
        // 0 and 1 are the LENGTH_ codes, so raw durations of 0 or 1 ms cannot be requested; they
        // become 2000 and 3500 ms.
        if (durationMillis < 0){
            mDurationMillis = 0;
        }else if (durationMillis == ToastBase.LENGTH_SHORT) {
            mDurationMillis = 2000;
        }else if (durationMillis == ToastBase.LENGTH_LONG){
            mDurationMillis = 3500;
        }else {
            mDurationMillis = durationMillis;
        }
        return this;
    }

    /**
     * Sets the view to show.
     *
     * @param view The new view for the Toast.
     */
    @Override
    public ToastBuilder setView(View view) {
        // Call before setGravity, setPadding or setBackgroundColor, which act on this view.
        mView = view;
        return this;
    }
}
