/*
 * Plays one video through a VideoProxy created in onCreate, drawn on a TextureView, with a
 * pluggable AbstractControlView whose user actions come back through the PlayerControlListener
 * methods. Player events (prepared, completion, play status, error) arrive through listeners
 * registered in onCreateView. Completion and play status are forwarded to the host's
 * PlaybackCallback, and errors are forwarded only during a network loss. onPrepared hides the
 * loading views and sizes the TextureView to keep the video's aspect ratio, fitting rootView in
 * portrait or the rotated screen in landscape. A ConnectivityManager callback, live between
 * onResume and onPause, tracks that network loss and posts an EventBus event when the network
 * returns.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.LayoutRes;
import app.res.StringRes;
import app.view.ids.ViewIds;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.util.ActivityUtils;

import com.alvevel.media.ijkplayer.MediaPlayer2;
import com.alvevel.media.video.controller.PlayerControlListener;
import com.alvevel.media.video.controller.VideoGestureHandler;
import com.alvevel.media.video.controller.VideoProxy;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;
import org.greenrobot.eventbus.EventBus;
import event.NetworkRestoredEvent;
import event.PlaybackPausedEvent;

/**
 * Hosts one video player and its controls; the host (the parent fragment, else the activity)
 * receives control events only if it implements PlaybackCallback, and is skipped otherwise.
 */
