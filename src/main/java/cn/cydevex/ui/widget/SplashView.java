/*
 * A RelativeLayout that runs a splash screen: it inflates a phone or large-screen layout, then
 * plays a video on a SurfaceView through a MediaPlayer, or shows a static image, with mute and
 * skip controls and a timeout. Content comes from the SplashManager singleton; onAttachedToWindow
 * (via dealSplash) and the parseDataComplete callback both lead to setSplashMediaData, guarded by
 * isSetMediaData and hasAttach so the media is chosen once, after attachment. The video path goes
 * initMedia, then surfaceCreated, then startPlay, then onPrepared, which starts playback and the
 * skip countdown. The image path shows a drawable and posts a clamped timeout, and taps are mapped
 * to regions using the touch point stored in onTouch. onDetachedFromWindow releases the player,
 * the listener, the timer and all pending handler work.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.splash.SplashManager;
import cn.cydevex.util.DeviceUtil;

import com.obvalia.utils.Logger;

import app.config.DimenRes;
import app.resource.drawable.DrawableRes2;
import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 类描述：    启动页
 */

public class SplashView extends RelativeLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, SplashManager.SplashDataListener, View.OnTouchListener {

    public interface SplashInit {
    }

    public interface SplashType {
        int TYPE_VIDEO = 1;// video
        int TYPE_IMAGE = 2;// image
        int TYPE_EMPTY = 3;// empty
    }

    public interface SplashShowType {
        int SHOW_TYPE_VIDEO = 1;
        int SHOW_TYPE_IMAGE = 2;
    }

    private SplashInit mSplashInit;
    private SplashType mSplashViewListener;

    public void setSplashInit(SplashInit splashInit) {
    }

    public void setSplashListener(SplashType splashListener) {
    }

    private ImageView imgSplashImage;
    private SurfaceView svSplashSurfaceView;
    private TextView tvSplashSkip, tvSplashMute;
    private RelativeLayout lyTitleLayout, rlGuideJuniorContainer;
    private SkipCountDownTimer mCountDownTimer;
    private ImageView imgLogo;


    private SurfaceHolder mSurfaceHolder = null;

    private MediaPlayer mMediaPlayer;
    private boolean mDisableVideo = false;   //禁用闪屏视频 默认不禁用
    private Bitmap mDefaultBitmap = null;
    private String mVideoUrl = null;

    /**
     * Starts true; the mute button toggles it. startPlay reads it together with mDisableSound to
     * decide whether playback begins silent.
     */
    private boolean isMute = true;

    /**
     * Only when this and isMute are both true does startPlay zero the volume and show the mute
     * icon.
     */
    private boolean mDisableSound = true;

    /**
     * Result codes returned by hotAreaClick and clickInHotRectArea; the image click listener
     * switches on them.
     */
    private final int SKIP_HOT_AREA_CLICK = 0;
    private final int ENTER_HOT_AREA_CLICK = 1;
    private final int NONE_HOT_AREA_CLICK = 2;

    private SplashManager mSplashManager;

    private SplashShowType mSplashShowListener;

    private SplashImageViewParamListener mSplashImageViewParamListener;

    /**
     * showSplashImage overwrites this with the clamped manager timeout, so a value set through
     * setImageDisplayTime does not survive the image path.
     */
    private int mDisplayTime = 3000; //默认三秒,用户可设置
    private int mWaitTime = 1500;

    /**
     * When true, showSplashImage scales the image with a matrix by screen width, and
     * clickInHotRectArea uses one scale factor for both axes.
     */
    private boolean isScaleByWidth = false;

    public void setScaleByWidth(Boolean scaleByWidth) {
        isScaleByWidth = scaleByWidth;
    }

    /**
     * Message code that mHandler turns into skip(); parseDataComplete removes any pending one.
     */
    final int MSG_SKIP = 1;

    /**
     * Set by dealSplash; parseDataComplete only loads media once this is true, so nothing starts
     * before the view is attached.
     */
    boolean hasAttach = false;

    private float mScaleRate = 1f;

    /**
     * Set at the end of setSplashMediaData; dealSplash and the parseDataComplete runnable both
     * test it, so media setup runs once.
     */
    private volatile boolean isSetMediaData = false;

