/*
 * A video player view that inflates a layout with a surface, a cover image, a loading animation
 * and a container for a playback control view, and drives playback through a VideoProxy. Callers
 * load media with setDataAndPlay; the proxy's prepared, completion, status and error callbacks
 * come back here, and the view forwards them to the control view and to the optional
 * VideoFullClickListener. Actions from the control view such as play/pause, drag and close are
 * passed to the proxy or to the listener. A surface callback attaches the player's display
 * whenever the surface exists. The surface is resized to fit the video's aspect ratio.
 */
package com.alvevel.media.video.drag;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.view.ids.ViewIds;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.media.ijkplayer.MediaPlayer2;
import com.alvevel.media.video.controller.PlayerControlListener;
import com.alvevel.media.video.controller.VideoProxy;
import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.CommonControlView;
import com.obvalia.log.JsonMap;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Logger;

public class VideoPlayDragView extends FrameLayout implements MediaPlayer2.OnPreparedListener, MediaPlayer2.CompletionListener, PlayerControlListener, VideoProxy.PlayStatusListener, MediaPlayer2.ErrorListener {

  private static final String TAG = "tag5";
  private VideoProxy mVideoProxy;
  private String mUrl;
  /**
   * Set by onVideoPause when the player was playing, so that onVideoResume knows whether to
   * restart it.
   */
  private boolean needRecoverPlay;
  /**
   * Start position, applied again in onPrepared; it is narrowed to int, so a long beyond int range
   * is truncated.
   */
  private int mSeekWhenPrepared;
  /**
   * Time of the last recovery in dealError. Starting at 0 means the first error always passes the
   * 2 second throttle.
   */
  private long mLastResetTime = 0;
  /**
   * The live surface holder, or null while no surface exists; setDisplay reuses it after the proxy
   * is recreated.
   */
  private SurfaceHolder mSurfaceHolder;
  private SurfaceHolder.Callback mSurfaceCallback;
  SurfaceView surfaceView;
  ImageView imvVideoMask;
  LottieFixView imvLoading;
  private AbstractControlView vgController;
  CommonControlView mCommonControlView;
  FrameLayout vgContainer;
  View rootView;
  /**
   * Set through setState; onCompletion resets the controller to its first-play state only when
   * this is nonzero.
   */
  private int mState = 0;

  //视频高度,宽度
  private int desiredWidth;
  /**
   * Last size computed by setVideoFullScreen, used by changeControlView and compared in
   * surfaceChanged.
   */
  private int desiredHeight;
  private VideoFullClickListener mVideoFullClickListener;


  /**
   * 视频监听回调
   */
  public interface VideoFullClickListener {

    void playComplete();

    void closeClick();

    void fullClick();

    void clickPlayOrPause();
    void dragCallBack(int second);

  }


  public VideoPlayDragView(@NonNull Context context) {
    super(context);
    init();
  }

  public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The order matters: the common control view must exist before changeBackBound reads its close
   * button, and initViews must run after the views are looked up because it uses surfaceView and
   * imvLoading.
   */
  private void init() {
    //初始化播放器
    mVideoProxy = new VideoProxy();
    inflate(getContext(), LayoutIds.media_fragment_video_player, this);
    surfaceView = findViewById(ViewIds.surfaceView);
    imvVideoMask = findViewById(ViewIds.imvVideoMask);
    imvLoading = findViewById(ViewIds.imvLoading);
    vgContainer = findViewById(ViewIds.vgContainer);
    rootView = findViewById(ViewIds.mediaRootView);
    initViews();

    registerListeners();

    mCommonControlView = new CommonControlView(getContext());
    setControlView(mCommonControlView);

    setCommonViewGone(true);


    changeBackBound(0);
  }

  /**
   * 初始化ControlView，添加ControlView的操作监听
   */
  private void initControlView() {
    //始终传播状态到ControllerView
    vgController.setPlayStatus(mVideoProxy.getCurrentPlayStatus());
    // The current status is pushed first so that a newly attached controller starts in step with
    // the player.
    vgController.setOnActionListener(this);

    setViewOnScreenOrientation();
  }

  /**
   * 开始显示加载动画
   */
  private void startLoadingAnim() {
    imvLoading.setVisibility(VISIBLE);
    imvLoading.playAnimation();
  }

