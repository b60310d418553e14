/*
 * Shows a floating video player over the holding activity's content and moves it between three
 * layouts: a draggable small window, a middle view filling the content area, and a landscape
 * full-screen view. Taps, drags and the player's own buttons drive `setCurrentState` together with
 * `changeSmall`, `changeMiddle` and `changeBig`, which rebuild the layout params and then resize
 * the player after a short delay. Activity lifecycle and configuration callbacks are matched
 * against the holding activity's class name, so that playback pauses and resumes and the requested
 * orientation is saved and restored. Events are reported to an optional bridge callback as JSON
 * maps with a "type" key.
 */
package com.alvevel.media.video.drag;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.web.WebBridge;

import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.DeviceUtils;

import res.DrawableIds;
import res.LayoutIds;
import app.view.ids.ViewIds;

/**
 * Acts as its own listener for the player's buttons, the overlay's own buttons, application-wide
 * activity lifecycle events and the holding activity's configuration changes; all of these are
 * registered in `setListener` and removed again in `destroy`.
 */
public class DragView extends ConstraintLayout implements VideoPlayDragView.VideoFullClickListener, View.OnClickListener, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = "DragView";
    /**
     * May be null; every report to it is skipped while no callback has been set through
     * `setVideoEventCallBack`.
     */
    public WebBridge.BridgeCallback mVideoCallBack;
    private VideoPlayDragView mVideoView;
    private ImageView dragViewStop;
    private ImageView dragViewPlay;
    private ImageView dragViewClose;
    private RelativeLayout dragGrayView;
    private GestureDetector mGestureDetector;
    /**
     * Lets only the first small-state call in `setCurrentState` take its own branch, which shows
     * the stop button and returns early.
     */
    private boolean mIsFirstSet = true;
    //当前的状态:0=小屏，1:中屏，2:大屏(全屏)
    private int mCurrentState = 0;
    /**
     * Last resting position of the small window, set by dragging and by `changeSmall`;
     * `changeSmall` uses it as the margins to return to.
     */
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    /**
     * Becomes true after the first drag and stays true; `changeMiddle` checks it before falling
     * back to the initial margins.
     */
    private boolean mIsScrolled = false;
    private boolean mIsPlayComplete = false;
    /**
     * Set just before this class requests an orientation itself, so `onConfigurationChanged` can
     * skip the rotation that request causes.
     */
    private boolean isChangeFromClick = false;
    /**
     * Starts true, so the first configuration change that reaches the check is swallowed; after
     * each change that is handled it is set back to true, so handled and swallowed changes
     * alternate.
     */
    private boolean interceptForCfg = true;
    private Activity mHoldingActivity;
    private OnClickListener mListener;
    /**
     * `screentWidth` and `screenHeight` are read once in `initParams`; in landscape the code uses
     * `screenHeight` as the horizontal extent and `screentWidth` as the vertical one.
     */
    int screentWidth, screenHeight, dp64, leftMargin, topMargin;
    //底部导航栏高度
    private int bottomBarHeight = 0;
    /**
     * True only when the holding activity's class name equals the fixed name in `initParams`; it
     * reserves an extra 64dp band at the bottom in the drag limits and in the layout sizes.
     */
    private boolean mIsAITab = false;
    private boolean mIsPortrait = true;
    /**
     * Size of the small window, taken from the constructor arguments; a value of zero or below is
     * replaced by 135dp x 76dp.
     */
    public int mDragViewWidth;
    public int mDragViewHeight;
    /**
     * Height used for the middle state in landscape when `mIsAITab` is true; it is kept so the
     * delayed resize in `changeMiddle` can reuse it.
     */
    private int mMiddleHeight = 0;
    /**
     * Turns true on the first matching configuration change and never resets; after that,
     * `changeSmall` and `changeMiddle` take the rotation-aware paths.
     */
    private boolean mIsChangedCfg = false;
    /**
     * Holds a Configuration orientation value saved on pause; -1 means none has been saved yet.
     */
    private int mPauseOrientation = -1;
    /**
     * True only when `setPause` actually stopped a playing video, so `setResume` restarts playback
     * only in that case.
     */
    private boolean mIsNeedPlay = false;
    //持有DragView的Activity类名，用于匹配生命周期和屏幕旋转回调
    public String mCurrentActivityName;
    private static final String TYPE = "type";
    /**
     * Position supplied by the caller; a value of zero or below falls back to the computed default
     * margin.
     */
    private int mJsX, mJsY;
    private String mUrl;

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflated from a layout, the view is held by the inflating activity at the default size and
     * position, as the six-argument constructor sets them.
     */
    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoldingActivity = (Activity) context;
        mDragViewWidth = DeviceUtils.dpToPx(135, mHoldingActivity);
        mDragViewHeight = DeviceUtils.dpToPx(76, mHoldingActivity);
        init();
    }

    /**
     * Rejects any context that is not an Activity, because the view adds itself to that activity's
     * content and locks its orientation.
     */
    public DragView(Context context, String url, int x, int y, int width, int height) {
        super(context);
        if (context instanceof Activity) {
            mHoldingActivity = (Activity) context;
            mDragViewWidth = width;
            mDragViewHeight = height;

            if (mDragViewWidth <= 0) {
                mDragViewWidth = DeviceUtils.dpToPx(135, mHoldingActivity);
            }
            if (mDragViewHeight <= 0) {
                mDragViewHeight = DeviceUtils.dpToPx(76, mHoldingActivity);
            }
            mJsX = x;
            mJsY = y;
            mUrl = url;
            init();
        } else {
            throw new IllegalArgumentException("context must be activity");
        }
    }

    /**
     * Order matters: `initParams` attaches the view and reads screen sizes, and `initView`
     * inflates the children that `setListener`, `setVideoUrl` and `setCurrentState` then use.
     */
    private void init() {
        initParams();
        initView();
        setListener();
        setVideoUrl(mUrl);
        initDragGesture();
        setCurrentState(0);
    }


    /**
     * Dragging works only in the small state and keeps the window inside the screen; a tap in the
     * small state opens the middle state.
     */
    private void initDragGesture() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Swallows scroll events in the middle and full states, so the enlarged view never
                // moves.
                if (mCurrentState != 0) {
                    return true;
                }
                // Places the view by the raw touch point and then clamps it; with `screentWidth`
                // 1080 and a width of 405, any x above 675 becomes 675 and any negative x becomes
                // 0.
                float x = e2.getRawX() - (getWidth() + e1.getX()) / 2;
                if (x < 0) {
                    x = 0;
                }
                if (mIsPortrait) {
                    if (screentWidth - x < mDragViewWidth) {
                        x = screentWidth - mDragViewWidth;
                    }
                } else {
                    if (screenHeight - x < mDragViewWidth) {
                        x = screenHeight - mDragViewWidth;
                    }
                }
                mCurrentX = x;
                DragView.this.setX(x);
                float y = e2.getRawY() - (getHeight() + e1.getY()) / 2;
                if (y < 0) {
                    y = 0;
                }
                // The AI-tab activity keeps an extra `dp64` free at the bottom; for example, with
                // a height of 1920, a window height of 228 and `dp64` of 192, y is capped at 1500.
                if (mIsAITab) {
                    if (mIsPortrait) {
                        if (screenHeight - y < mDragViewHeight + dp64) {
                            y = screenHeight - mDragViewHeight - dp64;
                        }
                    } else {
                        if (screentWidth - y < mDragViewHeight + dp64) {
                            y = screentWidth - mDragViewHeight - dp64;
                        }
                    }
                } else {
                    if (mIsPortrait) {
                        if (screenHeight - y < mDragViewHeight) {
                            y = screenHeight - mDragViewHeight;
                        }
                    } else {
                        if (screentWidth - y < mDragViewHeight) {
                            y = screentWidth - mDragViewHeight;
                        }
                    }
                }
                DragView.this.setY(y);
                mCurrentY = y;
                mIsScrolled = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap goes to the external listener, then to the player, and only then changes
                // the state, so both see the tap while the view is still small.
                if (mListener != null) {
                    mListener.onClick(DragView.this);
                }
                if (mVideoView != null) {
                    mVideoView.videoClick();
                }
                if (mCurrentState == 0) {
                    changeMiddle(false);
                }
                setCallBackParams("onVideoClick");
                return true;
            }

        });
    }

    private void initParams() {
        // On notch screens the navigation bar height is folded into `screenHeight` and
        // `bottomBarHeight` is zeroed; the later layout maths then subtracts no separate bar.
        bottomBarHeight = ScreenUtils.getNavigationBarHeight(mHoldingActivity);
        boolean isNotchScreen = ScreenUtils.hasNotchInScreen(mHoldingActivity);
        mCurrentActivityName = mHoldingActivity.getClass().getName();
        mIsAITab = "com.alvevel.reading.app.home.ui.AiTabWebViewActivity".equals(mCurrentActivityName);
        mIsPortrait = mHoldingActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Locks the activity to its current orientation, so that only the code in this class
        // changes it while the view is shown.
        mHoldingActivity.setRequestedOrientation(mIsPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        screentWidth = DeviceUtils.getDeviceScreenWidth(mHoldingActivity);
        screenHeight = DeviceUtils.getDeviceScreenHeight(mHoldingActivity);
        if (isNotchScreen) {
            screenHeight = screenHeight + bottomBarHeight;
            bottomBarHeight = 0;
        }
        dp64 = DeviceUtils.dpToPx(64, mHoldingActivity);
        leftMargin = getDragLeftMargin();
        topMargin = getDragTopMargin();

        // Caller coordinates override the default bottom-right placement, but only when they are
        // positive.
        if (mJsX > 0) {
            leftMargin = mJsX;
        }
        if (mJsY > 0) {
            topMargin = mJsY;
        }

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(mDragViewWidth, mDragViewHeight);
        ((FrameLayout.LayoutParams) params).leftMargin = leftMargin;
        ((FrameLayout.LayoutParams) params).topMargin = topMargin;
        // Attaches this view to the activity's content; `removeView` later only detaches it when
        // the parent is a FrameLayout.
        mHoldingActivity.addContentView(DragView.this, params);

        // Reads the position after 200ms, when layout has had time to apply the margins, so that
        // `mCurrentX`/`mCurrentY` hold real coordinates rather than 0.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentX = getX();
                mCurrentY = getY();
            }
        }, 200);
    }

    private int getDragLeftMargin() {
        // Right-aligns the window: portrait uses `screentWidth`, landscape uses `screenHeight` as
        // the horizontal extent.
        return mIsPortrait ? screentWidth - mDragViewWidth : screenHeight - mDragViewWidth;
    }

    private int getDragTopMargin() {
        // Portrait leaves 141dp under the window; landscape leaves `dp64`. Example: height 1920,
        // window 228, 141dp as 423 px gives 1269.
        return mIsPortrait ? screenHeight - mDragViewHeight - DeviceUtils.dpToPx(141, mHoldingActivity) : screentWidth - mDragViewHeight - dp64;
    }

    private void initView() {
        View.inflate(getContext(), LayoutIds.drag_view_layout, this);
        mVideoView = findViewById(ViewIds.videoView);
        dragViewStop = findViewById(ViewIds.dragview_stop);
        dragGrayView = findViewById(ViewIds.dragGrayView);
        dragViewPlay = findViewById(ViewIds.dragview_play);
        dragViewClose = findViewById(ViewIds.dragview_close);
    }

    /**
     * Lifecycle callbacks are registered only when `AppContext2` supplies an Application; without
     * one, neither the lifecycle nor the configuration callbacks are registered.
     */
    private void setListener() {
        mVideoView.setCloseFullListener(this);
        dragViewStop.setOnClickListener(this);
        dragViewPlay.setOnClickListener(this);
        dragViewClose.setOnClickListener(this);
        if (AppContext2.getContext() instanceof Application) {
            ((Application) AppContext2.getContext()).registerActivityLifecycleCallbacks(this);
            mHoldingActivity.registerComponentCallbacks(this);
        }
    }

    @Override
    public void playComplete() {
        // The replay overlay is shown only in the small state, but the completed flag is recorded
        // in every state; `setCurrentState` shows the overlay later when the view returns to
        // small.
        if (mCurrentState == 0) {
            dragGrayView.setVisibility(View.VISIBLE);
            dragViewStop.setVisibility(View.GONE);
            dragViewPlay.setImageResource(DrawableIds.dragview_replay);
            dragViewClose.setVisibility(View.VISIBLE);
        }
        mIsPlayComplete = true;
    }

    @Override
    public void dragCallBack(int endTime) {
        if (mVideoCallBack != null) {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set(TYPE, "onDragEnd");
            jsonMap.set("endTime", endTime);
            mVideoCallBack.success(jsonMap);
        }
    }


    @Override
    public void clickPlayOrPause() {
        mIsPlayComplete = false;
    }

    @Override
    public void onClick(View v) {
        if (v == dragViewStop) {
            dragViewStop.setVisibility(View.GONE);
            dragGrayView.setVisibility(View.VISIBLE);
            dragViewPlay.setImageResource(DrawableIds.dragview_icon_play);
            mVideoView.onClickPauseOrPlay(true);
        } else if (v == dragViewPlay) {
            // After playback completes, the play button has to undo the replay overlay, hiding
            // close and restoring the play icon, before playback restarts; otherwise it only
            // clears the pause overlay.
            if (mIsPlayComplete) {
                mIsPlayComplete = false;
                dragViewClose.setVisibility(View.GONE);
                dragViewPlay.setImageResource(DrawableIds.dragview_icon_play);
                dragGrayView.setVisibility(View.GONE);
                dragViewStop.setVisibility(View.VISIBLE);
                mVideoView.onClickPauseOrPlay(false);
            } else {
                dragGrayView.setVisibility(View.GONE);
                dragViewStop.setVisibility(View.VISIBLE);
                mVideoView.onClickPauseOrPlay(false);
            }
        } else if (v == dragViewClose) {
            removeView();
        }
    }

    /**
     * Does nothing unless the parent is a FrameLayout; clearing `mCurrentActivityName` stops later
     * lifecycle and configuration callbacks from matching this view.
     */
    private void removeView() {
        ViewParent parent = getParent();
        if (parent instanceof FrameLayout) {
            destroy();
            ((FrameLayout) parent).removeView(DragView.this);
            mCurrentActivityName = "";
        }
    }

    private void setCallBackParams(String type) {
        if (mVideoCallBack != null) {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set(TYPE, type);
            mVideoCallBack.success(jsonMap);
        }
    }

    public void setVideoEventCallBack(WebBridge.BridgeCallback callback) {
        mVideoCallBack = callback;
    }

    /**
     * Delegates straight to the player, so it needs `mVideoView` to have been found in `initView`.
     */
    public JsonMap getCallBackTime() {
        return mVideoView.getCurrentTime();
    }

    @Override
    public void fullClick() {
        changeBig();
    }

    @Override
    public void closeClick() {
        changeSmall(false, false);
    }

    /**
     * Overridden to store the listener instead of installing it on the view; it is called from
     * `onSingleTapConfirmed`, because `onTouchEvent` consumes every event.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mListener = l;
    }

    /**
     * Applies state 0 (small), 1 (middle) or 2 (full): it sets the overlay buttons, the
     * full-screen button, the window full-screen flag and the AI-tab back-button offset. The first
     * small call and the small call after playback completes both return before the flag updates.
     */
    public void setCurrentState(int state) {
        mVideoView.setState(state);
        mCurrentState = state;
        dragViewClose.setVisibility(View.GONE);
        if (mCurrentState == 0) {
            mVideoView.setCommonViewGone(true);
            if (mIsFirstSet) {
                mIsFirstSet = false;
                dragViewStop.setVisibility(View.VISIBLE);
                dragGrayView.setVisibility(View.GONE);
                return;
            } else if (mIsPlayComplete) {
                dragGrayView.setVisibility(View.VISIBLE);
                dragViewClose.setVisibility(View.VISIBLE);
                dragViewPlay.setImageResource(DrawableIds.dragview_replay);
                return;
            } else if (mVideoView.getIsPlaying()) {
                dragViewStop.setVisibility(View.VISIBLE);
                dragGrayView.setVisibility(View.GONE);
            } else {
                dragViewStop.setVisibility(View.GONE);
                dragGrayView.setVisibility(View.VISIBLE);
            }
        } else {
            dragViewStop.setVisibility(View.GONE);
            dragGrayView.setVisibility(View.GONE);
            mVideoView.setCommonViewGone(false);
        }

        if (mIsPortrait) {
            // The full-screen button appears only in the portrait middle state; in landscape, the
            // middle state already fills the screen.
            mVideoView.setFullButtonShow(mCurrentState == 1);
        } else {
            mVideoView.setFullButtonShow(false);
        }
        Log.i(TAG, "state  " + mCurrentState);
        // The window goes full screen for state 2 and for the landscape middle state; otherwise
        // the flag is cleared both through the attributes and through `clearFlags`, and the
        // no-limits flag is cleared as well.
        if (state == 2 || (state == 1 && !mIsPortrait)) {
            mHoldingActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = mHoldingActivity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mHoldingActivity.getWindow().setAttributes(attrs);
            mHoldingActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (mIsAITab) {
            if (mCurrentState == 2 || (mCurrentState == 1 && !mIsPortrait)) {
                // Moves the AI-tab back control down by the status bar height minus 10dp whenever
                // the view covers the screen.
                mVideoView.changeBackBound(DeviceUtils.getStatusBarHeight(mHoldingActivity) - DeviceUtils.dpToPx(10, mHoldingActivity));
            } else {
                mVideoView.changeBackBound(0);
            }

        }
    }

    /**
     * Reports entry, marks the coming rotation as self-caused, forces landscape, then fills the
     * width with a height of `screentWidth` minus the bars. Example: 1080 - 126 = 954.
     */
    private void changeBig() {
        setCallBackParams("onEnterFullScreen");
        isChangeFromClick = true;
        mHoldingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setCurrentState(2);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        ((FrameLayout.LayoutParams) params).leftMargin = 0;
        ((FrameLayout.LayoutParams) params).topMargin = 0;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //有底部导航栏的话，高度要减去导航栏的高度
        int plusBarHeight = mIsAITab ? dp64 + bottomBarHeight : bottomBarHeight;
        final int height = screentWidth - plusBarHeight;
        params.height = height;
        setLayoutParams(params);
        //等布局生效后再调整播放器大小
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustSize(height);
            }
        }, 80);
    }


    /**
     * With `isScreenChanged` false (the close button), the layout is rebuilt at the saved or
     * default corner. With it true (a device rotation), the view is only moved to the new
     * bottom-right corner.
     */
    private void changeSmall(boolean isScreenChanged, boolean isCurrentPortrait) {
        setCallBackParams("onExitFullScreen");
        if (!isScreenChanged) {
            if (mCurrentState == 2) {
                //大变小之前，全局先变竖屏
                isChangeFromClick = true;
                mHoldingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDragViewWidth, mDragViewHeight);
            // After any rotation, when `DeviceUtils.isOver7d5InchDevice` is true the window goes
            // back to the default corner rather than the saved drag position; leaving the full
            // state also sets `mIsPortrait`, because portrait was just requested.
            if (mIsChangedCfg && DeviceUtils.isOver7d5InchDevice(mHoldingActivity)) {
                if (mCurrentState == 2) {
                    mIsPortrait = true;
                }
                if (mIsPortrait) {
                    params.leftMargin = getDragLeftMargin();
                    params.topMargin = getDragTopMargin();
                } else {
                    // In landscape the window is shifted right and up by `bottomBarHeight`, which
                    // keeps it clear of the navigation bar area.
                    params.leftMargin = getDragLeftMargin() + bottomBarHeight;
                    params.topMargin = getDragTopMargin() - bottomBarHeight;
                }
            } else {
                params.leftMargin = (int) mCurrentX;
                params.topMargin = (int) mCurrentY;
            }
            setLayoutParams(params);
            setCurrentState(0);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustSize(0);
                }
            }, 80);
        } else {
            // Recomputes the corner for the new orientation. Example in portrait: 1080 - 405 = 675
            // and 1920 - 228 = 1692; the AI tab then subtracts a further `dp64` from y.
            mCurrentX = isCurrentPortrait ? screentWidth - mDragViewWidth : screenHeight - mDragViewWidth;
            mCurrentY = isCurrentPortrait ? screenHeight - mDragViewHeight : screentWidth - mDragViewHeight;
            if (mIsAITab) {
                mCurrentY = mCurrentY - dp64;
            }
            if (!isCurrentPortrait) {
                mCurrentY = mCurrentY - bottomBarHeight;
                mCurrentX = mCurrentX + bottomBarHeight;
            }
            setX(mCurrentX);
            setY(mCurrentY);
        }
    }

    /**
     * Switches to state 1 and fills the content. When called for a rotation it centres the view
     * and re-locks the orientation to the new `mIsPortrait`. A landscape AI-tab view gets an
     * explicit height that leaves room for `dp64` and, after a rotation, for the bar.
     */
    private void changeMiddle(boolean isScreenChanged) {
        setCurrentState(1);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        ((FrameLayout.LayoutParams) params).leftMargin = 0;
        ((FrameLayout.LayoutParams) params).topMargin = 0;
        if (isScreenChanged) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            mHoldingActivity.setRequestedOrientation(mIsPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mIsAITab && !mIsPortrait) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mMiddleHeight = screentWidth - dp64;
            if (mIsChangedCfg) {
                mMiddleHeight = mMiddleHeight - bottomBarHeight;
            }
            params.height = mMiddleHeight;
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
        //等布局生效后再调整播放器大小
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsAITab && !mIsPortrait) {
                    adjustSize(mMiddleHeight);
                } else {
                    adjustSize(0);
                }
                //未拖动过时，用初始的位置校准记录的位置
                if (mCurrentX == 0 && !mIsScrolled) {
                    mCurrentX = leftMargin;
                }
                if (mCurrentY == 0 && !mIsScrolled) {
                    mCurrentY = topMargin;
                }
                // Drag offsets from `setX`/`setY` would otherwise shift the full-size layout, so
                // the position is reset to the layout origin once the saved position has been
                // taken.
                DragView.this.setX(0);
                DragView.this.setY(0);
            }
        }, 80);
    }

    //设置播放器区域的大小
    public void adjustSize(int margin) {
        //通知内部控件配合调整更新
        mVideoView.setVideoFullScreen(margin);
        // Passes the margin to the player as its full-screen size value; 0 is the value used for
        // the small state and for the middle state outside the AI-tab landscape case.
        mVideoView.changeControlView();
        mVideoView.setViewOnScreenOrientation();
    }

    public void setVideoUrl(String url) {
        if (mVideoView == null) {
            return;
        }
        // Gives the URL to the player, which is expected to start playback; `init` calls this once
        // with the constructor URL.
        mVideoView.setDataAndPlay(url);
    }

    /**
     * Pauses only a playing video, remembering that it did so, and shows the paused overlay in the
     * small state. The "onVideoPause" event is sent even if nothing was playing.
     */
    public void setPause() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mIsNeedPlay = true;
                mVideoView.pause();
            }
            if (mCurrentState == 0) {
                dragViewStop.setVisibility(View.GONE);
                dragGrayView.setVisibility(View.VISIBLE);
                dragViewPlay.setImageResource(DrawableIds.dragview_icon_play);
            }
            setCallBackParams("onVideoPause");
        }
    }

    /**
     * Restarts playback only if `setPause` stopped it; "onVideoResume" is reported regardless.
     */
    public void setResume() {
        if (mVideoView != null) {
            if (mIsNeedPlay) {
                mIsNeedPlay = false;
                mVideoView.start();
                if (mCurrentState == 0) {
                    dragGrayView.setVisibility(View.GONE);
                    dragViewStop.setVisibility(View.VISIBLE);
                }
            }
            setCallBackParams("onVideoResume");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceSate) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i(TAG, "onActivityResumed  " + activity.getClass().getName() + "      mPauseOritation   " + mPauseOrientation);
        // Reacts only to the activity holding this view, compared by class name, because the
        // callbacks are registered on the whole application.
        if (mCurrentActivityName.equals(activity.getClass().getName())) {
            setResume();
            //延迟恢复暂停前的屏幕方向
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Restores the orientation saved in `onActivityPaused`, after a 100ms delay;
                    // the saved value is compared with `ORIENTATION_PORTRAIT` and anything else
                    // becomes landscape.
                    if (mPauseOrientation > -1) {
                        mHoldingActivity.setRequestedOrientation(mPauseOrientation == Configuration.ORIENTATION_PORTRAIT ?
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i(TAG, "onActivityPaused  " + activity.getClass().getName());
        if (mCurrentActivityName.equals(activity.getClass().getName())) {
            // Saves the current orientation and unlocks it while the activity is paused, so the
            // lock can be put back in `onActivityResumed`.
            mPauseOrientation = getResources().getConfiguration().orientation;
            mHoldingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            setPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Cleans up when the holding activity is destroyed, so the player and the registered callbacks
     * are released even if the view was never closed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivityName.equals(activity.getClass().getName())) {
            destroy();
        }
    }

    /**
     * Unlocks the orientation, unregisters both kinds of callback and releases the player;
     * `removeView` calls it before detaching the view.
     */
    public void destroy() {
        if (mHoldingActivity != null) {
            mHoldingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mHoldingActivity.unregisterComponentCallbacks(this);
        }
        if (AppContext2.getContext() instanceof Application) {
            ((Application) AppContext2.getContext()).unregisterActivityLifecycleCallbacks(this);
        }
        if (mVideoView != null) {
            mVideoView.onVideoDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Reacts to a device rotation only when `DeviceUtils.isOver7d5InchDevice` is true: the small
     * window moves to the new corner, and the middle view is relaid out. The full state is left
     * unchanged.
     */
    private void configurationChanged(boolean portrait) {
        Log.i(TAG, "执行屏幕旋转的方法   " + mCurrentState);
        if (DeviceUtils.isOver7d5InchDevice(mHoldingActivity)) {
            if (mCurrentState == 0) {
                changeSmall(true, portrait);
            } else if (mCurrentState == 1) {
                changeMiddle(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only while the holding activity is the top activity; a rotation seen while another
        // activity is on top is ignored.
        Activity activity = AppLifecycleMonitor.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (!mCurrentActivityName.equals(activity.getClass().getName())) {
            return;
        }
        mIsChangedCfg = true;
        // Orientation and the changed flag are updated before either skip check, so later layout
        // choices see the new orientation even when no relayout happens.
        mIsPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.i(TAG, "检测到屏幕旋转   " + isChangeFromClick + "   " + mCurrentActivityName);
        if (interceptForCfg) {
            interceptForCfg = false;
            return;
        }
        // changeBig and changeSmall set this before requesting an orientation, so the rotation
        // they cause is not handled a second time as a device rotation. It is set back to false
        // when that rotation arrives.
        if (isChangeFromClick) {
            isChangeFromClick = false;
            return;
        }
        configurationChanged(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        // Re-arms the flag so the next non-click configuration change is swallowed.
        interceptForCfg = true;
    }


    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Only logs the requested mode; it does not change the view state.
     */
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            Log.i(TAG, "change full");
        } else {
            Log.i(TAG, "change small  ");
        }
    }

    /**
     * Calls the player's pause/play toggle with the same `false` argument as the play button, but
     * does not update the overlay buttons.
     */
    public void setPauseOrPlay() {
        if (mVideoView != null) {
            mVideoView.onClickPauseOrPlay(false);
        }
    }
}
