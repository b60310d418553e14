/*
 * Plays short sounds from raw resources through one lazily built SoundPool shared by static
 * methods, and reads the music stream volume from the AudioManager. Each resource is loaded once
 * and its sample id cached. A first play registers a pending action for that sample, which the
 * pool's single load-complete listener runs; later plays go straight to the pool. Stream ids
 * passed to the optional listener are what pause, resume and stopSound take, and 0 is ignored.
 */
package cn.cydevex.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 类说明：音效播放
 *
 */
public class SoundPlayer {
    /**
     * Created on first use by getSoundPool and reused after that.
     */
    private static SoundPool sSoundPool;
    /**
     * Maps a sound resource id to its SoundPool sample id; get with default -1 tells whether the
     * resource was ever loaded. The entry is added when loading starts.
     */
    private static final SparseIntArray mAudioEffectIds = new SparseIntArray();
    /**
     * Maps a SoundPool sample id that is still loading to the action to run when it completes.
     */
    private static final SparseArray<SoundPool.OnLoadCompleteListener> sPendingLoads = new SparseArray<>();

    private static SoundPool getSoundPool() {
        if (sSoundPool != null) {
            return sSoundPool;
        }
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // At most 5 streams play at the same time.
        sSoundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();
        sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Each pending action runs once and is removed before it is called.
                SoundPool.OnLoadCompleteListener pending = sPendingLoads.get(sampleId);
                if (pending != null) {
                    sPendingLoads.remove(sampleId);
                    pending.onLoadComplete(soundPool, sampleId, status);
                }
            }
        });

        return sSoundPool;
    }

    /**
     * 获取媒体音量的最大值
     *
     * @return 媒体音量的最大值
     */
    public static int getSteamMusicMaxVolume(Context context) {
        AudioManager audioManager = context != null ?
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        // Returns 0 when the context or the audio service is null.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * 获取媒体音效的当前音量
     *
     * @return 媒体音效的当前音量
     */
    public static int getSteamMusicVolume(Context context) {
        AudioManager audioManager = context != null ?
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * 获取媒体音量声音百分比（当前音量值/最大音量值）
     *
     * @return 媒体音量声音百分比
     */
    public static int getSteamMusicVolumePercent(Context context) {
        AudioManager audioManager = context != null ?
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;

        int currentVolume = 0;
        int maxVolume = 0;
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Integer division happens before rounding, so the percent is truncated; for example, 7 of
        // 15 gives 700 / 15 = 46. Returns 0 when the maximum is 0.
        return maxVolume != 0 ? Math.round(currentVolume * 100 / maxVolume) : 0;
    }

    /**
     * 暂停播放
     *
     */
    public static void pause(int soundId) {
        // A stream id of 0, which SoundPool.play returns on failure, is ignored.
        if (soundId != 0) {
            getSoundPool().pause(soundId);
        }
    }

    /**
     * 播放声音
     *
     * @param context    context
     * @param soundResId 声音资源ID
     */
    public static void playSound(final Context context, final int soundResId) {
        playSoundLoop(context, soundResId, 0, null);
    }

    /**
     * 循环播放声音
     *
     * @param context       上下文环境
     * @param soundResId    声音资源ID
     * @param loop          循环次数
     * @param streamIdGet   播放ID获取事件
     */
    public static void playSoundLoop(
            final Context context,
            final int soundResId,
            final int loop,
            final StreamIdListener streamIdGet) {
        final SoundPool pool = getSoundPool();
        if (mAudioEffectIds.get(soundResId, -1) == -1) {
            // The sample id is cached as soon as loading is queued, so later calls for this
            // resource skip loading.
            final int audioEffectId = pool.load(context, soundResId, 100);
            mAudioEffectIds.put(soundResId, audioEffectId);
            // The pool holds one load listener, which runs the pending action registered for the
            // sample that finished loading.
            sPendingLoads.put(audioEffectId, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at full left and right volume with priority 101, the requested loop
                    // count (0 plays once) and normal rate. The stream id exists only once the
                    // sample has loaded, so the listener gets it from here.
                    int streamId = pool.play(audioEffectId, 1, 1, 101, loop, 1f);
                    if (streamIdGet != null) {
                        streamIdGet.onStreamIdGot(streamId);
                    }
                }
            });

        } else {
            // An already loaded sample plays at once, and the listener gets the stream id before
            // this method returns.
            int steamId = pool.play(mAudioEffectIds.get(soundResId), 1, 1, 101, loop, 1f);
            if (streamIdGet != null) {
                streamIdGet.onStreamIdGot(steamId);
            }
        }
    }

    /**
     * 取消暂停播放
     *
     */
    public static void resume(int soundId) {
        if (soundId != 0) {
            getSoundPool().resume(soundId);
        }
    }

    /**
     * 停止播放
     *
     */
    public static void stopSound(int soundId) {
        if (soundId != 0) {
            getSoundPool().stop(soundId);
        }
    }

    /**
     * Receives the stream id from playSoundLoop, either at once or after the first load completes.
     */
    public interface StreamIdListener {
        void onStreamIdGot(int streamId);
    }
}
