/*
 * Base ConstraintLayout for video control overlays: it fans each control action out to one primary
 * listener and then to a list of extra listeners, and it shows or hides the seek bar area. For
 * each action callback, `onAction` is called first, then every listener in `onVideoActionList` in
 * insertion order. Seek bar changes go through `hideOrShowSeekBar`. When a wrapper view is set,
 * that method hands the change to it. Otherwise it applies the visibility, tells the base view and
 * the subclass, toggles the top and bottom backgrounds, and while playing posts an automatic hide.
 * `getBaseView` returns null here, so the setters that forward to a base view only reach one when
 * a subclass overrides it.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.media.video.controller.PlayerControlListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频控制层基类
 */
public abstract class AbstractControlView extends ConstraintLayout implements PlayerControlListener {

    /**
     * Commands for `hideOrShowSeekBar`: CLICK toggles the current state, while HIDE and SHOW force
     * a state.
     */
    public static final int SEEK_BAR_CLICK = 0;
    public static final int SEEK_BAR_HIDE = 1;
    public static final int SEEK_BAR_SHOW = 2;
    /**
     * Last value applied by `changeVisibility`. It starts as VISIBLE, so the first CLICK hides the
     * bar.
     */
    private int currentVisibility = View.VISIBLE;

    private View upImageBg;
    private View downImageBg;

    /**
     * When set, `hideOrShowSeekBar` hands every command to this view, and this instance's own
     * visibility and timer are left untouched.
     */
    private AbstractControlView wrapperView;

