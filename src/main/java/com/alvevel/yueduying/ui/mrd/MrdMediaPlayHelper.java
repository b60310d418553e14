/*
 * Wraps one VoiceExoPlayer and registers itself as that player's completion, progress, prepared
 * and loading listener, passing each event on to an optional outside listener set through the
 * setters. Playback speed is kept in curRate, loaded from preferences by initFirst and applied to
 * the player each time a source is prepared, so a speed chosen before the player is ready is not
 * lost. play counts how many times in a row the same URL is started, and completion reports that
 * count together with the single-loop flag and the loop threshold. getInstance hands out one
 * shared helper using double-checked locking, while createInstance builds independent ones.
 */
package com.alvevel.yueduying.ui.mrd;

import android.text.TextUtils;

import cn.cydevex.web.VoicePlayerStatus;

import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.widget.VoiceExoPlayer;
import com.alvevel.base.widget.PlayProgressCallback;
import com.alvevel.media.ijkplayer.MediaPlayer2;
import com.obvalia.utils.AppContext2;

public class MrdMediaPlayHelper implements MediaPlayer2.CompletionListener,
        MediaPlayer2.OnPreparedListener, VoiceExoPlayer.OnPlayProgressListener, VoiceExoPlayer.OnLoadingChangedListener {

    /**
     * Volatile so the double-checked locking in getInstance and destroySingleton sees a fully
     * built object from other threads.
     */
    private volatile static MrdMediaPlayHelper instance;

    private VoiceExoPlayer.OnLoadingChangedListener iLoadingChangedListener;

    /**
     * Returns a fresh helper with its own player, separate from the shared instance, so releasing
     * one leaves the other untouched.
     */
    public static MrdMediaPlayHelper createInstance(){
        return new MrdMediaPlayHelper(true);
    }

    /**
     * Releases and clears the shared instance; the next getInstance call builds a new helper with
     * a new player.
     */
    public static void destroySingleton(){
        if (instance != null){
            synchronized (MrdMediaPlayHelper.class){
                if (instance != null){
                    instance.release();
                    instance = null;
                }
            }
        }
    }

    public static MrdMediaPlayHelper getInstance() {
        if (instance == null) {
            synchronized (MrdMediaPlayHelper.class) {
                if (instance == null) {
                    instance = new MrdMediaPlayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * loopTime is curLoopTime: 0 on the first play of a URL and one higher for each back-to-back
     * repeat of the same URL.
     */
    public interface PlayCompletionListener{
        void onCompletion(boolean isSingleLoop, int loopTime, int loopTimesThreshold);
    }

    private PlayProgressCallback playProgressListener;

    private PlayCompletionListener onCompletionListener;

    /**
     * Wanted rate; held here even while no player exists so that onPrepared can apply it later.
     */
    private float curRate = 1.0f;

    public void setPlayProgressListener(PlayProgressCallback playProgressListener){
        this.playProgressListener = playProgressListener;
    }

    private VoiceExoPlayer voicePlayer;

    private boolean isSingleLoop = false;

    private int loopTimesThreshold = 1;//默认本身

    public void setOnCompletionListener(PlayCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * curRate is stored first, so when the underlying player is not created yet the rate is
     * neither applied nor saved now but is applied by onPrepared; only a rate that reaches the
     * player is written to preferences. Exceptions are printed and swallowed.
     */
    public void setSpeed(float rate){
        try {
            curRate = rate;
            if (voicePlayer.getPlayer() == null){
                return;
            }
            voicePlayer.setSpeed(rate);
            PreferenceUtils.putFloat("mrd_audio_rate_key", curRate);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initFirst(){
        float rate = PreferenceUtils.getFloat("mrd_audio_rate_key");
        // -1 is treated as no saved rate and replaced by normal speed 1.0.
        if (rate == -1){
            rate = 1.0f;
        }
        curRate = rate;
    }

    /**
     * Reports 1.0 until the underlying player exists, then the player's own speed rather than
     * curRate.
     */
    public float getSpeed(){
        try {
            if (voicePlayer.getPlayer() == null){
                return 1.0f;
            }
            return voicePlayer.getSpeed();
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public float getDurationMills(){
        if (voicePlayer != null){
            return voicePlayer.getDurationMills();
        }
        return 0;
    }

    public float getCurrentPosition(){
        if (voicePlayer != null){
            return voicePlayer.getCurrentPositionMills();
        }
        return 0;
    }

    /**
     * Only callable inside the class; getInstance uses it.
     */
    private MrdMediaPlayHelper(){
        initializePlayer();
    }

    /**
     * With false no VoiceExoPlayer is created; getDurationMills and getCurrentPosition then return
     * 0.
     */
    public MrdMediaPlayHelper(boolean isInit){
        if (isInit){
            initializePlayer();
        }
    }

    /**
     * Resetting curLoopTime means repeats are counted afresh against the new threshold.
     */
    public void setLoopTimesThreshold(int loopTimesThreshold) {
        this.curLoopTime = 0;
        this.loopTimesThreshold = loopTimesThreshold;
    }

    public int getLoopTimesThreshold() {
        return loopTimesThreshold;
    }

    public boolean isSingleLoop() {
        return isSingleLoop;
    }

    public void setSingleLoop(boolean singleLoop) {
        isSingleLoop = singleLoop;
    }

    /**
     * Stops playback and detaches this helper from the player so no further events are passed on,
     * then resets listeners, URL, loop count, speed and loop settings to their defaults; the
     * player object itself is kept.
     */
    public void release(){
        if (voicePlayer != null) {
            try {
                voicePlayer.forceStop();
                voicePlayer.setOnCompletionListener(null);
                voicePlayer.setOnPlayProgressListener(null);
                voicePlayer.setOnPreparedListener(null);
                voicePlayer.setILoadingChangedListener(null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        onCompletionListener = null;
        playProgressListener = null;
        iLoadingChangedListener = null;
        curPlayUrl = null;
        curLoopTime = 0;
        curRate = 1.0f;
        isSingleLoop = false;
        loopTimesThreshold = 1;
    }

    /**
     * Each helper built with a player listens to all four player events itself; outside listeners
     * are reached only through these callbacks.
     */
    private void initializePlayer() {
        voicePlayer = new VoiceExoPlayer();
        voicePlayer.setOnCompletionListener(this);
        voicePlayer.setOnPlayProgressListener(this);
        voicePlayer.setOnPreparedListener(this);
        voicePlayer.setILoadingChangedListener(this);
    }

    public void setLoadingChangedListener(VoiceExoPlayer.OnLoadingChangedListener listener) {
        this.iLoadingChangedListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer2) {
        if (onCompletionListener != null){
            onCompletionListener.onCompletion(isSingleLoop, curLoopTime, loopTimesThreshold);
        }
    }

    @Override
    public void onLoadingChanged(VoicePlayerStatus status, boolean isLoading) {
        if (iLoadingChangedListener != null){
            iLoadingChangedListener.onLoadingChanged(status, isLoading);
        }
    }

    /**
     * Reapplies curRate whenever a source is prepared, which is when setSpeed can first reach the
     * player.
     */
    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer2) {
        setSpeed(curRate);
    }

    @Override
    public void onPlayProgress(int currentMills, int durationMills) {
        if (playProgressListener != null){
            playProgressListener.onPlayProgress(currentMills, durationMills);
        }
    }

    public boolean isPlaying(){
        return voicePlayer.status() == VoicePlayerStatus.kPlaying;
    }

    public void setAutoPlay(boolean isAuto){
        voicePlayer.setAutoplay(isAuto);
    }

    public boolean getAutoPlay(){
        return voicePlayer.getAutoPlay();
    }

    /**
     * Package-visible and not volatile; counts back-to-back repeats of curPlayUrl.
     */
    int curLoopTime = 0;

    private String curPlayUrl = null;

    /**
     * Example: play(a), play(a), play(b), play(a) give curLoopTime 0, 1, 0, 0, because only
     * consecutive plays of an equal URL count; TextUtils.equals also treats two nulls as equal.
     */
    public void play(String url, boolean isAuto){
        if (TextUtils.equals(url, curPlayUrl)) {
            curLoopTime++;
        } else {
            curPlayUrl = url;
            curLoopTime = 0;
        }
        voicePlayer.play(AppContext2.getContext(), url, isAuto);
    }

    /**
     * Example: at 10000 ms, 10000 - 15000 = -5000 is clamped to 0, so the seek goes to the start.
     */
    public void setToSlowFifteen() {
        if (voicePlayer != null) {
            int current = voicePlayer.getCurrentPositionMills();
            current = current - 15 * 1000;
            if (current < 0) {
                current = 0;
            }
            voicePlayer.seekToWithMills(current);
        }
    }

    /**
     * Example: at 55000 ms of a 60000 ms track, 55000 + 15000 = 70000 is clamped to 60000, the
     * end.
     */
    public void seeKToFastFifteen() {
        if (voicePlayer != null) {
            int current = voicePlayer.getCurrentPositionMills();
            current = current + 15 * 1000;
            int total = voicePlayer.getDurationMills();
            if (current > total) {
                current = total;
            }
            voicePlayer.seekToWithMills(current);
        }
    }

    /**
     * Same clamp to the duration as the fifteen-second version, with a caller-chosen number of
     * seconds.
     */
    public void seeKToFast(int second) {
        if (voicePlayer != null) {
            int current = voicePlayer.getCurrentPositionMills();
            current = current + second * 1000;
            int total = voicePlayer.getDurationMills();
            if (current > total) {
                current = total;
            }
            voicePlayer.seekToWithMills(current);
        }
    }

    /**
     * progress goes straight to seekToWithMills as an absolute position in milliseconds.
     */
    public void seekToProgress(int progress){
        voicePlayer.seekToWithMills(progress);
    }

    /**
     * Mirror of seeKToFast: moves back by whole seconds and stops at 0.
     */
    public void setToSlow(int second) {
        if (voicePlayer != null) {
            int current = voicePlayer.getCurrentPositionMills();
            current = current - second * 1000;
            if (current < 0) {
                current = 0;
            }
            voicePlayer.seekToWithMills(current);
        }
    }

    public void pause(){
        voicePlayer.pause();
    }

    public void start(){
        voicePlayer.start();
    }

    /**
     * Uses forceStop, the same call release makes, but keeps listeners, speed and loop state.
     */
    public void stop(){
        voicePlayer.forceStop();
    }

    /**
     * Forgetting curPlayUrl makes the next play of any URL, even the same one, start at loop count
     * 0.
     */
    public void clearLoopTime(){
        curLoopTime = 0;
        curPlayUrl = null;
    }



}
