/*
 * Builds a video player control overlay with two parallel control bars, one for portrait and one
 * for landscape; both are inflated together, and setVertical and setHorizontal switch between
 * them. Clicks on the children all reach the single onClick, which either forwards them to
 * callbacks inherited from AbstractControlView (onClose, onSlow, onFast, onPicInPicture, onDrag
 * and the like) or opens and closes the speed and resolution choice panels. Playback updates come
 * in through onPlayStatusChange, which redraws both time label pairs and both progress bars and
 * posts a reused PlaybackProgressEvent on the default EventBus. Resolution requests go out as a
 * ResolutionEvent. Each view field stays null until initViews runs, and all three constructors
 * call it.
 */
package com.alvevel.media.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.webimage.UniversalImageLoader;

import com.alvevel.media.video.model.ChapterDetail;
import com.obvalia.utils.DeviceUtils;

import com.alvevel.media.video.controller.PlayerControlListener;
import event.PlaybackProgressEvent;
import event.ResolutionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.res.DrawableIds;
import app.config.LayoutRes;
import app.view.ids.ViewIds;

/**
 * Implements View.OnClickListener itself, so initViews registers this one instance on each
 * clickable child and onClick tells the children apart by view id.
 */
public class CommonControlView extends AbstractControlView implements View.OnClickListener {

    /**
     * Definition codes as returned by ChapterDetail.VideoData.getDefinition; the same five strings
     * drive changeResolution, setTextSelected, showResolutionDetailUI and the option clicks in
     * onClick.
     */
    private static final String RESOLUTION_FD = "FD";
    private static final String RESOLUTION_LD = "LD";
    private static final String RESOLUTION_SD = "SD";
    private static final String RESOLUTION_HD = "HD";
    private static final String RESOLUTION_OD = "OD";

    /**
     * Stays 0 until setCurrentState stores another value; while it is 0, a paused status in
     * onPlayStatusChange does not force the seek bar to show.
     */
    private int mCurrentState = 0;
    /**
     * Set by setFirstPlay and cleared by the first playing status that onPlayStatusChange receives
     * afterwards.
     */
    private boolean mFirstPlay;
    private TextView textCurrentLand, textCurrent, textDuration, textDurationLand;
    private PlayProgressView pvProgress, pvProgressLand;
    private ImageView imgPauseOrPlay, imgFullScreen, imgPauseOrPlayLand;
    private ImageView imgClose, imgControllerLock, imgScreenCapture, imgClosePort;
    private View vgBackground, vgBackgroundLand;
    private TextView textFd, textLd, textSd, textHd, textOd;
    private ImageView imgPip, imgPipLand;
    /**
     * Created once in initViews and reused for every progress post.
     */
    private PlaybackProgressEvent playEvent;
    /**
     * Chooses which background onSeekBarVisibilityChange re-shows; set by setVertical and
     * setHorizontal, and false until one of them runs.
     */
    private boolean isVertical;

    private ImageView ivLandScreen, ivSlow, ivFast, ivSlowLand, ivFastLand;

    /**
     * Used to finish the screen from the portrait close button; stays null when a two- or
     * three-argument constructor gets a context that is not an Activity.
     */
    private Activity activity;

    private LinearLayout llResolution, llSpeed;

    private TextView text_resolution, text_speed;

    private View text_half_speed, text_point_eight_speed, text_one_speed, text_one_point_five_speed, text_two_speed, text_one_point_two_five_speed;
    // true while the controller is locked
    private boolean isLockController;