  /**
   * 改变关闭按钮的顶部边距
   */
  public void changeBackBound(int top) {
    // A negative margin is clamped to 0. The close button's params are cast to
    // ConstraintLayout.LayoutParams, so its parent must be a ConstraintLayout.
    if (top < 0) {
      top = 0;
    }
    View imgCloseView = mCommonControlView.getImgCloseView();
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgCloseView.getLayoutParams();
    params.leftMargin = 0;
    params.topMargin = top;
    params.width = DeviceUtils.dpToPx(54, getContext());
    params.height = DeviceUtils.dpToPx(46, getContext());
    imgCloseView.setLayoutParams(params);
    int paddingLeft = DeviceUtils.dpToPx(20, getContext());
    int paddingTop = DeviceUtils.dpToPx(12, getContext());
    int paddingRightBottom = DeviceUtils.dpToPx(10, getContext());
    imgCloseView.setPadding(paddingLeft, paddingTop, paddingRightBottom, paddingRightBottom);

  }

  /**
   * 设置控制view布局
   */
  public void changeControlView() {
    // The common control view is centered at the last fitted surface size; before the first fit
    // both sizes are 0.
    FrameLayout.LayoutParams params = new LayoutParams(0, 0);
    params.gravity = Gravity.CENTER;
    params.width = desiredWidth;
    params.height = desiredHeight;
    mCommonControlView.setLayoutParams(params);
  }

  /**
   * 处理异常
   */
  public void dealError() {
    // Recovery runs at most once in 2000 ms. It releases the player, builds a new proxy,
    // re-registers the callbacks, binds the surface that still exists (surfaceCreated will not
    // fire again for it) and reloads mUrl from position 0, then pauses.
    if (System.currentTimeMillis() - mLastResetTime < 2 * 1000) {
      return;
    }
    mLastResetTime = System.currentTimeMillis();
    mVideoProxy.release();
    mVideoProxy = new VideoProxy();
    initViews();
    registerListeners();
    setDisplay();
    setDataAndPlay(mUrl);
    pause();

  }

  /**
   * 获取当前播放时间和总时长
   */
  public JsonMap getCurrentTime() {
    // Both values are reported in whatever unit the proxy uses.
    JsonMap jsonMap = new JsonMap();
    jsonMap.set("currentTime", mVideoProxy.getCurrentPosition());
    jsonMap.set("totalTime", mVideoProxy.getDuration());
    return jsonMap;
  }

  /**
   * 获取视频播放状态
   */
  public boolean getIsPlaying() {
    return mVideoProxy.isPlaying();
  }

  /**
   * 隐藏视频播放控件
   **/
  public void hideControllerView() {
    if (vgController != null) {
      vgController.hideOrShowSeekBar(AbstractControlView.SEEK_BAR_HIDE);
    }
  }