    public SplashView(Context context) {
        this(context, null, 0);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bound to the main looper, so delayed timeouts and the runnable posted by parseDataComplete
     * run on the UI thread whichever thread made the call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SKIP:
                    skip();
                    break;
            }
        }
    };

    /**
     * Exceptions from initView are only printed, so a failed inflate leaves the view fields null;
     * this is why the visibility setters null-check.
     */
    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //禁用闪屏视频
    public void disableSplashVideo(boolean disableSplashVideo) {
        mDisableVideo = disableSplashVideo;
    }

    //设置跳转闪屏的图片
    public void setSplashDefaultImage(Bitmap bitmap) {
        mDefaultBitmap = bitmap;
    }

    public void setWaitTime(int waitTime) {
        this.mWaitTime = waitTime;
    }

    //配置跳转闪屏视频
    public void setSplashDefaultVideo(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setSplashShowListener(SplashShowType splashShowListener) {
    }

    public void setDisableSound(boolean disableSound) {
        mDisableSound = disableSound;
    }

    public void setMuteVisibility(int visibility) {
        if (tvSplashMute != null) {
            tvSplashMute.setVisibility(visibility);
        }
    }

    public void setSkipViewVisibility(int visibility) {
        if (tvSplashSkip != null) {
            tvSplashSkip.setVisibility(visibility);
        }
    }

    public void setImageDisplayTime(int imageDisplayTime) {
        mDisplayTime = imageDisplayTime;
    }

    /**
     * Places the title bar, mute button, logo and skip button by device class, orientation and
     * notch. Example on a phone with a 2340 px screen height at density 3: 70 dp is 210 px, so the
     * mute top margin becomes 2130.
     */
    private void calView() {
        // 如果在android 7.5寸以上的设备
        Boolean bPad = DeviceUtil.isOver7d5InchDevice(getContext());
        Boolean bIsLandscape = false;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bIsLandscape = true;
        }


        int screenHeight = DeviceUtil.getDeviceScreenHeight(getContext());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lyTitleLayout.getLayoutParams();
        RelativeLayout.LayoutParams plashMutelayoutParams = (RelativeLayout.LayoutParams) tvSplashMute.getLayoutParams();
        // The large-screen branch moves the logo and skip button and leaves the title bar's params
        // unchanged; the phone branch moves only the title bar, depending on whether the screen
        // has a notch.
        if (bPad) {
            RelativeLayout.LayoutParams imgLogoParam = (RelativeLayout.LayoutParams) imgLogo.getLayoutParams();
            RelativeLayout.LayoutParams skipParam = (RelativeLayout.LayoutParams) tvSplashSkip.getLayoutParams();
            if (bIsLandscape) {
                //修改闪屏上那几个按钮位置 元素微调
                int screenWidth = DeviceUtil.getDeviceScreenWidth(getContext());

                // In landscape the mute margin is measured from the screen width rather than the
                // height.
                plashMutelayoutParams.topMargin = screenWidth - DeviceUtil.dpToPx(85, getContext());
                imgLogoParam.topMargin = (int) getResources().getDimension(DimenRes.space_30);
                skipParam.topMargin = (int) getResources().getDimension(DimenRes.space_33);

            } else {
                plashMutelayoutParams.topMargin = screenHeight - DeviceUtil.dpToPx(99, getContext());
                imgLogoParam.topMargin = (int) getResources().getDimension(DimenRes.space_40);
                skipParam.topMargin = (int) getResources().getDimension(DimenRes.space_43);
            }

            imgLogo.setLayoutParams(imgLogoParam);
            tvSplashSkip.setLayoutParams(skipParam);
        } else {
            if (DeviceUtil.hasNotchInScreen(getContext())) {
                layoutParams.topMargin = DeviceUtil.dpToPx(23, getContext());
            } else {
                layoutParams.topMargin = DeviceUtil.dpToPx(11, getContext());
            }
            plashMutelayoutParams.topMargin = screenHeight - DeviceUtil.dpToPx(70, getContext());
            Logger.d("plashMutelayoutParams.topMargin: " + plashMutelayoutParams.topMargin);
        }

        // The params are set back so the changed margins cause a new layout pass.
        lyTitleLayout.setLayoutParams(layoutParams);
        tvSplashMute.setLayoutParams(plashMutelayoutParams);

    }


    private void initView() {
        View view;

        // The same size test as calView picks the layout, so the views calView adjusts must exist
        // in both layouts.
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            view = LayoutInflater.from(getContext()).inflate(LayoutRes.view_splash_pad_horizontal, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(LayoutRes.view_splash_vertical, this);
        }

        mSplashManager = SplashManager.getInstance();
        // This registers the view for parseDataComplete callbacks; onDetachedFromWindow clears the
        // registration.
        mSplashManager.setSplashDataListener(this);
        lyTitleLayout = view.findViewById(IdRes.rl_title_container);


        tvSplashMute = view.findViewById(IdRes.tvSplashMute);
        tvSplashMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.d("tvSplashMute onclick isMute=" + isMute);
                // Toggles between volume 0 and 1 and swaps the icon; with no player yet, only the
                // flag and the icon change, and startPlay applies the flag later.
                if (!isMute) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(0, 0);
                    }
                    isMute = true;
                    tvSplashMute.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_mute));
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1, 1);
                    }
                    isMute = false;
                    tvSplashMute.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_sound));
                }
            }
        });

        tvSplashSkip = view.findViewById(IdRes.tvSplashSkip);
        tvSplashSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSplashManager.reportLibInfo("tvSplashSkip onclick");

                // The volume is silenced before skip() so audio does not continue while the next
                // screen appears.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0, 0);
                }

                skip();
            }
        });

        imgSplashImage = view.findViewById(IdRes.imgSplashImage);
        // The image stays hidden until showSplashImage runs. The touch listener records the
        // ACTION_DOWN point before the click fires, and hotAreaClick reads that point.
        imgSplashImage.setVisibility(GONE);
        imgSplashImage.setOnTouchListener(this);
        imgSplashImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int result = hotAreaClick();

                switch (result) {
                    case SKIP_HOT_AREA_CLICK:
                        // A tap in the skip region only counts while the skip button is on screen.
                        if (tvSplashSkip.isShown()) {    //当区域是在跳过的时候再跳过
                            Logger.d("skip onclick");

                            skip();
                        }
                        break;
                    case ENTER_HOT_AREA_CLICK:
                        Logger.d("imgSplashImage onclick");
                        mSplashManager.reportLibInfo("splash image click");
                        skip();


                        break;
                    case NONE_HOT_AREA_CLICK:
                        // When isOpenThirdPart() is true, a tap outside both regions is only
                        // reported and ignored; otherwise any tap skips.
                        if (mSplashManager.isOpenThirdPart()) {
                            Logger.d("imgSplashImage onclick but not hot area");
                            mSplashManager.reportLibInfo("splash image click but not hot area");
                        } else {
                            skip();
                        }
                        break;
                }

            }
        });


        svSplashSurfaceView = view.findViewById(IdRes.surface_guide_video);

        // The first video frame, if the manager has one, fills the surface until rendering begins;
        // the OnInfoListener in onPrepared then clears the background.
        Drawable drawableFirst = mSplashManager.getVideoFirstFrame();

        if (drawableFirst != null) {
            Logger.d("first frame has data");
            svSplashSurfaceView.setBackground(drawableFirst);
        } else {
            Logger.d("first frame is null");
            svSplashSurfaceView.setBackgroundColor(Color.WHITE);
        }

        svSplashSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("svSplashSurfaceView onclick");

                mSplashManager.reportLibInfo("splash video click");

                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0, 0);
                }

                skip();
            }

        });
        rlGuideJuniorContainer = view.findViewById(IdRes.rl_guide_junior_container);

        imgLogo = view.findViewById(IdRes.img_logo);
        imgLogo.setBackground(mSplashManager.getSplashLogo());


        // calView must run after every view lookup, because it reads their layout params.
        calView();
    }

    private int mPointX;
    private int mPointY;

    /**
     * Stores the down position in the image view's own coordinates. Returning false lets the click
     * listener still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPointX = Math.round(event.getX());
            mPointY = Math.round(event.getY());
        }
        return false;
    }

    /**
     * Picks one of four reference rectangles, given in source-image pixels, by source width and
     * aspect ratio. Example: a 720x1560 source gives 0.4615, which is 0.0015 from 0.46 and 0.0985
     * from 0.56, so the first rectangle is used. A 1200x1600 source gives 0.75, which selects the
     * third rectangle.
     */
    private int hotAreaClick() {

        int originWidth = mSplashManager.getWidth();
        int originHeight = mSplashManager.getHeight();

        float scaleOrigin = originWidth * 1.0f / originHeight;

        try {
            mSplashManager.reportLibInfo("hotAreaClick"
                    + " scalOrigin " + scaleOrigin + " originWidth: " + originWidth + " originHeight " + originHeight);
            if (originWidth < 800) {
                if (Math.abs(scaleOrigin - 0.46) < Math.abs(scaleOrigin - 0.56)) {
                    return clickInHotRectArea(85, 1084, 665, 1224);
                } else {
                    return clickInHotRectArea(85, 934, 665, 1074);
                }
            } else {
                if (Math.abs(scaleOrigin - 0.75) < Math.abs(scaleOrigin - 1.33)) {
                    return clickInHotRectArea(333, 1359, 1204, 1569);
                } else {
                    return clickInHotRectArea(589, 1247, 1460, 1457);
                }
            }
        } catch (Exception e) {
            mSplashManager.reportLibInfo("hotAreaClick error: " + e.getMessage());
        }

        return NONE_HOT_AREA_CLICK;
    }


    /**
     * Scales the reference rectangle into view pixels, then tests the stored tap point. Example: a
     * view 1080 wide over a 720-wide source gives scale 1.5, so left 85 becomes 128 and right 665
     * becomes 998.
     */
    int clickInHotRectArea(int leftExpect, int topExpect, int rightExpect, int bottomExpect) {
        // When no tap was recorded, or the tap lies on row or column 0, the result is NONE.
        if (mPointX > 0 && mPointY > 0) {
            int left, top, right, bottom;
            float scaleWidth, scaleHeight;
            if (isScaleByWidth) {
                scaleHeight = scaleWidth = imgSplashImage.getWidth() * 1.0f / mSplashManager.getWidth();
            } else if (imgSplashImage.isShown()) {
                scaleWidth = imgSplashImage.getWidth() * 1.0f / mSplashManager.getWidth();
                scaleHeight = imgSplashImage.getHeight() * 1.0f / mSplashManager.getHeight();
            } else {
                // When the image view is not shown, the reference coordinates are compared
                // unscaled.
                scaleHeight = scaleWidth = 1.0f;
            }
            left = Math.round(leftExpect * scaleWidth);
            top = Math.round(topExpect * scaleHeight);
            right = Math.round(rightExpect * scaleWidth);
            bottom = Math.round(bottomExpect * scaleHeight);

            Rect clickHotArea = new Rect(left, top, right, bottom);

            if (clickHotArea
                    .contains((int) mPointX, (int) mPointY)) {
                return ENTER_HOT_AREA_CLICK;
            }

            // The skip region is only tested while the skip button is visible.
            if (!tvSplashSkip.isShown()) {
                return NONE_HOT_AREA_CLICK;
            }

            // The skip region is everything to the right of the skip button's left edge minus
            // space_144, and above its bottom edge plus space_144.
            int xSkipClickMin = tvSplashSkip.getLeft() - (int) getContext().getResources().getDimension(DimenRes.space_144);
            int ySkipClickMin = tvSplashSkip.getBottom() + (int) getContext().getResources().getDimension(DimenRes.space_144);

            Logger.d("skip hot area" + " x:" + xSkipClickMin + " y:" + ySkipClickMin + " click x:" + mPointX + " y:" + mPointY);
            if (mPointX > xSkipClickMin && mPointY < ySkipClickMin) {
                return SKIP_HOT_AREA_CLICK;
            }
        }

        return NONE_HOT_AREA_CLICK;
    }

    /**
     * Releases the player, unregisters from the manager so it no longer calls into a detached
     * view, cancels the countdown, and removes every pending handler message and runnable,
     * including the image and video timeouts.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseMedia();
        mSplashManager.setSplashDataListener(null);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel(); //销毁定时器
        }

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only creates the player and registers listeners; playback waits for surfaceCreated, because
     * the display needs a live surface holder.
     */
    private void initMedia() {

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        SurfaceHolder surfaceHolder = svSplashSurfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = svSplashSurfaceView.getHolder();
                // The isPlaying check stops a second startPlay when the surface is recreated
                // during playback.
                if (!mMediaPlayer.isPlaying()) {
                    startPlay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });
    }

    /**
     * The field is nulled so later null checks see no player. A failure such as stop() in an
     * illegal state is reported, not thrown.
     */
    private void releaseMedia() {
        try {
            if (mMediaPlayer != null) {
                Logger.d("release media");
                mMediaPlayer.setVolume(0, 0);
                mMediaPlayer.stop();
                mMediaPlayer.release();

                mMediaPlayer = null;

            }
        } catch (Exception e) {
            Logger.e("release error");
            mSplashManager.reportLibInfo("release media error");
        }
    }

    /**
     * Video is chosen only when it is not disabled, a source exists (a manager URL or a non-empty
     * default URL) and the manager says video comes first; otherwise the image is shown. An
     * existing player goes straight to startPlay.
     */
    private void setSplashMediaData() {
        if (!mDisableVideo && (mSplashManager.getSplashVideoUrl() != null || !TextUtils.isEmpty(mVideoUrl)) && mSplashManager.isVideoFirst()) {
            Logger.d("int media");
            if (mMediaPlayer == null) {
                Logger.d("initMedia api");
                initMedia();
            } else {
                Logger.d("start play api");
                startPlay();
            }
        } else {
            Logger.d("showSplashImage api");
            showSplashImage();
        }
        isSetMediaData = true;
    }

    /**
     * Also runs from onAttachedToWindow. It loads media only when the manager has data or a
     * default bitmap exists. hasAttach is set either way, so a later parseDataComplete can load
     * the media.
     */
    public void dealSplash() {
        if (!isSetMediaData && (mSplashManager.existSplashData() || mDefaultBitmap != null)) {
            setSplashMediaData();
        }
        hasAttach = true;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dealSplash();
    }


    public void setSplashImageViewParamListener(SplashImageViewParamListener call) {
    }

    public interface SplashImageViewParamListener {
    }

    /**
     * The image view's context is cast to Activity, so this needs an Activity context. Example: a
     * real screen 1080 px wide over a 720 px image gives a uniform matrix scale of 1.5.
     */
    public void scaleByWidth(int originWidth) {
        imgSplashImage.setScaleType(ImageView.ScaleType.MATRIX);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) imgSplashImage.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        //计算缩放比率
        mScaleRate = screenWidth * 1.0f / originWidth;
        //矩阵
        Matrix matrix = new Matrix();
        matrix.setScale(mScaleRate, mScaleRate);
        imgSplashImage.setImageMatrix(matrix);
    }

    /**
     * The manager's image is preferred and the default bitmap is the fallback. If neither exists,
     * the guide container is hidden and the method returns without a timeout.
     */
    private void showSplashImage() {
        imgSplashImage.setVisibility(View.VISIBLE);
        Drawable drawable = mSplashManager.getSplashImage();
        if (drawable != null) {
            if (isScaleByWidth) {
                scaleByWidth(drawable.getIntrinsicWidth());
            }
            imgSplashImage.setImageDrawable(drawable);

            mSplashManager.reportLibInfo("start url bitmap");
        } else {
            if (mDefaultBitmap == null) {
                Logger.d("no image skip");
                mSplashManager.reportLibInfo("start bitmap but no res");
                rlGuideJuniorContainer.setVisibility(GONE);
                return;
            }
            if (isScaleByWidth) {
                scaleByWidth(mDefaultBitmap.getWidth());
            }
            imgSplashImage.setImageDrawable(new BitmapDrawable(getResources(),
                    mDefaultBitmap));
            mSplashManager.reportLibInfo("start default bitmap");
        }
        // The mute button and surface are hidden because no video plays on this path.
        tvSplashMute.setVisibility(View.GONE);
        svSplashSurfaceView.setVisibility(View.GONE);

        // The manager timeout is in seconds and clamped to 3 to 10, then converted to
        // milliseconds. Example: 5 gives 5000; 1 gives 3000; 20 gives 10000.
        if (mSplashManager.getImageTimeOut() < 3) {
            mDisplayTime = 3000;
        } else if (mSplashManager.getImageTimeOut() > 10) {
            mDisplayTime = 10000;
        } else {
            mDisplayTime = mSplashManager.getImageTimeOut() * 1000;
        }

        Logger.d("splash image time out: " + mDisplayTime);
        // This timeout is removed in onDetachedFromWindow, so a detached view does not skip later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skip();
                mSplashManager.reportLibInfo("image splash skip time out");
            }
        }, mDisplayTime);
    }

    /**
     * The source order is the manager URL, then the default URL; with neither, the player is
     * released and the image path takes over.
     */
    private void startPlay() {
        try {
            // Both surfaceCreated and setSplashMediaData can reach here, so a playing player is
            // left alone.
            if (mMediaPlayer.isPlaying()) {
                Logger.d("startPlay but isplaying");
                return;
            }
            if (mSplashManager.getSplashVideoUrl() != null) {
                mSplashManager.reportLibInfo("start url video");

                mMediaPlayer.setDataSource(mSplashManager.getSplashVideoUrl());
            } else if (!TextUtils.isEmpty(mVideoUrl)) {
                mSplashManager.reportLibInfo("start default video");

                mMediaPlayer.setDataSource(mVideoUrl);
            } else {
                mSplashManager.reportLibInfo("start video but no res");

                Logger.d("has no video source");
                releaseMedia();
                showSplashImage();
                return;
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (mDisableSound && isMute) {
                mMediaPlayer.setVolume(0, 0);
                tvSplashMute.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_mute));
            }

            mMediaPlayer.setLooping(false);
            // prepare() blocks the calling thread; onPrepared, registered in initMedia or
            // onOrientationChanged, starts playback.
            mMediaPlayer.prepare();
            // mSurfaceHolder is set in surfaceCreated, and onPrepared sets the display again.
            mMediaPlayer.setDisplay(mSurfaceHolder);
        } catch (Exception e) {
            Logger.d("play video error show image");
            e.printStackTrace();
            showSplashImage();
        }
    }

    private void skip() {
        // 没有设置闪屏监听，跳过时无需通知
    }

    /**
     * The countdown label runs only while the skip button is shown, but the video timeout is
     * posted in every case. Example: 4800 ms left displays "4s 跳过", because integer division
     * truncates.
     */
    private void startSikpCoutDown(long duration) {
        if (tvSplashSkip.isShown()) {
            mCountDownTimer = new SkipCountDownTimer(duration, 1000);
            mCountDownTimer.start();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0, 0);
                }
                skip();
                mSplashManager.reportLibInfo("video time out skip");
            }
        }, duration);
    }


    /**
     * Updates the skip label once per interval with the whole seconds left, and shows the plain
     * label on finish.
     */
    class SkipCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p/>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          <p/>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvSplashSkip.setText("跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSplashSkip.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }





    /**
     * Binds the display and starts playback. It clears the surface background when the first frame
     * renders, so the video shows over the first-frame image. It then starts the countdown and
     * timeout for the video's duration, but only while mCountDownTimer is still null. Exceptions
     * here are swallowed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        /* 开始渲染视频第一帧的画面 */
                        case MediaPlayer.MEDIA_INFO_RENDERING_START:
                            svSplashSurfaceView.setBackgroundColor(Color.TRANSPARENT);

                            break;
                        default:
                            break;

                    }
                    return true;
                }
            });


            Logger.d("mMediaPlayer.start()");
            mMediaPlayer.start();

            // Scale-to-fit stretches the video to the surface size without keeping its aspect
            // ratio.
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            Logger.d("Duration:" + mMediaPlayer.getDuration());

            if (mCountDownTimer == null) {
                startSikpCoutDown(mMediaPlayer.getDuration());
            }

        } catch (Exception e) {

        }
    }


    /**
     * Only logs and reports the error; returning false tells MediaPlayer the error was not handled
     * here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.d("onError:" + what + " extra: " + extra);
        mSplashManager.reportLibInfo("play error :" + what);
        return false;
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }


    /**
     * Must be called by the host on a configuration change. The landscape case has no break, so
     * both orientations re-run calView, release the player and rebuild it with the same
     * video-or-image choice as setSplashMediaData.
     */
    public void onOrientationChanged(Configuration newConfig) {

        Logger.d("onConfigurationChanged");

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 切换至横屏

            case Configuration.ORIENTATION_PORTRAIT:
                // 切换至竖屏
                releaseMedia();
                calView();

                if (!mDisableVideo && (mSplashManager.getSplashVideoUrl() != null || !TextUtils.isEmpty(mVideoUrl)) && mSplashManager.isVideoFirst()) {
                    Logger.d("onOrientationChanged int media");
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                    // startPlay here uses the surface holder already stored by surfaceCreated.
                    startPlay();
                } else {
                    Logger.d("showSplashImage");
                    showSplashImage();
                }

                postInvalidate();
                break;
        }
    }

    /**
     * Drops any pending MSG_SKIP, then does the UI work on the main thread: it refreshes the logo,
     * shows the guide container, and loads media only if the view is attached and media has not
     * been set yet.
     */
    @Override
    public void parseDataComplete() {
        Logger.d("parseDataComplete");
        mHandler.removeMessages(MSG_SKIP);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imgLogo.setBackground(mSplashManager.getSplashLogo());

                rlGuideJuniorContainer.setVisibility(View.VISIBLE);
                Logger.d("parseDataComplete setSplashMediaData");
                if (!isSetMediaData && hasAttach) {
                    setSplashMediaData();
                }
            }

        });
    }
}