    /**
     * Posted only after a SHOW while playing. Every HIDE and SHOW, and detaching, remove it, so an
     * older timer never hides a bar that was shown again.
     */
    private Runnable hideSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideOrShowSeekBar(SEEK_BAR_HIDE);
        }
    };

    /**
     * Primary listener, always called before the listeners in `onVideoActionList`. Some actions
     * also update the land and lock flags only when it is set.
     */
    private PlayerControlListener onAction;

    public AbstractControlView(Context context) {
        super(context);
    }

    public AbstractControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWrapperView(AbstractControlView wrapperView) {
        this.wrapperView = wrapperView;
    }

    /**
     * 设置上下的背景
     *
     * @param up   上背景
     * @param down 下背景
     */
    public void setUpDownBg(View up, View down) {
        this.upImageBg = up;
        this.downImageBg = down;
    }

    /**
     * Either background may be null when `setUpDownBg` was never called or was passed null; that
     * side is skipped.
     */
    private void changeUpDownBg(int visibility) {
        if (upImageBg != null) {
            upImageBg.setVisibility(visibility);
        }
        if (downImageBg != null) {
            downImageBg.setVisibility(visibility);
        }
    }

    /**
     * The base view is told first, then this subclass. The new value is recorded before the
     * backgrounds change, so a later CLICK toggles from this state.
     */
    private void changeVisibility(int visibility) {
        if (getBaseView() != null) {
            getBaseView().onSeekBarVisibilityChange(visibility);
        }
        onSeekBarVisibilityChange(visibility);
        currentVisibility = visibility;
        changeUpDownBg(visibility);
    }

    /**
     * 隐藏或展示进度条
     *
     * @param showWhat 展示什么
     */
    public void hideOrShowSeekBar(int showWhat) {
        if (wrapperView != null) {
            wrapperView.hideOrShowSeekBar(showWhat);
        } else {
            // Values other than the three constants fall through every branch and do nothing.
            if (showWhat == SEEK_BAR_HIDE) {
                changeVisibility(View.INVISIBLE);
                removeCallbacks(hideSeekBarRunnable);
            } else if (showWhat == SEEK_BAR_SHOW) {
                changeVisibility(View.VISIBLE);
                removeCallbacks(hideSeekBarRunnable);
                // The automatic hide is armed only if the current status says playing. For
                // example, a SHOW while paused stays visible until the next CLICK or HIDE, and the
                // delay is 3000 ms.
                if (getPlayStatus() != null && getPlayStatus().mIsPlaying) {
                    postDelayed(hideSeekBarRunnable, 3000);
                }
            } else if (showWhat == SEEK_BAR_CLICK) {
                // CLICK resolves into exactly one recursive HIDE or SHOW call, so the timer
                // handling of those branches also applies to clicks.
                if (currentVisibility == View.VISIBLE) {
                    hideOrShowSeekBar(SEEK_BAR_HIDE);
                } else {
                    hideOrShowSeekBar(SEEK_BAR_SHOW);
                }
            }
        }
    }

    /**
     * Subclasses that wrap an inner control view return it here. Status, listener, first-play,
     * orientation and full-screen calls are then mirrored to it.
     */
    public AbstractControlView getBaseView() {
        return null;
    }

    public abstract void onPlayStatusChange(PlayStatus playStatus);

    public abstract void onSeekBarVisibilityChange(int visibility);

    public abstract void onPlaySpeedText(float speed);

    /**
     * @see PlayerControlListener#onClickPauseOrPlay(boolean)
     */
    @Override
    public void onClickPauseOrPlay(boolean isPlay) {
        if (onAction != null) {
            onAction.onClickPauseOrPlay(isPlay);
        }
        notifyOnClickPauseOrPlay(isPlay);
    }

    /**
     * Holds the extra listeners in insertion order. `addOnActionListener` skips a listener that
     * `contains` (equals) already finds, so each one is notified once per action.
     */
    private List<PlayerControlListener> onVideoActionList = new ArrayList<>();

    /**
     * 增加事件回调
     *
     * @param listener 回调监听
     */
    public void addOnActionListener(PlayerControlListener listener) {
        if (!onVideoActionList.contains(listener)) {
            onVideoActionList.add(listener);
        }
    }

    /**
     * 删除事件回调
     *
     * @param listener 回调监听
     */
    public boolean removeOnVideoAction(PlayerControlListener listener) {
        return onVideoActionList.remove(listener);
    }

    private void notifyOnClickPauseOrPlay(boolean isPlay) {
        // The size is read once before the loop, so a listener added during a notification is not
        // called in that same pass.
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onClickPauseOrPlay(isPlay);
        }
    }

    private void notifyOnClose() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onClose();
        }
    }

    private void notifyOnDrag(float percent) {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onDrag(percent);
        }
    }

    private void notifyOnFast() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onFast();
        }
    }

    private void notifyOnFullScreen() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onFullScreen();
        }
    }

    private void notifyOnLandScreen() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onLandScreen();
        }
    }

    private void notifyOnPicInPicture() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onPicInPicture();
        }
    }

    private void notifyOnScreenCapture() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onScreenCapture();
        }
    }

    private void notifyOnSlow() {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onSlow();
        }
    }

    private void notifyOnSpeed(float speed) {
        for (int i = 0, size = onVideoActionList.size(); i < size; i++) {
            onVideoActionList.get(i).onSpeed(speed);
        }
    }

    /**
     * 关闭窗口
     */
    @Override
    public void onClose() {
        // The landscape flag is reset only when a primary listener exists. The extra listeners are
        // notified either way.
        if (onAction != null) {
            onAction.onClose();
            setLand(false);
        }
        notifyOnClose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending automatic hide so it cannot run once the view has left the window.
        removeCallbacks(hideSeekBarRunnable);
    }

    /**
     * @param percent 拖动进度
     * @see PlayerControlListener#onDrag(float)
     */
    @Override
    public void onDrag(float percent) {
        if (onAction != null) {
            onAction.onDrag(percent);
        }
        notifyOnDrag(percent);
    }

    /**
     * 点击了倍速播放动作
     */
    @Override
    public void onFast() {
        if (onAction != null) {
            onAction.onFast();
        }
        notifyOnFast();
    }

    @Override
    public void onFullScreen() {
        if (onAction != null) {
            onAction.onFullScreen();
        }
        notifyOnFullScreen();
    }

    @Override
    public void onLandScreen() {
        if (onAction != null) {
            onAction.onLandScreen();
            // Landscape is recorded only when a primary listener handled the action, mirroring how
            // `onClose` clears it.
            setLand(true);
        }
        notifyOnLandScreen();
    }

    private boolean isLand;

    public void setLand(boolean land) {
        isLand = land;
    }

    public boolean getLand() {
        return isLand;
    }

    private boolean isLock;

    public void setIsLock(boolean lock) {
        isLock = lock;
    }

    public boolean getIsLock() {
        return isLock;
    }

    @Override
    public void onLockScreen(boolean isLock) {
        // Lock changes reach only the primary listener, and the lock flag is stored only when that
        // listener exists.
        if (onAction != null) {
            onAction.onLockScreen(isLock);
            setIsLock(isLock);
        }
    }

    @Override
    public void onPicInPicture() {
        if (onAction != null) {
            onAction.onPicInPicture();
        }
        notifyOnPicInPicture();
    }

    @Override
    public void onScreenCapture() {
        if (onAction != null) {
            onAction.onScreenCapture();
        }
        notifyOnScreenCapture();
    }

    @Override
    public void onSlow() {
        if (onAction != null) {
            onAction.onSlow();
        }
        notifyOnSlow();
    }

    @Override
    public void onSpeed(float speed) {
        if (onAction != null) {
            onAction.onSpeed(speed);
        }
        notifyOnSpeed(speed);
    }

    /**
     * 设置播放事件
     * <p>
     * 拥有代理
     *
     * @param listener 监听
     */
    public void setOnActionListener(PlayerControlListener listener) {
        // Stored here and pushed to the base view, so both layers report actions to the same
        // listener.
        this.onAction = listener;
        if (getBaseView() != null) {
            getBaseView().setOnActionListener(listener);
        }
    }

    /**
     * 设置首次播放
     */
    public void setFirstPlay() {
        if (getBaseView() != null) {
            getBaseView().setFirstPlay();
        }
    }

    /**
     * 设置竖直样式
     */
    public void setVertical() {
        if (getBaseView() != null) {
            getBaseView().setVertical();
        }
    }

    /**
     * 设置水平样式
     */
    public void setHorizontal() {
        if (getBaseView() != null) {
            getBaseView().setHorizontal();
        }
    }

    /**
     * 设置分辨率
     */
    @Override
    public abstract void onResolution(String ratio);

    /**
     * 设置播放速率
     */
    public void setOnPlaySpeedText(float rate) {
        onPlaySpeedText(rate);
    }

    /**
     * Starts as a default status (not playing, zero times). `hideOrShowSeekBar` still checks for
     * null because `setPlayStatus` can replace it with null.
     */
    private PlayStatus playStatus = new PlayStatus();

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 修改播放状态
     *
     * @param status 播放状态
     */
    public void setPlayStatus(PlayStatus status) {
        // Assigned before `onPlayStatusChange`, so the subclass hook and `getPlayStatus` already
        // see the new status. A timer armed earlier is not re-evaluated here.
        this.playStatus = status;
        if (getBaseView() != null) {
            getBaseView().setPlayStatus(status);
        }
        onPlayStatusChange(playStatus);
    }

    public void showFullScreen(boolean show) {
        if (getBaseView() != null) {
            getBaseView().showFullScreen(show);
        }
    }

    /**
     * 视频点击：切换进度条的显示
     */
    public void onVideoClick() {
        hideOrShowSeekBar(SEEK_BAR_CLICK);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class PlayStatus {
        public boolean mIsPlaying;
        public int mTotalMills;
        public int mCurrentMills;
    }
}