  /**
   * 初始化view
   */
  protected void initViews() {
    // The old surface callback is removed first so that calling this again from dealError leaves
    // only one callback registered.
    if (mSurfaceCallback != null) {
      surfaceView.getHolder().removeCallback(mSurfaceCallback);
    }
    mSurfaceCallback = new SurfaceHolder.Callback() {
      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A surface size that differs from the last fit triggers a new fit. It stops once the
        // surface reports the size that was requested.
        if (desiredHeight != height || desiredWidth != width) {
          setVideoFullScreen(0);
        }
      }

      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        mVideoProxy.setDisplay(holder);
        mSurfaceHolder = holder;
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        mVideoProxy.setDisplay(null);
        mSurfaceHolder = null;
      }
    };
    surfaceView.getHolder().addCallback(mSurfaceCallback);
    imvLoading.setAnimation("media_loading.json");
    imvLoading.loop(true);
  }

  /**
   * 是否正在播放
   */
  public boolean isPlaying() {
    return mVideoProxy.isPlaying();
  }

  @Override
  public void onClickPauseOrPlay(boolean isPlaying) {
    mVideoProxy.pauseOrStart(isPlaying);
    if (mVideoFullClickListener != null) {
      mVideoFullClickListener.clickPlayOrPause();
    }
  }

  @Override
  public void onClose() {
    if (mVideoFullClickListener != null) {
      mVideoFullClickListener.closeClick();
    }
  }

  @Override
  public void onFast() {

  }

  @Override
  public void onSlow() {

  }

  @Override
  public void onDrag(float position) {
    if (mVideoFullClickListener != null) {
      // The position is a fraction of the duration. For example, a duration of 60000 and position
      // 0.5 report 30000 to the listener before the seek.
      mVideoFullClickListener.dragCallBack((int) (mVideoProxy.getDuration() * position));
    }
    mVideoProxy.seekTo(position);
  }

  @Override
  public void onFullScreen() {
    if (mVideoFullClickListener != null) {
      mVideoFullClickListener.fullClick();
    }
  }

  @Override
  public void onResolution(String resolution) {

  }

  @Override
  public void onLandScreen() {

  }

  @Override
  public void onPicInPicture() {

  }

  @Override
  public void onScreenCapture() {

  }

  @Override
  public void onSpeed(float speed) {

  }

  @Override
  public void onLockScreen(boolean isLock) {

  }

  @Override
  public void onCompletion(MediaPlayer2 mp) {
    // The controller is reset only when a nonzero state was set through setState.
    if (vgController != null && mState != 0) {
      vgController.setFirstPlay();
    }
    if (mVideoFullClickListener != null) {
      mVideoFullClickListener.playComplete();
    }
  }

  //播放状态
  @Override
  public void onPlayStatusChange(AbstractControlView.PlayStatus status) {
    if (vgController != null) {
      vgController.setPlayStatus(status);
    }
  }

  //准备完成回调
  @Override
  public void onPrepared(MediaPlayer2 mp) {
    Logger.d("onPrepared");
    imvVideoMask.setVisibility(GONE);
    imvLoading.setVisibility(GONE);
    imvLoading.cancelAnimation();
    // Passing 0 fits the surface to the root view's full height.
    setVideoFullScreen(0);

    // Applies the start position given to setDataAndPlay, or a later position passed to seekTo. The layout is
    // refit here as well, using the prepared stream's dimensions.
    seekTo(mSeekWhenPrepared);
  }

  /**
   * 视频销毁
   */
  public void onVideoDestroy() {
    mVideoProxy.release();
  }

  /**
   * 视频暂停
   */
  public void onVideoPause() {
    // Whether the player was playing is recorded before pausing, because after pause() isPlaying
    // no longer says so.
    needRecoverPlay = mVideoProxy.isPlaying();
    mVideoProxy.pause();
  }

  /**
   * 视频恢复
   */
  public void onVideoResume() {
    if (needRecoverPlay) {
      needRecoverPlay = false;
      mVideoProxy.start();
    } else {
      // If the player was not playing but is prepared, it is started and paused at once, so it
      // stays paused.
      if (mVideoProxy.isPrepared()) {
        mVideoProxy.start();
        mVideoProxy.pause();
      }
    }
  }

  /**
   * 视频暂停
   */
  public void pause() {
    mVideoProxy.pause();
  }

  /**
   * 注册监听器
   */
  protected void registerListeners() {
    mVideoProxy.setOnPreparedListener(this);
    mVideoProxy.setOnCompletionListener(this);
    mVideoProxy.setOnPlayStatusChange(this);
    mVideoProxy.setOnErrorListener(this);
  }

  /**
   * 重置视频音量
   */
  public void resetVolume() {
    mVideoProxy.resetVolum();
  }

  /**
   * 视频跳转
   */
  public void seekTo(long seek) {
    // The position is also stored so that a seek made before preparation is applied again in
    // onPrepared.
    mSeekWhenPrepared = (int) seek;
    if (mVideoProxy != null) {
      mVideoProxy.seekToTimeStamp(seek);
    }
  }


  /**
   * 获取控制器容器
   */
  public FrameLayout getCommonView() {
    return vgContainer;
  }

  /**
   * 设置控制器view是否隐藏
   */
  public void setCommonViewGone(boolean hide) {
    if (mCommonControlView != null) {
      mCommonControlView.setVisibility(hide ? GONE : VISIBLE);
    }
  }

  /**
   * 设置控制view
   */
  public void setControlView(AbstractControlView controlView) {
    // Only the first control view is added. Because init already places the common control view
    // here, later calls do nothing while the container still holds it.
    if (vgContainer.getChildCount() > 0) {
      return;
    }
    vgContainer.addView(controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    vgController = controlView;
    initControlView();
  }

  /**
   * 设置视频路径并播放
   */
  public void setDataAndPlay(String mediaPath) {
    setDataAndPlay(mediaPath, 0);
  }

  public void setDataAndPlay(String mediaPath, long currentPosition) {
    if (getContext() != null) {
      // The player is reset before the new source is set. The cover and loading animation stay
      // visible until onPrepared hides them.
      mVideoProxy.reset();
      mSeekWhenPrepared = (int) currentPosition;
      mUrl = mediaPath;
      mVideoProxy.setDataAndPlay(getContext(), mediaPath);
      imvVideoMask.setVisibility(VISIBLE);
      startLoadingAnim();
      if (vgController != null) {
        vgController.setFirstPlay();
      }
    }
  }

  /**
   * 获取SurfaceView
   */
  public SurfaceView getSurfaceView() {
    return surfaceView;
  }


  /**
   * 设置视频显示的Surface
   */
  public void setDisplay() {
    // If no surface exists yet, nothing is bound here; surfaceCreated binds it later.
    if (mSurfaceHolder != null) {
      mVideoProxy.setDisplay(mSurfaceHolder);
    } else {
      Logger.d("surfaceHolder is null!!!");
    }
  }

  /**
   * 设置全屏按钮是否显示
   */
  public void setFullButtonShow(boolean isShow) {
    mCommonControlView.showFullScreen(isShow);
  }

  /**
   * 设置播放的状态
   */
  public void setState(int state) {
    mState = state;
    mCommonControlView.setCurrentState(state);
  }

  /**
   * 设置视频时间间隔
   */
  public void setUpdateTimeInterval(int time) {
    mVideoProxy.setUpdateTimeInterval(time);
  }

  /**
   * 设置视频全屏窗口
   */
  public void setVideoFullScreen(int height) {
    if (mVideoProxy != null && surfaceView != null) {
      int videoWidth = mVideoProxy.getVideoWidth();
      int videoHeight = mVideoProxy.getVideoHeight();
      int windowWidth = rootView.getWidth();
      int windowHeight = rootView.getHeight();
      // A positive height overrides the root view's height as the available height.
      int currentWindowHeight = height > 0 ? height : windowHeight;
      // Nothing is done until the video and the window both have a height, for example before
      // preparation or before layout.
      if (videoHeight != 0 && currentWindowHeight != 0) {
        float videoRatio = videoWidth / (float) videoHeight;
        float windowRatio = windowWidth / (float) currentWindowHeight;
        FrameLayout.LayoutParams layoutParams = new LayoutParams(0, 0);
        layoutParams.gravity = Gravity.CENTER;
        // The surface is fitted inside the area without cropping. A 720x1280 video (ratio 0.5625)
        // in a 1920x1080 root (ratio 1.78) is limited by height, giving 607x1080. A 1920x1080
        // video in a 1080x1920 root is limited by width, giving 1080x607.
        if (videoRatio < windowRatio) {
          layoutParams.width = (int) (videoRatio * currentWindowHeight);
          layoutParams.height = currentWindowHeight;
        } else {
          layoutParams.width = windowWidth;
          layoutParams.height = (int) (windowWidth / videoRatio);
        }
        desiredWidth = layoutParams.width;
        desiredHeight = layoutParams.height;
        surfaceView.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * 根据屏幕方向设置控制器
   */
  public void setViewOnScreenOrientation() {
    boolean isVertoval = DeviceUtils.isPortrait(getContext());
    if (isVertoval) {
      vgController.setVertical();
    } else {
      vgController.setHorizontal();
    }
  }

  /**
   * 设置视频音量
   */
  public void setVolume(float volume) {
    mVideoProxy.setVolume(volume);
  }

  /**
   * 开始播放
   */
  public void start() {
    mVideoProxy.start();
  }

  /**
   * 视频画面点击
   */
  public void videoClick() {
    if (vgController != null) {
      vgController.onVideoClick();
    }
  }


  /**
   * 视频错误监听
   */
  @Override
  public boolean onError(MediaPlayer2 mp, int what, int extra) {
    // I/O, server-died and timeout errors are only logged; every other error starts recovery
    // through dealError. True is always returned to the player.
    if (what == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
      Log.i(TAG, "网络异常");
    } else {
      Log.i(TAG, "视频播放异常");
      dealError();
    }
    return true;
  }


  /**
   * 播放监听器
   */
  public void setCloseFullListener(VideoFullClickListener videoFullClickListener) {
    // A single listener is kept, and a later call replaces it; null turns the callbacks off.
    mVideoFullClickListener = videoFullClickListener;
  }
}