    /**
     * Casts the context to Activity without a check, so this constructor must be given an Activity
     * or it throws ClassCastException before initViews runs.
     */
    public CommonControlView(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    /**
     * Deselects all six speed options; each onClick speed branch calls this and then selects only
     * the clicked option, so at most one stays marked.
     */
    private void clearTextSelector() {
        findViewById(ViewIds.text_half_speed).setSelected(false);
        findViewById(ViewIds.text_point_eight_speed).setSelected(false);
        findViewById(ViewIds.text_one_speed).setSelected(false);
        findViewById(ViewIds.text_one_point_two_five_speed).setSelected(false);
        findViewById(ViewIds.text_one_point_five_speed).setSelected(false);
        findViewById(ViewIds.text_two_speed).setSelected(false);

    }

    /**
     * Branches on the lock state before the flip at the end. When locked, it restores the
     * landscape bar and the close and capture buttons and shows the unlock icon. When unlocked, it
     * hides them, closes both choice panels and shows the lock icon.
     */
    private void lockControllerView() {
        if (isLockController) {
            vgBackgroundLand.setVisibility(VISIBLE);
            imgClose.setVisibility(VISIBLE);
            imgScreenCapture.setVisibility(VISIBLE);
            // The landscape picture-in-picture button is made visible only on API 24
            // (Build.VERSION_CODES.N) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgPipLand.setVisibility(VISIBLE);
            }
            imgControllerLock.setImageBitmap(UniversalImageLoader.getInstance()
                    .loadLocalCompatImage(getContext(), DrawableIds.media_controller_unlock_icon));
        } else {
            vgBackgroundLand.setVisibility(GONE);
            imgClose.setVisibility(GONE);
            imgScreenCapture.setVisibility(GONE);
            imgPipLand.setVisibility(GONE);
            showSpeedChoiceView(false);
            showResolutionChoiceView(false);
            imgControllerLock.setImageBitmap(UniversalImageLoader.getInstance()
                    .loadLocalCompatImage(getContext(), DrawableIds.media_controller_lock_icon));
        }
        // Flipping last means the onLockScreen(isLockController) call that follows in onClick
        // receives the new state.
        isLockController = !isLockController;
    }


    /**
     * Leaves activity null for a non-Activity context; the only effect is that the portrait close
     * button then does nothing.
     */
    public CommonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    public CommonControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    /**
     * Marks the 1x option only when the label reads exactly "1.0X". That is what changeSpeed(1.0f)
     * and onPlaySpeedText(1.0f) write, because String.valueOf(1.0f) is "1.0". A label such as
     * "1.25X" leaves the marks as the last speed click set them.
     */
    private void setInitSpeedSelector() {
        if (text_speed.getText().equals("1.0X")) {
            findViewById(ViewIds.text_one_speed).setSelected(true);
        }
    }

    /**
     * Called only from onPlayStatusChange, on the first playing status after setFirstPlay.
     */
    private void setPicInPictureSelect() {
        imgPip.setClickable(true);
        imgPip.setFocusable(true);
    }