public class VideoPlayFragment extends Fragment implements
        MediaPlayer2.OnPreparedListener,
        MediaPlayer2.CompletionListener,
        PlayerControlListener,
        VideoProxy.PlayStatusListener, MediaPlayer2.ErrorListener {

    /**
     * Applied in the next onPrepared and then cleared, so a later prepare (a backup url) goes on
     * where VideoProxy resumes it. Narrowed to int in seekTo, so positions past 2,147,483,647 ms
     * (about 24.8 days) wrap around.
     */
    private int mSeekWhenPrepared; // recording the seek position while preparing

    /**
     * When true, changeControllerView leaves the window's fullscreen flag untouched; set through
     * setNotDealBar.
     */
    private boolean mNotDealStatusBar = false;

    private boolean isFullscreen;

    /**
     * Last orientation passed to changeControllerView; onPrepared uses it to choose setFullscreen
     * (true) or setVideoFullScreen (false).
     */
    private boolean mIsVertical = true;

    /**
     * Created in onCreate and released in onDestroy; most public methods use it without a null
     * check, so they must not be called before onCreate.
     */
    private VideoProxy mVideoProxy;

    /**
     * Holds the inner mediaRootView found in onCreateView, not the inflated root that onCreateView
     * returns; setFullscreen measures against it and getVideoRootView returns it.
     */
    View rootView;
    TextureView textureView;
    private SurfaceHolder mSurfaceHolder;
    ImageView imvVideoMask;
    LottieFixView imvLoading;
    FrameLayout vgContainer;
    /**
     * Null until setControlView; the player event handlers check for null, but initControlView and
     * setViewOnScreenOrientation assume it is set.
     */
    private AbstractControlView vgController;
    ImageView ivUpBg;
    ImageView ivDownBg;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Starts false; set by the network callback on loss and cleared on availability.
     */
    private boolean netErrorStatus;//true 无网络 false 正常网络状态
    private boolean needRecoverPlay;
    /**
     * Last size computed by setFullscreen or setVideoFullScreen; setPipVideoScreen does not update
     * it.
     */
    private int desiredWidth;
    private int desiredHeight;

    /**
     * Fallback capture that draws the window's decor view into a new ARGB_8888 bitmap, reached
     * when the async capture fails or returns null. Any exception, such as createBitmap rejecting
     * a zero width or height before layout, ends in a toast with no further retry.
     */
    private void attemptBasicCapture() {
        Logger.d("尝试兜底截屏方案");
        
        try {
            if (getActivity() == null) {
                ToastManager.showLENGTH_SHORT(StringRes.save_failed_please_try_again_later);
                return;
            }
            
            // 获取当前Activity的DecorView并进行截屏
            android.view.View decorView = getActivity().getWindow().getDecorView();
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(
                decorView.getWidth(), 
                decorView.getHeight(), 
                android.graphics.Bitmap.Config.ARGB_8888
            );
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            // A new bitmap starts transparent; filling it black first makes regions the decor view
            // leaves undrawn come out opaque black in the saved PNG.
            canvas.drawColor(android.graphics.Color.BLACK);
            decorView.draw(canvas);
            
            // createBitmap does not return null here, so handleCaptureResult cannot call back into
            // this method again.
            handleCaptureResult(bitmap);
        } catch (Exception e) {
            ToastManager.showLENGTH_SHORT("截屏功能暂时不可用，请稍后重试");
        }
    }

    /**
     * Reached only after onScreenCapture has been granted storage permission; this capture
     * includes the TextureView's frame, which a plain view draw may not show.
     */
    private void captureScreen(){
        ToastManager.showLENGTH_SHORT("正在截屏中...");

        // 使用带视频内容的截屏功能
        ScreenCaptureUtil.captureActivityWithVideoAsync(getActivity(), textureView,new ScreenCaptureUtil.CaptureCallback() {
            @Override
            public void onCaptureComplete(Bitmap bitmap) {
                handleCaptureResult(bitmap);
            }

            @Override
            public void onCaptureFailed(String error) {
                Logger.e("截屏失败: " + error);
                // 兜底方案：尝试基础截屏方法
                attemptBasicCapture();
            }
        });
    }

    /**
     * Corrects the orientation, saves the image as VideoScreenshot_<millis>.png, shows a toast
     * with the outcome and recycles the bitmaps. A null bitmap falls back to attemptBasicCapture.
     */
    private void handleCaptureResult(Bitmap bitmap){
        if (bitmap != null) {
            try {
                // 确保截屏方向正确
                Bitmap correctedBitmap = ScreenCaptureUtil.ensureCorrectOrientation(getActivity(), bitmap);

                // 生成文件名
                String fileName = "VideoScreenshot_" + System.currentTimeMillis() + ".png";

                // 保存到相册
                boolean saveSuccess = ScreenCaptureUtil.saveBitmapToGallery(getActivity(), correctedBitmap, fileName);

                if (saveSuccess) {
                    ToastManager.showLENGTH_SHORT(StringRes.screenshot_saved_to_album);
                    Logger.d("截屏保存成功: " + fileName);
                } else {
                    ToastManager.showLENGTH_SHORT(StringRes.save_failed_please_try_again_later);
                    Logger.e("截屏保存失败");
                }

                // 释放原始bitmap（如果不同的话）
                if (bitmap != correctedBitmap) {
                    bitmap.recycle();
                }
                correctedBitmap.recycle();
            } catch (Exception e) {
                ToastManager.showLENGTH_SHORT(StringRes.save_failed_please_try_again_later);
                // Skips the recycle when the try block already recycled the bitmap before
                // throwing.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            Logger.e("截屏返回的bitmap为null");
            // 兜底方案：尝试基础截屏方法
            attemptBasicCapture();
        }
    }

    /**
     * Needs mVideoProxy, rootView and textureView, so setControlView must come after onCreateView.
     * The controller starts in its vertical layout whatever mIsVertical holds, and the gesture
     * handler is wired to the same proxy and view.
     */
    private void initControlView() {
        vgController.setPlayStatus(mVideoProxy.getCurrentPlayStatus());
        vgController.setOnActionListener(this);

        setViewOnScreenOrientation();
        new VideoGestureHandler(getActivity(), rootView, vgController, mVideoProxy, textureView).initGesture();
    }

    /**
     * Only builds the callback. It is registered in onResume and unregistered in onPause, so a
     * loss or restore while paused is never recorded.
     */
    private void initNetworkMonitor() {
        connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The restore event follows only a recorded loss, so the first onAvailable after a
                // fresh registration posts nothing.
                if (netErrorStatus) {
                    EventBus.getDefault().post(new NetworkRestoredEvent());
                }
                netErrorStatus = false;
            }

            @Override
            public void onLost(Network network) {
                netErrorStatus = true;
            }
        };
    }

    /**
     * Skipped while detached; otherwise shows the looping animation prepared in initViews until
     * onPrepared hides it.
     */
    private void startLoadingAnim() {
        if (getActivity() == null) {
            return;
        }

        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    /**
     * Vertical fits the video inside rootView after the next layout pass; horizontal fits it to
     * the rotated device screen at once. The flag is stored so the next onPrepared repeats the
     * same fit.
     */
    public void changeControllerView(boolean isVertical) {
        if (isVertical) {
            vgController.setVertical();
            setFullscreen();
        } else {
            vgController.setHorizontal();
            setVideoFullScreen();
        }
        mIsVertical = isVertical;

        if (!mNotDealStatusBar) {
            setStatusBar(isVertical);
        }
    }

    /**
     * Returns 0 before onCreate has created the proxy.
     */
    public int getCurrentPosition() {
        if (mVideoProxy != null) {
            return mVideoProxy.getCurrentPosition();
        }
        return 0;
    }

    protected void initViews() {
        mVideoProxy.setTextureView(textureView);
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
    }

    public boolean isPrepared() {
        return mVideoProxy.isPrepared();
    }

    @Override
    public void onClickPauseOrPlay(boolean isPlay) {
        mVideoProxy.pauseOrStart(isPlay);

        // Checks the proxy's state after the toggle, not the isPlay argument.
        if (!mVideoProxy.isPlaying()) {
            EventBus.getDefault().post(new PlaybackPausedEvent());
        }
    }

    /** The host that hears the player: the web tab that added it as its child, else the activity. */
    private PlaybackCallback playbackCallback() {
        // Resolved anew on every call rather than cached, so the current parent or activity is
        // always the one notified.
        if (getParentFragment() instanceof PlaybackCallback) {
            return (PlaybackCallback) getParentFragment();
        }
        return getActivity() instanceof PlaybackCallback ? (PlaybackCallback) getActivity() : null;
    }

    @Override
    public void onClose() {
        if (playbackCallback() != null) {
            playbackCallback().onClose();
        }
    }

    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer) {
        if (playbackCallback() != null) {
            playbackCallback().onComplete();
        }

        if (vgController != null) {
            // Puts the controller back in its first-play state once playback ends.
            vgController.setFirstPlay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so one proxy serves the fragment across view
        // recreation until onDestroy releases it.
        mVideoProxy = new VideoProxy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.media_fragment_video_player, container, false);
        textureView = rootView.findViewById(ViewIds.surfaceView);
        imvVideoMask = rootView.findViewById(ViewIds.imvVideoMask);
        imvLoading = rootView.findViewById(ViewIds.imvLoading);
        vgContainer = rootView.findViewById(ViewIds.vgContainer);
        ivUpBg = rootView.findViewById(ViewIds.iv_up_bg);
        ivDownBg = rootView.findViewById(ViewIds.iv_down_bg);
        // The field gets the inner mediaRootView, while the inflated root is what this method
        // returns.
        this.rootView = rootView.findViewById(ViewIds.mediaRootView);
        // Order matters: initViews and registerListeners use the proxy from onCreate, and
        // initNetworkMonitor must create the callback before onResume registers it.
        initViews();
        registerListeners();
        initNetworkMonitor();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoProxy.release();
    }

    @Override
    public void onDrag(float percent) {
        mVideoProxy.seekTo(percent);
    }

    @Override
    public boolean onError(MediaPlayer2 mp, final int what, final int extra) {

        // Shows the host's error view only when a network loss has been recorded; any other error
        // shows nothing here.
        showNetErrorStatusUI();

        return true;
    }

    @Override
    public void onFast() {
        mVideoProxy.seeKToFastFifteen();
    }

    @Override
    public void onFullScreen() {
        if (playbackCallback() != null) {
            playbackCallback().onFullScreen();
        }
    }

    @Override
    public void onLandScreen() {
        if (playbackCallback() != null) {
            playbackCallback().onLandScreen();
        }
    }

    @Override
    public void onLockScreen(boolean locked) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; connectivityManager and networkCallback exist
        // only after onCreateView.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    @Override
    public void onPicInPicture() {
        if (playbackCallback() != null) {
            playbackCallback().onPicInPicture();
        }
    }

    @Override
    public void onPlayStatusChange(AbstractControlView.PlayStatus playStatus) {
        if (vgController != null) {
            vgController.setPlayStatus(playStatus);
        }

        if (playbackCallback() != null) {
            playbackCallback().onPlayStatusChange(playStatus);
        }
    }

    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer) {
        Logger.d("onPrepared");

        imvVideoMask.setVisibility(View.GONE);
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();

        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
            mSeekWhenPrepared = 0;
        }

        // The video size is known only from this point on, so the TextureView is resized here for
        // the current orientation.
        if (mIsVertical) {
            setFullscreen();
        } else {
            setVideoFullScreen();
        }
    }

    @Override
    public void onResolution(String resolution) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only networks with the internet capability drive onAvailable and onLost.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    @Override
    public void onScreenCapture() {
        PermissionHelper.instance().requestStoragePermission(getActivity(),
                new PermissionHelper.SinglePermissionListener() {
                    @Override
                    public void permissionRequestResult(boolean bNewPermissionGranted) {
                        // On a grant, captureScreen runs; a denial only shows a toast asking for
                        // the permission.
                        if (bNewPermissionGranted) {
                            captureScreen();
                        } else {
                            ToastManager.showLENGTH_SHORT(StringRes.please_open_permission);
                        }
                    }
                });
    }

    @Override
    public void onSlow() {
        mVideoProxy.setToSlowFifteen();
    }

    @Override
    public void onSpeed(float speed) {
        mVideoProxy.setSpeed(speed);
        ToastManager.showTopLENGTH_SHORT("视频切换至" + speed + "倍速度",23);
    }

    public void pause() {
        mVideoProxy.pause();
    }

    public void pauseAndResetToStart() {
        if (mVideoProxy != null) {
            mVideoProxy.pause();
            mVideoProxy.seekToTimeStamp(0);
            // Also drops any pending seek, so a prepare that follows starts at zero instead of at
            // an earlier position.
            mSeekWhenPrepared = 0;
        }
    }

    protected void registerListeners() {
        mVideoProxy.setOnPreparedListener(this);
        mVideoProxy.setOnCompletionListener(this);
        mVideoProxy.setOnPlayStatusChange(this);
        mVideoProxy.setOnErrorListener(this);
    }

    public void resetVolume() {
        mVideoProxy.resetVolum();
    }

    public void seekTo(long milliSecond) {
        // Called before prepare completes, this both seeks now and records the position for
        // onPrepared to apply again.
        mSeekWhenPrepared = (int) milliSecond;
        if (mVideoProxy != null) {
            mVideoProxy.seekToTimeStamp(milliSecond);
        }
    }

    public void setControlView(AbstractControlView controller) {
        // Adding is allowed only while the container holds at most two children. vgContainer is
        // found in onCreateView, so this must be called after it.
        if (vgContainer.getChildCount() > 2) {
            throw new RuntimeException("should set controlView earlier");
        }
        controller.setUpDownBg(ivUpBg,ivDownBg);
        vgContainer.addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vgController = controller;

        initControlView();
    }

    public void setDataAndPlay(String url) {
        // Starts at the beginning, because onPrepared never applies a stored seek of 0.
        setDataAndPlay(url, 0);
    }

    public void setFullscreen() {
        // Posted so that it runs after layout, when rootView has a size; it still returns early if
        // either the video height or the rootView height is zero.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoProxy != null && textureView != null) {
                    int videoWidth = mVideoProxy.getVideoWidth();
                    int videoHeight = mVideoProxy.getVideoHeight();

                    int rootViewWidth = rootView.getWidth();
                    int rootViewHeight = rootView.getHeight();
                    if (videoHeight == 0 || rootViewHeight == 0) {
                        return;
                    }

                    float videoViewWidthHeightScale = (float) videoWidth / videoHeight;
                    float screenWidthHeightScale = (float) rootViewWidth / rootViewHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    // Example: a 1920x1080 video (scale 1.78) in a 1080x1920 rootView (0.5625)
                    // takes the else branch, giving width 1080 and height (int)(1080 / 1.78) =
                    // 607, centered.
                    if (videoViewWidthHeightScale < screenWidthHeightScale) {
                        layoutParams.width = (int) (videoViewWidthHeightScale * rootViewHeight);
                        layoutParams.height = rootViewHeight;
                    } else {
                        layoutParams.width = rootViewWidth;
                        layoutParams.height = (int) (rootViewWidth / videoViewWidthHeightScale);
                    }
                    desiredWidth = layoutParams.width;
                    desiredHeight = layoutParams.height;
                    textureView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public void setPipVideoScreen(int maxWidth, int maxHeight) {
        if (mVideoProxy == null || textureView == null) return;
        int videoWidth = mVideoProxy.getVideoWidth();
        int videoHeight = mVideoProxy.getVideoHeight();

        float videoViewWidthHeightScale = (float) videoWidth / videoHeight;
        float screenWidthHeightScale = (float) maxWidth / maxHeight;
        int width, height;
        // Fits the video inside maxWidth x maxHeight; for example, a 1920x1080 video in 400x300
        // (scale 1.33) takes the else branch, giving 400x225 pinned to the top.
        if (videoViewWidthHeightScale < screenWidthHeightScale) {
            height = maxHeight;
            width = (int) (videoViewWidthHeightScale * height);
        } else {
            width = maxWidth;
            height = (int) (width / videoViewWidthHeightScale);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // 视频水平居中并靠顶部
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        textureView.setLayoutParams(params);
    }

    public void setStatusBar(boolean isVertical){
        if (ActivityUtils.isDestroy(getActivity())) {
            return;
        }

        //竖屏显示状态栏，横屏全屏
        if (isVertical) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setUpdateTimeInterval(int interval) {
        mVideoProxy.setUpdateTimeInterval(interval);
    }

    /**
     * Runs immediately rather than posted, and measures the device screen instead of rootView.
     */
    public void setVideoFullScreen() {
        if (mVideoProxy != null && textureView != null) {
            int videoWidth = mVideoProxy.getVideoWidth();
            int videoHeight = mVideoProxy.getVideoHeight();

            int screenHeight = DeviceUtils.getDeviceScreenHeight(getActivity());
            int screenWidth = DeviceUtils.getDeviceScreenWidth(getActivity());

            if (videoHeight == 0 || screenWidth == 0) {
                return;
            }

            float videoViewWidthHeightScale = (float) videoWidth / videoHeight;
            // Height over width, so the screen is treated as landscape: on a 1080x2340 portrait
            // screen this is 2340 / 1080 = 2.17.
            float screenWidthHeightScale = (float) screenHeight / screenWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            layoutParams.gravity = Gravity.CENTER;
            // Example: a 1920x1080 video (1.78) is below 2.17, so width = 1.78 x 1080 = 1920 and
            // height = 1080, the screen's short side.
            if (videoViewWidthHeightScale < screenWidthHeightScale) {
                layoutParams.width = (int) (videoViewWidthHeightScale * screenWidth);
                layoutParams.height = screenWidth;
            } else {
                layoutParams.width = screenHeight;
                layoutParams.height = (int) (screenHeight / videoViewWidthHeightScale);
            }
            desiredWidth = layoutParams.width;
            desiredHeight = layoutParams.height;
            textureView.setLayoutParams(layoutParams);
        }
    }

    public void setViewOnScreenOrientation() {
        vgController.setVertical();
    }

    public void setVolume(float volume) {
        mVideoProxy.setVolume(volume);
    }

    public void showNetErrorStatusUI() {
        // Needs both a recorded network loss and a host that implements PlaybackCallback.
        if (netErrorStatus && playbackCallback() != null) {
            playbackCallback().showPlayErrorView();
        }
    }

    public void start() {
        mVideoProxy.start();
    }

    public void setDataAndPlay(String url, long seekTo) {
        // Does nothing while detached. Otherwise it resets the proxy, stores the start position
        // for onPrepared, starts loading, and shows the mask and animation that onPrepared hides.
        if (getActivity() != null) {
            mVideoProxy.reset();
            mSeekWhenPrepared = (int) seekTo;
            mVideoProxy.setDataAndPlay(getActivity(), url);
            imvVideoMask.setVisibility(View.VISIBLE);
            startLoadingAnim();
            if (vgController != null) {
                vgController.setFirstPlay();
            }
        }
    }

    public View getVideoRootView(){
        return rootView;
    }

    public TextureView getVideoSurfaceView(){
        return textureView;
    }

    public void  handleScreenChange(){

    }

    /**
     * 设置不处理状态栏
     *
     * @param notDealBar true 不处理 false 处理
     */
    public void setNotDealBar(boolean notDealBar) {
        mNotDealStatusBar = notDealBar;
    }

    /**
     * Implemented by the host. This fragment never calls onFast or onSlow here; its own onFast and
     * onSlow act on the proxy directly.
     */
    public interface PlaybackCallback {

        void onFast();

        void onSlow();

        void onLandScreen();

        void onFullScreen();

        void onPicInPicture();


        void onClose();

        void onComplete();

        void onPlayStatusChange(AbstractControlView.PlayStatus playStatus);

        void showPlayErrorView();
    }
}
