/*
 * View and window helpers: locating the activity behind a view or the root of an activity
 * hierarchy, picking the view that hosts overlays, taking a screenshot of the window, hiding the
 * soft keyboard and measuring views outside a normal layout pass. The helpers are static and keep
 * no state; ProgressDialogHelper relies on getRootActivity and getRootView to decide where its
 * dialog views go.
 */
package cn.cydevex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.weldalor.tongchuangxuetang.R;

public class ViewUtils {

    /**
     * Unwraps the ContextWrapper chain until an Activity appears; returns null for a null view or
     * when the chain ends without one.
     */
    public static Activity getActivityFromView(View view) {
        Activity activity = null;
        if (null == view) {
            return null;
        }

        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

    public interface ScreenShotCallback {
        void onScreenShotSuc(Bitmap bitmap);

        void onScreenShotFail();
    }

    /**
     * Recurses through getParent until an activity without a parent is reached; the argument must
     * not be null.
     */
    public static Activity getRootActivity(Activity activity) {
        if (activity.getParent() != null) {
            return getRootActivity(activity.getParent());
        }
        return activity;
    }

    /**
     * Prefers a ViewGroup with id rootView; otherwise uses the decor view, and any failure of that
     * cast yields null.
     */
    public static ViewGroup getRootView(Activity context) {
        View view = context.findViewById(R.id.rootView);
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        try {
            return (FrameLayout) (context.getWindow().getDecorView());
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Reports the result only through the callback, which may be null; a null activity or window
     * returns at once with no callback at all.
     */
    public static void getScreenShot(final Activity activity, final ScreenShotCallback onScreenShotFinish) {
        if (null == activity
                || null == activity.getWindow()) {
            return;
        }

        // From API 26 the window is copied with PixelCopy and the result arrives asynchronously on
        // the main thread; older versions copy the drawing cache synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = activity.getWindow().getDecorView();
            // The bitmap matches the decor view's current size, so the view must already be laid
            // out.
            final Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                    Bitmap.Config.ARGB_4444);
            PixelCopy.request(activity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        if (null != onScreenShotFinish) {
                            onScreenShotFinish.onScreenShotSuc(bitmap);
                        }
                    } else {
                        if (null != onScreenShotFinish) {
                            onScreenShotFinish.onScreenShotFail();
                        }
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            View decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();

            try {
                // Copies the cache so the bitmap stays valid after the cache is disabled on the
                // next line.
                Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                decorView.setDrawingCacheEnabled(false);
                if (null != bitmap) {
                    if (null != onScreenShotFinish) {
                        onScreenShotFinish.onScreenShotSuc(bitmap);
                    }
                } else {
                    if (null != onScreenShotFinish) {
                        onScreenShotFinish.onScreenShotFail();
                    }
                }
            } catch (Exception exception) {
                if (null != onScreenShotFinish) {
                    onScreenShotFinish.onScreenShotFail();
                }
            }
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideSoftInput(Activity activity) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusView = activity.getCurrentFocus();
        if (imm != null && currentFocusView != null) {
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /**
     * 给内部的所有View进行测量.
     */
    public static void measureChildViews(ViewGroup viewG) {
        // The parent must already be measured, because its measured size bounds every child.
        int viewGWidth = viewG.getMeasuredWidth();
        int viewGHeight = viewG.getMeasuredHeight();

        // A positive size is exact, MATCH_PARENT takes the parent size exactly and WRAP_CONTENT is
        // capped at it; any other value leaves spec 0, an UNSPECIFIED spec of size 0.
        for (int i = 0; i < viewG.getChildCount(); i++) {
            View v = viewG.getChildAt(i);
            ViewGroup.LayoutParams vLp = v.getLayoutParams();

            int vWidth = 0;
            if (vLp.width > 0) {
                vWidth = View.MeasureSpec.makeMeasureSpec(vLp.width, View.MeasureSpec.EXACTLY);
            } else if (vLp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                vWidth = View.MeasureSpec.makeMeasureSpec(viewGWidth, View.MeasureSpec.EXACTLY);
            } else if (vLp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                vWidth = View.MeasureSpec.makeMeasureSpec(viewGWidth, View.MeasureSpec.AT_MOST);
            }

            int vHeight = 0;
            if (vLp.height > 0) {
                vHeight = View.MeasureSpec.makeMeasureSpec(vLp.height, View.MeasureSpec.EXACTLY);
            } else if (vLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                vHeight = View.MeasureSpec.makeMeasureSpec(viewGHeight, View.MeasureSpec.EXACTLY);
            } else if (vLp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                vHeight = View.MeasureSpec.makeMeasureSpec(viewGHeight, View.MeasureSpec.AT_MOST);
            }

            v.measure(vWidth, vHeight);
        }
    }

    /**
     * Measures a detached view so its measured size can be read before layout; a view without
     * LayoutParams is treated as MATCH_PARENT wide and WRAP_CONTENT high, and any exception leaves
     * it unmeasured.
     */
    public static void measureView(View child) {
        try {
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Against an unspecified zero-sized parent, only a fixed width gives an exact spec;
            // other widths leave the child unconstrained.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                    0, p.width);
            int lpHeight = p.height;
            int childHeightSpec;
            // A fixed height is exact; any other height, including WRAP_CONTENT, is measured
            // unbounded.
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                        View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
        } catch (Exception e) {
        }
    }
}
