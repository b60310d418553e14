/*
 * Single shared audio player for voice clips, driven by callers, a broadcast receiver and audio
 * focus changes. play adjusts the url and reuses the player when the url matches mUri. Otherwise
 * it stops and builds a DeferredMediaPlayer fed from the disk cache, a proxy url or the url
 * itself. Every status change goes through setStatus, which notifies registered listeners and
 * posts an EventType on the default EventBus. Listeners are tied to one url. Registering for
 * another url stops playback and drops them, and removing the last listener stops playback.
 */
package cn.cydevex.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cydevex.gray.GrayConfig;
import cn.cydevex.player.PlayerProxy;
import cn.cydevex.util.DeferredMediaPlayer;
import cn.cydevex.util.DiskCacheManager;

import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.image.PictureImpl;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlayer implements AudioManager.OnAudioFocusChangeListener {

    private static final String HTTP = "http://";

    public static final String kTagVoiceControlKey = "voice_controller";
    public static final String kTagVoiceControlActionPause = "pause";
    public static final String kTagVoiceControlActionPlay = "play";
    public static final String kTagVoiceControlActionClose = "close";

    /**
     * Handles the three actions registered in the constructor. The command comes from the
     * voice_controller extra, not from the action. The play command replays mUri with the context
     * saved by the last play call.
     */
    class VoiceControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getStringExtra(kTagVoiceControlKey);
            if (TextUtils.isEmpty(cmd)) {
                return;
            }
            switch (cmd) {
                case kTagVoiceControlActionPause:
                    pause();
                    break;
                case kTagVoiceControlActionPlay:
                    play(mContext, mUri);
                    break;
                case kTagVoiceControlActionClose:
                    stop();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Payloads posted on the default EventBus by setStatus: kStopPlay for kIdle, kPause for kPause
     * and kContinue for kPlaying. kStartPlay is not posted by this class.
     */
    public enum EventType {
        kStartPlay,
        kPause,
        kContinue,
        kStopPlay //just stop play
    }


    /**
     * Current state, starting at kIdle and changed only through setStatus.
     */
    private VoicePlayerStatus mStatus;
    /**
     * Status captured when audio focus is lost. A later focus gain resumes only if it was kPlaying
     * or kPreparing, and stop clears it so a stopped clip is not resumed.
     */
    private VoicePlayerStatus mSaveState;
    private final VoiceControlReceiver voiceControlReceiver = new VoiceControlReceiver();
    private Context mContext;
    private static final Object kCreateLock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static VoicePlayer sVoicePlayer = null;
    /**
     * Null while idle: stop releases and clears it, and play builds a new one whenever it is null.
     */
    private DeferredMediaPlayer mPlayer;
    /**
     * Iteration in setStatus works on a snapshot, so a listener that registers or unregisters
     * inside onStatusChanged does not disturb the loop.
     */
    private final CopyOnWriteArrayList<WebBridge.VoicePlayerStatusListener> mOnStatusChangedListeners;
    /**
     * Cache file last read for the current url; stop deletes it, and so does each new cache read
     * in play.
     */
    private File voiceFile = null;

    /**
     * True only when the build's manufacturer string equals one fixed value, ignoring case.
     */
    private static boolean needChangeToHttps() {
        return "huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static String adjustUrl(String url) {
        if (!needChangeToHttps()) {
            return url;
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.startsWith(HTTP) ? url.replaceFirst(HTTP, "https://") : url;
    }

    /**
     * Lazily creates the shared instance under kCreateLock, so concurrent first calls get one
     * player and the constructor's side effects run once for it.
     */
    public static VoicePlayer instance() {
        synchronized (kCreateLock) {
            if (sVoicePlayer == null) {
                sVoicePlayer = new VoicePlayer();
            }
        }

        return sVoicePlayer;
    }

    /**
     * Set by the completion and error callbacks just before stop. setStatus clears them on any
     * move away from kIdle, so they describe only the most recent stop.
     */
    private boolean mHasComplete = false;
    private boolean mHasErr = false;

    public VoicePlayer() {
        mStatus = VoicePlayerStatus.kIdle;
        mOnStatusChangedListeners = new CopyOnWriteArrayList<>();
        mUri = "";

        // Registered on the application context so the receiver is not bound to one screen. From
        // API 33 it is marked not exported, so broadcasts from other apps are not delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.pause");
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.play");
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.close");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext2.getContext().registerReceiver(voiceControlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext2.getContext().registerReceiver(voiceControlReceiver, intentFilter);
        }
        // Audio focus is requested once, at construction, with this object receiving every later
        // focus change.
        AudioManager am = (AudioManager) AppContext2.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public boolean hasComplete() {
        return mHasComplete;
    }

    public boolean hasErr() {
        return mHasErr;
    }

    /**
     * Serializable description of a clip, with a JSON round trip under four fixed keys. parse
     * turns missing string keys into empty strings and a missing image resource into 0.
     */
    public static class VoiceMessage implements Serializable {
        private final static String kAvatar = "avatar";
        private final static String kTitle = "title";
        private final static String kUrl = "url";
        private final static String kImageResource = "image_resource";

        private String mAvatar;
        private String mTitle;
        private String mUrl;
        private int mImageResource;

        /**
         * Looks up the avatar picture through the shared PictureCache, keyed by the stored avatar
         * string.
         */
        public Picture getAvatar() {
            return PictureCache.instance().getPicture(AppContext2.getContext(), PictureImpl.Type.kAvatar, mAvatar);
        }

        public String getAvatarStr() {
            return mAvatar;
        }

        public VoiceMessage() {
        }

        public VoiceMessage(String avatar, String title, String url, int imageResource) {
            mAvatar = avatar;
            mTitle = title;
            mUrl = url;
            mImageResource = imageResource;
        }

        public VoiceMessage parse(JSONObject jsonObject) {
            mAvatar = jsonObject.optString(kAvatar);
            mTitle = jsonObject.optString(kTitle);
            mUrl = jsonObject.optString(kUrl);
            mImageResource = jsonObject.optInt(kImageResource);
            return this;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(kAvatar, mAvatar);
                jsonObject.put(kTitle, mTitle);
                jsonObject.put(kUrl, mUrl);
                jsonObject.put(kImageResource, mImageResource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public int getImageResource() {
            return mImageResource;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }

    }

    /**
     * Path of the voice message info file inside the app data directory.
     */
    public static String getVoiceMessageInfoPath() {
        return PathManager.instance().dataDir() + "voice_player_voice_message.bat";
    }

    /**
     * Does nothing if the status is unchanged, so listeners and events fire only on real
     * transitions. Every transition except the one to kIdle clears mHasComplete and mHasErr, so
     * listeners of kIdle and later callers see why playback stopped.
     */
    private void setStatus(VoicePlayerStatus status) {
        if (status.equals(mStatus)) {
            return;
        }
        mStatus = status;

        for (WebBridge.VoicePlayerStatusListener l : mOnStatusChangedListeners) {
            if (l != null) {
                l.onStatusChanged(status);
            }
        }
        if (mStatus == VoicePlayerStatus.kIdle) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kStopPlay));
        } else if (mStatus == VoicePlayerStatus.kPause) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kPause));
        } else if (mStatus == VoicePlayerStatus.kPlaying) {
            EventBus.getDefault().post(new EventMessage<>(EventType.kContinue));
        }

        if (mStatus != VoicePlayerStatus.kIdle) {
            mHasComplete = false;
            mHasErr = false;
        }
    }

    /**
     * Releasing first makes mPlayer null before listeners hear kIdle. Clearing mSaveState keeps a
     * later focus gain from restarting the clip. mUri is kept, so play with the same url builds a
     * fresh player for it.
     */
    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        setStatus(VoicePlayerStatus.kIdle);
        mSaveState = null;
        if (voiceFile != null) {
            FileUtils.recursionDeleteFile(voiceFile);
        }
    }


    public void forceStop() {
        stop();
    }

    public int getCurrentPositionMills() {
        if (mPlayer != null)
            return mPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Whole seconds by integer division, e.g. 2999 ms gives 2.
     */
    public int getCurrentPositionSeconds() {
        if (mPlayer != null)
            return mPlayer.getCurrentPosition() / 1000;
        return 0;
    }

    public int getDurationMills() {
        if (mPlayer == null)
            return 0;
        return mPlayer.getDuration();
    }


    public int getDurationSeconds() {
        if (mPlayer == null)
            return 0;
        return mPlayer.getDuration() / 1000;
    }

    public String getTag() {
        if (TextUtils.isEmpty(mUri)) {
            return "";
        }
        return mUri;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 您已经重新拿到音频焦点
                if (mSaveState == VoicePlayerStatus.kPlaying || mSaveState == VoicePlayerStatus.kPreparing) {
                    //恢复播放
                    if (!TextUtils.isEmpty(mUri)) {
                        play(AppContext2.getContext(), mUri);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 您已经彻底失去了音频焦点。
                mSaveState = mStatus;
                // pause acts only when a player exists, but the status is saved either way.
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 您被暂时性的剥夺了音频焦点，但是被告知你是"可以降低音量，继续播放音频"。
                mSaveState = mStatus;
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 您被暂时性的剥夺了音频焦点。
                mSaveState = mStatus;
                pause();
                break;
        }
    }

    public VoicePlayerStatus status() {
        return mStatus;
    }

    /**
     * Without a player this does nothing, so pausing while idle leaves the status at kIdle.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            setStatus(VoicePlayerStatus.kPause);
        }
    }

    public void play(Context context, String url) {
        play(context, url, false);
    }

    public void playRaw(Context context, int resId) {
        // Builds an android.resource URI for the raw resource id under a fixed package name and
        // plays it like any other url.
        play(context, "android.resource://com.alvevel.reading/" + resId);
    }

    /**
     * The url goes through adjustUrl so it compares with mUri the way play stores it. A different
     * url stops playback and drops every listener, but mUri is set only by play. A listener
     * already present is not added twice.
     */
    public void registerOnStatusChangedListener(String url, WebBridge.VoicePlayerStatusListener l) {
        url = adjustUrl(url);

        if (!url.equals(mUri)) {
            stop();
            mOnStatusChangedListeners.clear();
            Logger.i("VoicePlayer.registerOnStatusChangedListener clearDrawInfo");
        }

        if (!mOnStatusChangedListeners.contains(l)) {
            Logger.i("VoicePlayer.registerOnStatusChangedListener tag = " + url);
            mOnStatusChangedListeners.add(l);
        }
    }

    /**
     * Seconds are converted to milliseconds, e.g. 5 seeks to 5000.
     */
    public void seekTo(int seconds) {
        if (mPlayer != null) {
            mPlayer.seekTo(seconds * 1000);
        }
    }

    public void seekToWithMills(int mills) {
        if (mPlayer != null) {
            mPlayer.seekTo(mills);
        }
    }

    public void setLoop(boolean loop) {
        if (mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    /**
     * Resumes an existing player and reports kPlaying; without a player it does nothing.
     */
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
            setStatus(VoicePlayerStatus.kPlaying);
        }
    }

    public int statusListenerSize() {
        return mOnStatusChangedListeners.size();
    }

    /**
     * Removing the last listener, or calling this when none are registered, stops playback and
     * deletes the cached file.
     */
    public void unregisterOnStatusChangedListener(String tag, WebBridge.VoicePlayerStatusListener l) {
        if (mOnStatusChangedListeners.contains(l)) {
            mOnStatusChangedListeners.remove(l);
        }
        if (mOnStatusChangedListeners.size() == 0) {
            stop();
        }
    }

    /**
     * Url of the current clip after adjustUrl, empty until the first play; a new value makes play
     * stop and rebuild the player.
     */
    private String mUri = "";

    /**
     * With the same url and a live player, this only restarts it, which resumes after a pause;
     * otherwise a new player is built.
     */
    public void play(Context context, String url, boolean useVoiceProxy) {
        url = adjustUrl(url);
        mContext = context.getApplicationContext();

        // A null url reaches here only on devices where adjustUrl passes urls through unchanged.
        if (url == null)
            return;

        // Switching clips releases the old player, so the null check below builds one for the new
        // url.
        if (!url.equals(mUri)) {
            mUri = url;
            stop();
        }
        boolean useProxy = false;
        // The proxy is used when the use_voice_proxy gray flag is on or when the caller asks for
        // it.
        if (GrayConfig.getValue("use_voice_proxy", false) || useVoiceProxy) {
            useProxy = true;
        }
        if (mPlayer == null) {
            mPlayer = new DeferredMediaPlayer();
            if (useProxy) {
                if (voiceFile != null) {
                    FileUtils.recursionDeleteFile(voiceFile);
                }
                voiceFile = DiskCacheManager.getInstance().readCache(url);
                // On a cache miss in proxy mode, the player streams through the proxy url; on a
                // hit it plays the cached file.
                if (voiceFile == null) {
                    String proxyUrl = PlayerProxy.getProxyUrl(url);
                    mPlayer.init(context, Uri.parse(proxyUrl));
                } else {
                    mPlayer.init(context, Uri.fromFile(voiceFile));
                }
            } else {
                if (voiceFile != null) {
                    FileUtils.recursionDeleteFile(voiceFile);
                }
                voiceFile = DiskCacheManager.getInstance().readCache(url);
                // On a cache miss without proxy, the player streams the url directly and the cache
                // manager is asked to store it for next time.
                if (voiceFile == null) {
                    mPlayer.init(context, Uri.parse(url));
                    DiskCacheManager.getInstance().writeCache(url);
                } else {
                    mPlayer.init(context, Uri.fromFile(voiceFile));
                }

            }
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Promotes only from kPreparing, so a pause made during preparation is not
                    // overridden.
                    if (status() == VoicePlayerStatus.kPreparing) {
                        setStatus(VoicePlayerStatus.kPlaying);
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    Logger.i("onCompletion");
                    // Set before stop so the flag survives the move to kIdle and is visible to
                    // kIdle listeners.
                    mHasComplete = true;
                    stop();
                    if (player instanceof DeferredMediaPlayer) {
                        DeferredMediaPlayer deferredMediaPlayer = (DeferredMediaPlayer) player;
                        // Listeners are dropped only when this player's data source still equals
                        // the current url.
                        if (deferredMediaPlayer.getDataSource().equals(mUri)) {
                            mOnStatusChangedListeners.clear();
                        }
                    }
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    Logger.w("what: " + what + ", extra: " + extra);

                    mHasErr = true;

                    stop();
                    if (player instanceof DeferredMediaPlayer) {
                        DeferredMediaPlayer deferredMediaPlayer = (DeferredMediaPlayer) player;

                        if (deferredMediaPlayer.getDataSource().equals(mUri)) {
                            mOnStatusChangedListeners.clear();
                        }
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        }

        // The status follows the player: kPreparing while it still prepares, later promoted by
        // onPrepared, otherwise kPlaying at once.
        mPlayer.start();
        if (mPlayer.isPreparing()) {
            setStatus(VoicePlayerStatus.kPreparing);
        } else {
            setStatus(VoicePlayerStatus.kPlaying);
        }
    }

}