    /**
     * Picks one icon for both the portrait and the landscape button from the inherited
     * getPlayStatus().mIsPlaying, not from any status argument.
     */
    private void showPlayOrPauseView() {
        if (getPlayStatus().mIsPlaying) {
            imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_play));
            imgPauseOrPlayLand.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_play));
        } else {
            imgPauseOrPlay.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_pause));
            imgPauseOrPlayLand.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_pause));
        }
    }

    private void showResolutionChoiceView(boolean isShow) {
        if (isShow) {
            llResolution.setVisibility(VISIBLE);
        } else {
            llResolution.setVisibility(GONE);
        }

    }

    /**
     * Refreshes the 1x mark before the panel appears, so the default speed shows as selected when
     * the panel opens.
     */
    private void showSpeedChoiceView(boolean isShow) {
        if (isShow) {
            setInitSpeedSelector();
            llSpeed.setVisibility(VISIBLE);
        } else {
            llSpeed.setVisibility(GONE);
        }
    }

    /**
     * Switches the bar backgrounds, close button, capture button and picture-in-picture buttons
     * between layouts; below API level N the picture-in-picture buttons are hidden here but never
     * shown.
     */
    private void showVertical(boolean vertical) {
        if (vertical) {
            vgBackground.setVisibility(VISIBLE);
            imgClosePort.setVisibility(VISIBLE);
            vgBackgroundLand.setVisibility(GONE);
            imgScreenCapture.setVisibility(GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgPip.setVisibility(VISIBLE);
            }
            imgPipLand.setVisibility(GONE);
        } else {
            vgBackground.setVisibility(GONE);
            imgClosePort.setVisibility(GONE);
            vgBackgroundLand.setVisibility(VISIBLE);
            imgScreenCapture.setVisibility(VISIBLE);
            imgPip.setVisibility(GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgPipLand.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Applies a resolution: closes the choice panel, puts the display label for the definition
     * into the resolution text and marks the matching option.
     */
    public void changeResolution(ChapterDetail.VideoData play) {
        showResolutionChoiceView(false);
        String resolutionStr = "";
        // Switching on a String throws NullPointerException when getDefinition returns null, so
        // the definition must be non-null; an unknown code leaves the label empty, and
        // setTextSelected then marks nothing.
        switch (play.getDefinition()) {
            case RESOLUTION_FD:
                resolutionStr = "流畅";
                break;
            case RESOLUTION_LD:
                resolutionStr = "标清";
                break;
            case RESOLUTION_SD:
                resolutionStr = "高清";
                break;
            case RESOLUTION_HD:
                resolutionStr = "超清";
                break;
            case RESOLUTION_OD:
                resolutionStr = "原画";
                break;

        }
        text_resolution.setText(resolutionStr);
        setTextSelected(play.getDefinition());
    }


    /**
     * Notifies the player through onSpeed first, then closes the panel and writes the label; for
     * example, 0.5f becomes "0.5X" and 2.0f becomes "2.0X".
     */
    public void changeSpeed(float speed) {
        onSpeed(speed);
        showSpeedChoiceView(false);
        text_speed.setText(String.valueOf(speed).concat("X"));
    }


    /**
     * After play or pause toggles, hideOrShowSeekBar(SEEK_BAR_SHOW) is called, the same call the
     * progress drags make.
     */
    public void clickPauseOrPlay(boolean isPlaying) {
        // Passes the current playing flag so the inherited handler can toggle from it.
        onClickPauseOrPlay(isPlaying);
        hideOrShowSeekBar(SEEK_BAR_SHOW);
    }


    public void hideResolution(boolean isHide) {
        if (isHide) {
            text_resolution.setVisibility(VISIBLE);
        } else {
            text_resolution.setVisibility(GONE);
        }
    }

    /**
     * Inflates the control layout into this view and looks up each child; later methods read these
     * fields, so this must run before them.
     */
    public void initViews() {
        // attachToRoot set to true adds the inflated children to this view, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(LayoutRes.media_view_video_control, this, true);
        imgClose = (ImageView) findViewById(ViewIds.img_close);
        imgClose.setOnClickListener(this);
        imgClosePort = (ImageView) findViewById(ViewIds.img_close_port);
        imgClosePort.setOnClickListener(this);
        imgPip = (ImageView) findViewById(ViewIds.img_pip);
        imgPip.setOnClickListener(this);
        imgPipLand = (ImageView) findViewById(ViewIds.img_pip_land);
        imgPipLand.setOnClickListener(this);
        imgControllerLock = (ImageView) findViewById(ViewIds.img_controller_lock);
        imgControllerLock.setOnClickListener(this);
        imgScreenCapture = (ImageView) findViewById(ViewIds.img_screen_capture);
        imgScreenCapture.setOnClickListener(this);
        imgPauseOrPlay = (ImageView) findViewById(ViewIds.img_pauseOrPlay);
        imgPauseOrPlay.setOnClickListener(this);
        textCurrent = (TextView) findViewById(ViewIds.text_current);
        textDuration = (TextView) findViewById(ViewIds.text_duration);
        pvProgress = (PlayProgressView) findViewById(ViewIds.pv_progress);
        imgFullScreen = (ImageView) findViewById(ViewIds.iv_fullscreen);
        imgFullScreen.setOnClickListener(this);
        ivLandScreen = (ImageView) findViewById(ViewIds.iv_landScreen);
        ivLandScreen.setOnClickListener(this);
        ivSlow = (ImageView) findViewById(ViewIds.iv_slow);
        ivSlow.setOnClickListener(this);
        ivFast = (ImageView) findViewById(ViewIds.iv_fast);
        ivFast.setOnClickListener(this);
        vgBackground = findViewById(ViewIds.vgBackground);
        ivSlow.setOnClickListener(this);
        vgBackgroundLand = findViewById(ViewIds.vgBackgroundLand);
        ivSlow.setOnClickListener(this);
        // The speed label field is bound to the landscape speed text view, and onClick matches it
        // under ViewIds.text_speed_land.
        text_speed = (TextView) findViewById(ViewIds.text_speed_land);
        text_speed.setOnClickListener(this);
        llSpeed = (LinearLayout) findViewById(ViewIds.ll_speed);
        llSpeed.setOnClickListener(this);
        llResolution = (LinearLayout) findViewById(ViewIds.ll_resolution);
        llResolution.setOnClickListener(this);
        text_resolution = (TextView) findViewById(ViewIds.text_resolution);
        text_resolution.setOnClickListener(this);
        textFd = (TextView) findViewById(ViewIds.text_fd);
        textFd.setOnClickListener(this);
        textLd = (TextView) findViewById(ViewIds.text_ld);
        textLd.setOnClickListener(this);
        textSd = (TextView) findViewById(ViewIds.text_sd);
        textSd.setOnClickListener(this);
        textHd = (TextView) findViewById(ViewIds.text_hd);
        textHd.setOnClickListener(this);
        textOd = (TextView) findViewById(ViewIds.text_od);
        textOd.setOnClickListener(this);
        imgPauseOrPlayLand = (ImageView) findViewById(ViewIds.img_pauseOrPlay_land);
        imgPauseOrPlayLand.setOnClickListener(this);
        textCurrentLand = (TextView) findViewById(ViewIds.text_current_land);
        textCurrentLand.setOnClickListener(this);
        textDurationLand = (TextView) findViewById(ViewIds.text_duration_land);
        textDurationLand.setOnClickListener(this);
        pvProgressLand = (PlayProgressView) findViewById(ViewIds.pv_progress_land);
        pvProgressLand.setOnClickListener(this);
        ivSlowLand = (ImageView) findViewById(ViewIds.iv_slow_land);
        ivSlowLand.setOnClickListener(this);
        ivFastLand = (ImageView) findViewById(ViewIds.iv_fast_land);
        ivFastLand.setOnClickListener(this);

        text_half_speed = findViewById(ViewIds.text_half_speed);
        text_half_speed.setOnClickListener(this);
        text_point_eight_speed = findViewById(ViewIds.text_point_eight_speed);
        text_point_eight_speed.setOnClickListener(this);
        text_one_speed = findViewById(ViewIds.text_one_speed);
        text_one_speed.setOnClickListener(this);
        text_one_point_two_five_speed = findViewById(ViewIds.text_one_point_two_five_speed);
        text_one_point_two_five_speed.setOnClickListener(this);
        text_one_point_five_speed = findViewById(ViewIds.text_one_point_five_speed);
        text_one_point_five_speed.setOnClickListener(this);
        text_two_speed = findViewById(ViewIds.text_two_speed);
        text_two_speed.setOnClickListener(this);


        // A finished drag seeks through onDrag and calls hideOrShowSeekBar(SEEK_BAR_SHOW). Updates
        // during the drag only make the show call, so the bar is shown again while the finger
        // moves.
        pvProgress.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            @Override
            public void onDragProgress(float progress) {
                onDrag(progress);
                hideOrShowSeekBar(SEEK_BAR_SHOW);
            }

            @Override
            public void onDraging() {
                hideOrShowSeekBar(SEEK_BAR_SHOW);
            }
        });
        // Same handling for the landscape bar, so both layouts seek in the same way.
        pvProgressLand.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            @Override
            public void onDragProgress(float progress) {
                onDrag(progress);
                hideOrShowSeekBar(SEEK_BAR_SHOW);
            }

            @Override
            public void onDraging() {
                hideOrShowSeekBar(SEEK_BAR_SHOW);
            }
        });


        // Both close buttons get the same icon, loaded as a bitmap through UniversalImageLoader.
        imgClose.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_close));
        imgClosePort.setImageBitmap(UniversalImageLoader.getInstance().loadLocalCompatImage(getContext(), DrawableIds.media_icon_close));
        // One progress event is created and reused. onPlayStatusChange overwrites its fields and
        // posts this same instance on every status change.
        if (playEvent == null) {
            playEvent = new PlaybackProgressEvent();
        }
    }

    /**
     * Dispatches on view id; the portrait and landscape versions of play, slow and fast share a
     * branch.
     */
    @Override
    public void onClick(View v) {
        // The landscape close button also collapses both choice panels before delegating to
        // onClose.
        if (v.getId() == ViewIds.img_close) {
            showSpeedChoiceView(false);
            showResolutionChoiceView(false);
            onClose();

        } else if (v.getId() == ViewIds.img_close_port) {
            // The portrait close button ends the hosting Activity directly, and does nothing when
            // no Activity was captured.
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == ViewIds.img_pauseOrPlay || v.getId() == ViewIds.img_pauseOrPlay_land) {
            clickPauseOrPlay(getPlayStatus().mIsPlaying);
        } else if (v.getId() == ViewIds.iv_fullscreen) {
            onFullScreen();
        } else if (v.getId() == ViewIds.iv_landScreen) {
            onLandScreen();
        } else if (v.getId() == ViewIds.iv_slow || v.getId() == ViewIds.iv_slow_land) {
            onSlow();
        } else if (v.getId() == ViewIds.iv_fast || v.getId() == ViewIds.iv_fast_land) {
            onFast();
        } else if (v.getId() == ViewIds.img_controller_lock) {
            // lockControllerView must run before onLockScreen so that the callback sees the
            // toggled flag.
            lockControllerView();
            onLockScreen(isLockController);
        } else if (v.getId() == ViewIds.img_screen_capture) {
            onScreenCapture();
        } else if (v.getId() == ViewIds.text_speed_land) {
            showSpeedChoiceView(true);
        } else if (v.getId() == ViewIds.text_half_speed) {
            // Each speed option applies its speed, clears all marks and then marks itself;
            // changeSpeed also closes the panel.
            changeSpeed(0.5f);
            clearTextSelector();
            findViewById(ViewIds.text_half_speed).setSelected(true);
        } else if (v.getId() == ViewIds.text_point_eight_speed) {
            changeSpeed(0.8f);
            clearTextSelector();
            findViewById(ViewIds.text_point_eight_speed).setSelected(true);
        } else if (v.getId() == ViewIds.text_one_speed) {
            changeSpeed(1.0f);
            clearTextSelector();
            findViewById(ViewIds.text_one_speed).setSelected(true);
        } else if (v.getId() == ViewIds.text_one_point_two_five_speed) {
            changeSpeed(1.25f);
            clearTextSelector();
            findViewById(ViewIds.text_one_point_two_five_speed).setSelected(true);
        } else if (v.getId() == ViewIds.text_one_point_five_speed) {
            changeSpeed(1.5f);
            clearTextSelector();
            findViewById(ViewIds.text_one_point_five_speed).setSelected(true);
        } else if (v.getId() == ViewIds.text_two_speed) {
            changeSpeed(2.0f);
            clearTextSelector();
            findViewById(ViewIds.text_two_speed).setSelected(true);
        } else if (v.getId() == ViewIds.img_pip) {
            onPicInPicture();
        } else if (v.getId() == ViewIds.img_pip_land) {
            // Unlike the portrait button, the landscape picture-in-picture button calls onClose
            // before onPicInPicture.
            onClose();
            onPicInPicture();
        } else if (v.getId() == ViewIds.text_fd) {
            // Resolution options go through userChangeResolution, which sends no request when the
            // clicked option is already marked.
            userChangeResolution(textFd, RESOLUTION_FD);
        } else if (v.getId() == ViewIds.text_ld) {
            userChangeResolution(textLd, RESOLUTION_LD);
        } else if (v.getId() == ViewIds.text_sd) {
            userChangeResolution(textSd, RESOLUTION_SD);
        } else if (v.getId() == ViewIds.text_hd) {
            userChangeResolution(textHd, RESOLUTION_HD);
        } else if (v.getId() == ViewIds.text_od) {
            userChangeResolution(textOd, RESOLUTION_OD);
        } else if (v.getId() == ViewIds.text_resolution) {
            showResolutionChoiceView(true);
        }
    }

    @Override
    public void onPlaySpeedText(float speed) {
        // The null check covers calls that arrive before initViews has set the label.
        if (text_speed != null) {
            text_speed.setText(String.valueOf(speed).concat("X"));
        }
    }

    @Override
    public void onPlayStatusChange(PlayStatus status) {
        // Returns early when the views are not yet bound or no status was given.
        if (imgClose == null || status == null) {
            return;
        }

        showPlayOrPauseView();
        if (status.mIsPlaying) {
            // Runs once after setFirstPlay: the first playing status calls
            // hideOrShowSeekBar(SEEK_BAR_HIDE) and makes the small-screen PiP button clickable and
            // focusable.
            if (mFirstPlay) {
                hideOrShowSeekBar(SEEK_BAR_HIDE);
                mFirstPlay = false;
                setPicInPictureSelect();
            }
        } else {
            // While paused, hideOrShowSeekBar(SEEK_BAR_SHOW) is called only after setCurrentState
            // has stored a nonzero value.
            if (mCurrentState != 0) {
                hideOrShowSeekBar(SEEK_BAR_SHOW);
            }
        }

        // Times arrive in milliseconds and are divided down to whole seconds for
        // DateUtils.formatElapsedTime; for example, 65000 ms gives 65 s, shown as "01:05", and
        // 3725000 ms shows as "1:02:05".
        textCurrent.setText(DateUtils.formatElapsedTime(status.mCurrentMills / 1000));
        textDuration.setText(DateUtils.formatElapsedTime(status.mTotalMills / 1000));
        // A zero total is handled separately because 0 * 1.0f / 0 would be NaN; otherwise the
        // fraction is current over total, so 30000 / 120000 gives 0.25.
        if (status.mTotalMills == 0) {
            pvProgress.setProgress(0.0f);
        } else {
            pvProgress.setProgress(status.mCurrentMills * 1.0f / status.mTotalMills);
        }

        // The landscape labels and bar get the same values, so either layout shows current
        // progress after a switch.
        textCurrentLand.setText(DateUtils.formatElapsedTime(status.mCurrentMills / 1000));
        textDurationLand.setText(DateUtils.formatElapsedTime(status.mTotalMills / 1000));
        if (status.mTotalMills == 0) {
            pvProgressLand.setProgress(0.0f);
        } else {
            pvProgressLand.setProgress(status.mCurrentMills * 1.0f / status.mTotalMills);
        }

        // The fields are overwritten in place before each post, so every subscriber gets the same
        // object, and any reference a subscriber keeps changes on the next post.
        if (playEvent != null) {
            playEvent.currentTime = status.mCurrentMills / 1000;
            playEvent.totalTime = status.mTotalMills / 1000;
            EventBus.getDefault().post(playEvent);
        }
    }


    @Override
    public void onResolution(String resolution) {
       // Posting alone changes no label or mark here; changeResolution does that.
       EventBus.getDefault().post(new ResolutionEvent(resolution));
    }

    @Override
    public void onSeekBarVisibilityChange(int visibility) {
        // Applies the visibility to the whole overlay before the lock check, so the overlay
        // follows the seek-bar toggle even while locked.
        setVisibility(visibility);
        // While locked, the remaining steps are skipped, and the panels and backgrounds stay as
        // lockControllerView left them.
        if (isLockController) {
            return;
        }
        // Any open speed or resolution panel is closed, and then the background for the current
        // orientation is forced visible.
        if (llSpeed.getVisibility() == VISIBLE) {
            llSpeed.setVisibility(GONE);
        }
        if (llResolution.getVisibility() == VISIBLE) {
            llResolution.setVisibility(GONE);
        }
        if (isVertical && vgBackground != null) {
            if (vgBackground.getVisibility() != VISIBLE){
                vgBackground.setVisibility(VISIBLE);
            }

        }
        if (!isVertical && vgBackgroundLand != null) {
            if (vgBackgroundLand.getVisibility() != VISIBLE){
                vgBackgroundLand.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void setHorizontal() {
        isVertical = false;
        showVertical(false);
        showCloseAndControllerIv(true);
        if (imgClose == null) {
            return;
        }
        // Paddings are given in dp and converted to pixels for the screen density, so the spacing
        // matches across devices.
        int right = DeviceUtils.dpToPx(20, getContext());
        int topBottom = DeviceUtils.dpToPx(10, getContext());
        int left = DeviceUtils.dpToPx(15, getContext());
        int marginLeft = DeviceUtils.dpToPx(44, getContext());
        int marginRight = DeviceUtils.dpToPx(5, getContext());

        imgPauseOrPlayLand.setPadding(marginLeft, 0, right, 0);
        textCurrentLand.setPadding(0, 0, 0, 0);
        textDurationLand.setPadding(0, 0, 0, 0);
        ivSlowLand.setPadding(marginRight, 0, marginRight, 0);
        ivFastLand.setPadding(topBottom, 0, marginRight, 0);
        text_resolution.setPadding(left, 0, marginRight, 0);
        text_speed.setPadding(left, 0, marginLeft, 0);

        // Refreshes the play or pause icon for the layout that is now shown.
        showPlayOrPauseView();
    }

    /**
     * For a known code, marks exactly one of the five resolution options; an unknown code changes
     * no mark, and a null id throws NullPointerException from the string switch.
     */
    public void setTextSelected(String id) {
        switch (id) {
            case RESOLUTION_FD:
                textFd.setSelected(true);
                textLd.setSelected(false);
                textSd.setSelected(false);
                textHd.setSelected(false);
                textOd.setSelected(false);
                break;
            case RESOLUTION_LD:
                textFd.setSelected(false);
                textLd.setSelected(true);
                textSd.setSelected(false);
                textHd.setSelected(false);
                textOd.setSelected(false);
                break;
            case RESOLUTION_SD:
                textFd.setSelected(false);
                textLd.setSelected(false);
                textSd.setSelected(true);
                textHd.setSelected(false);
                textOd.setSelected(false);
                break;
            case RESOLUTION_HD:
                textFd.setSelected(false);
                textLd.setSelected(false);
                textSd.setSelected(false);
                textHd.setSelected(true);
                textOd.setSelected(false);
                break;
            case RESOLUTION_OD:
                textFd.setSelected(false);
                textLd.setSelected(false);
                textSd.setSelected(false);
                textHd.setSelected(false);
                textOd.setSelected(true);
                break;
        }
    }

    @Override
    public void setVertical() {

        isVertical = true;
        showVertical(true);
        // false selects the portrait set: the portrait close button is visible, and the landscape
        // close and lock buttons are hidden.
        showCloseAndControllerIv(false);
        if (imgClose == null) {
            return;
        }
        // Portrait padding uses its own dp values (20, 10, 12 and 4) and touches only the portrait
        // controls.
        int right = DeviceUtils.dpToPx(20, getContext());
        int topBottom = DeviceUtils.dpToPx(10, getContext());
        int left = DeviceUtils.dpToPx(12, getContext());
        int marginLeft = DeviceUtils.dpToPx(4, getContext());

        imgPauseOrPlay.setPadding(right, topBottom, left, topBottom);
        textCurrent.setPadding(0, 0, marginLeft, 0);
        textDuration.setPadding(marginLeft, 0, 0, 0);
        ivSlow.setPadding(topBottom, topBottom, 0, topBottom);
        ivFast.setPadding(topBottom, topBottom, 0, topBottom);
        ivLandScreen.setPadding(topBottom, topBottom, topBottom, topBottom);
        imgFullScreen.setPadding(left, topBottom, right, topBottom);
        showPlayOrPauseView();

    }

    /**
     * Reads imgClose and the other buttons directly, so initViews must have run before this is
     * called.
     */
    public void showCloseAndControllerIv(boolean isHorizontal) {
        if (isHorizontal) {
            imgClose.setVisibility(VISIBLE);
            imgClosePort.setVisibility(GONE);
            imgControllerLock.setVisibility(VISIBLE);
        } else {
            imgClose.setVisibility(GONE);
            imgClosePort.setVisibility(VISIBLE);
            imgControllerLock.setVisibility(GONE);
        }
    }

    @Override
    public void showFullScreen(boolean show) {
        // INVISIBLE keeps the button's layout space, and image resource 0 clears its icon.
        if (show) {
            imgFullScreen.setVisibility(VISIBLE);
            imgFullScreen.setImageResource(DrawableIds.media_icon_fullscreen);
        } else {
            imgFullScreen.setVisibility(INVISIBLE);
            imgFullScreen.setImageResource(0);
        }
    }

    /**
     * Scans the streams once and reveals an option for each definition that appears. Empty
     * definitions are skipped, and duplicates just set the same flag again. Options whose
     * definition is absent keep whatever visibility they had.
     */
    public void showResolutionDetailUI(List<ChapterDetail.VideoData> videoData) {

        boolean fd, ld, sd, hd, od;
        fd = sd = hd = od = ld = false;
        for (ChapterDetail.VideoData chapter : videoData) {

            if (!TextUtils.isEmpty(chapter.getDefinition())) {

                switch (chapter.getDefinition()) {
                    case RESOLUTION_FD:
                        fd = true;
                        break;
                    case RESOLUTION_LD:
                        ld = true;
                        break;
                    case RESOLUTION_SD:
                        sd = true;
                        break;
                    case RESOLUTION_HD:
                        hd = true;
                        break;
                    case RESOLUTION_OD:
                        od = true;
                        break;

                }
            }
        }

        if (fd) {
            textFd.setVisibility(VISIBLE);
        }
        if (ld) {
            textLd.setVisibility(VISIBLE);
        }
        if (sd) {
            textSd.setVisibility(VISIBLE);
        }
        if (hd) {
            textHd.setVisibility(VISIBLE);
        }
        if (od) {
            textOd.setVisibility(VISIBLE);
        }
    }


    /**
     * Checks the option's selected state, so a request goes out only for a resolution that is not
     * already marked; the panel closes either way.
     */
    public void userChangeResolution(TextView v, String definition) {
        if (!v.isSelected()) {
            onResolution(definition);
        }
        showResolutionChoiceView(false);
    }

    public ImageView getImgCloseView() {
        return imgClose;
    }

    /**
     * Any nonzero value makes paused statuses in onPlayStatusChange show the seek bar.
     */
    public void setCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    @Override
    public void setFirstPlay() {
        // Arms the one-time first-play handling in onPlayStatusChange.
        mFirstPlay = true;
    }
}
