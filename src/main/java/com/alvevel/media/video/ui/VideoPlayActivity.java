/*
 * Full-screen activity hosting the `VideoPlayFragment` declared in its layout. `open` copies
 * `JsonMap` entries into intent extras and launches it. In `onCreate` the order matters: the
 * window is set up and voice playback is stopped, the layout is inflated, and `initData` reads the
 * extras and picks an orientation. Next, `getViews` attaches a `CommonControlView` to the fragment
 * and seeks, and `initViews` starts playback. Back presses and the close callback both end in
 * `finish`.
 */
package com.alvevel.media.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.config.LayoutRes;
import app.view.ids.ViewIds;

import cn.cydevex.util.StatusBarUtils;
import cn.cydevex.web.VoicePlayer;

import com.obvalia.log.JsonMap;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;

import java.net.URLDecoder;
import java.util.ConcurrentModificationException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends FragmentActivity implements VideoPlayFragment.PlaybackCallback {

    public static final String CAN_FULL_SCREEN = "can_full_screen";
    public static final String kKeyExtraVideoPath = "path";
    public static final String kKeyExtraForceLand = "forceland";
    /**
     * Int，跳转到的位置
     */
    public static final String kKeyExtraSeekTo = "seekto_position";

    private VideoPlayFragment mVideoFragment;
    private String mVideoPath;
    private boolean canFullScreen = true;

    protected CommonControlView controlView;

    /**
     * Builds the launch intent from map keys. Only a positive `request_code` starts the activity
     * for a result.
     */
    public static void open(Activity activity, JsonMap map) {
        String path = map.getString(VideoPlayActivity.kKeyExtraVideoPath);
        boolean forceLand = map.getBool(kKeyExtraForceLand);
        boolean canFullScreen = map.getBool(CAN_FULL_SCREEN, true);
        int requestCode = map.getInt("request_code");

        int seekToPosition = map.getInt(kKeyExtraSeekTo);
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.kKeyExtraVideoPath, path);
        intent.putExtra(VideoPlayActivity.kKeyExtraForceLand, forceLand);
        intent.putExtra(VideoPlayActivity.CAN_FULL_SCREEN, canFullScreen);
        intent.putExtra(VideoPlayActivity.kKeyExtraSeekTo, seekToPosition);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Hook that `getViews` passes to the control view to decide whether its full-screen action is
     * shown; it defaults to the `CAN_FULL_SCREEN` extra.
     */
    protected boolean showFullScreen() {
        return canFullScreen;
    }

    private int preSeekTo;

    protected int getCurrentPosition() {
        if (mVideoFragment != null) {
            return mVideoFragment.getCurrentPosition();
        }
        return 0;
    }

    protected int getLayoutResId() {
        return LayoutRes.media_activity_video_player;
    }

    protected void getViews() {
        // The fragment must already be in the inflated layout, so this has to run after
        // `setContentView`.
        mVideoFragment = ((VideoPlayFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment));
        if (mVideoFragment != null) {
            controlView = new CommonControlView(this);
            controlView.showFullScreen(showFullScreen());
            mVideoFragment.setControlView(controlView);
            onControlViewCreate(controlView);
            // The seek target is handed over before `initViews` starts playback; `preSeekTo` was
            // filled by `initData`.
            mVideoFragment.seekTo(preSeekTo);
        }
    }

    private void onControlViewCreate(AbstractControlView controlView) {
    }

    protected boolean initData() {
        Intent intent = getIntent();
        String path = intent.getStringExtra(kKeyExtraVideoPath);
        // The path extra is URL-decoded, and a missing path stays null so the emptiness check
        // below fails.
        mVideoPath = path == null ? null : URLDecoder.decode(path);
        canFullScreen = intent.getBooleanExtra(CAN_FULL_SCREEN, true);
        preSeekTo = intent.getIntExtra(kKeyExtraSeekTo, 0);
        boolean forceland = intent.getBooleanExtra(kKeyExtraForceLand, false);
        // Forced landscape wins. Devices that `isOver7d5InchDevice` accepts may rotate freely, and
        // all others are held in portrait.
        if (forceland) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (DeviceUtils.isOver7d5InchDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // False makes `onCreate` finish before any view setup.
        return !TextUtils.isEmpty(mVideoPath);
    }

    protected void initViews() {
        if (mVideoFragment != null) {
            mVideoFragment.setDataAndPlay(mVideoPath);
        }
    }

    protected void registerListeners() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through `onClose`, so it behaves like the close action.
        onClose();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoFragment != null) {
            // Lets the fragment adapt its layout after a configuration change such as rotation.
            mVideoFragment.handleScreenChange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕亮起
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 直接停止语音播放
        VoicePlayer.instance().forceStop();

        setContentView(getLayoutResId());
        // Finishing and returning here means `getViews` and `initViews` never run without a path.
        if (!initData()) {
            finish();
            return;
        }
        getViews();
        initViews();
        registerListeners();
        StatusBarUtils.immersive(this);
        StatusBarUtils.darkMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels network tasks tagged with this activity. A `ConcurrentModificationException`
            // from that call is logged so that teardown still completes.
            HttpTask.cancelAll(this);
        } catch (ConcurrentModificationException e) {
            Logger.d(e.getMessage());
        }
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {

    }

    @Override
    public void showPlayErrorView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The playback callbacks below are empty here; subclasses override the ones they need.
     */
    @Override
    public void onFast() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onLandScreen() {

    }

    @Override
    public void onPicInPicture() {

    }

    @Override
    public void onSlow() {

    }

    @Override
    public void onPlayStatusChange(AbstractControlView.PlayStatus status) {

    }

    @Override
    public void onComplete() {

    }
}
