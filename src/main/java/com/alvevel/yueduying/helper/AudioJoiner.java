/*
 * Downloads a list of AAC clips one at a time, joins them with blank clips in between, writes the
 * result as one file, measures its length and uploads it, telling a listener when it starts and
 * finishes. All the work runs as a chain of messages on a private HandlerThread: start, then one
 * download step per URL index, then join, upload and quit. Each step queues the next one. Callers
 * call initHandler, then setFileList, then setMsgStart. Downloads and joined files live in the
 * audio work directory, and the quit step deletes all of them except the blank clip.
 */
package com.alvevel.yueduying.helper;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.cydevex.util.JuniorLauncher;

import com.alvevel.base.manager.AppStorageDirs;
import com.alvevel.base.manager.VoiceUploadManager;
import com.alvevel.base.service.model.UploadPicResult;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.obvalia.data.EventReporter;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioJoiner {
    private static final String TAG = "音频合并";
    private static final String EMPTY_AAC_NAME = "empty_2_sec.aac";
    private static final int MSG_START = 1;
    private static final int MSG_DOWNLOAD = 2;
    private static final int MSG_JOIN = 3;
    private static final int MSG_UPLOAD = 4;
    private static final int MSG_QUIT = 5;

    private Handler handler;
    /**
     * Number of blank clips inserted after each downloaded clip, not a length in seconds; the
     * default 1 gives clip, blank, clip, blank.
     */
    private int intervalTime = 1;
    /**
     * Local paths to join, in URL order; a URL whose download fails is left out, so the join uses
     * only the clips that arrived.
     */
    private List<String> localFileList;
    private List<String> urlList;
    private HandlerThread handlerThread;
    private OnJoinAudioListener mOnJoinAudio;
    /**
     * Length of the joined file in whole seconds, set by the join step and passed to every
     * onJoinAudioFinish call; it stays 0 until a join has measured a file.
     */
    private int audioDur;
    /**
     * Extra fields sent with every report; the constructor puts its own creation time here under
     * audioComposeTime.
     */
    private Map<String, Object> umMap = new HashMap<>();

    public AudioJoiner(OnJoinAudioListener mOnJoinAudio) {
        umMap.put("audioComposeTime", System.currentTimeMillis());
        this.mOnJoinAudio = mOnJoinAudio;
        localFileList = new ArrayList<>();
    }

    /**
     * Whole seconds, rounded up, so 2001 ms gives 3.
     */
    private int computeAudioDur(String path) {
        // Tries the metadata retriever first; if it throws, for example when the duration string
        // is null and parseLong fails, it falls back to preparing a MediaPlayer, and returns 0
        // when both fail.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long dur = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int sec = (int) Math.ceil(dur / 1000.0);
            retriever.release();
            return sec;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        int time = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            time = mediaPlayer.getDuration();
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
        return (int) Math.ceil(time / 1000.0);
    }

    private void copyEmptyAac() {
        String path = getEmptyAacPath();
        File file = new File(path);
        // The blank clip is copied from assets only once, because deleteLastFiles keeps it and
        // later runs reuse the existing file.
        if (file.exists()) {
            return;
        }
        try {
            InputStream in = JuniorLauncher.getContext().getResources().getAssets().open(EMPTY_AAC_NAME);
            // A failed copy is only logged; when intervalTime is above 0, the join step then fails
            // to open the missing file and takes its error path.
            FileUtils.copyStreamToFile(in, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteLastFiles() {
        try {

            // Deletes only direct children of the work directory; if listFiles returns null, count
            // stays 0 and nothing is deleted.
            String myAudioPath = AppStorageDirs.INSTANCE.audioWorkDir(JuniorLauncher.getContext());
            File myAudioDir = new File(myAudioPath);
            if (myAudioDir.exists()) {
                File[] files = myAudioDir.listFiles();
                int count = 0;
                if (files != null) {
                    count = files.length;
                }
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.equals(files[i].getName(), EMPTY_AAC_NAME)) {
                        files[i].delete();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void download(String url, final int index) {
        HttpEngine engine = HttpEngine.getHttpEngine(JuniorLauncher.getContext());
        final String path = getFilePath(url);
        File file = new File(path);
        // A file left from an earlier run with the same name is reused without a request.
        if (file.exists()) {
            localFileList.add(path);
            Message message = Message.obtain();
            message.what = MSG_DOWNLOAD;
            message.arg1 = index + 1;
            handler.sendMessage(message);
            return;
        }
        DownloadTask task = new DownloadTask(url, engine, path, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.m_result._succ) {
                    localFileList.add(path);
                } else {
                    // 下载失败上报
                    try {
                        String encodedUrl = URLEncoder.encode(url, "UTF-8");
                        umReport("下载失败_" + encodedUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The next index is queued whether the download worked or not, so one bad URL
                // never stalls the chain.
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD;
                message.arg1 = index + 1;
                handler.sendMessage(message);
            }
        });
        task.execute();
    }

    private String getDownloadUrl(int index) {
        int size = 0;
        if (urlList != null) {
            size = urlList.size();
        }
        // Returns null once the index passes the end, and the download step takes that as the
        // signal to join.
        if (index >= size) {
            return null;
        }
        String url = null;
        if (urlList != null) {
            url = urlList.get(index);
        }
        return url;
    }

    private String getEmptyAacPath() {
        // Appends the name directly to audioWorkDir, so that path must end with a separator;
        // getFilePath and the join output rely on the same thing.
        return AppStorageDirs.INSTANCE.audioWorkDir(JuniorLauncher.getContext()) + EMPTY_AAC_NAME;
    }

    private String getFilePath(String url) {
        // A URL ending in /abc is stored as abc.aac; two URLs with the same last segment share one
        // local file.
        String fileName = url.substring(url.lastIndexOf("/") + 1) + ".aac";
        return AppStorageDirs.INSTANCE.audioWorkDir(JuniorLauncher.getContext()) + fileName;
    }

    private void umReport(String name) {
        EventReporter.reportEvent(JuniorLauncher.getContext(), TAG, name, umMap);
    }

    private void uploadAudio(String path) {
        // Both upload outcomes notify the listener and then queue the quit step, which deletes the
        // joined file.
        VoiceUploadManager.INSTANCE.wpmVoiceUpload(null,path,"aac2mp3", new VoiceUploadManager.VoiceUploadListener() {
            @Override
            public void onUploadSuccess(@NonNull UploadPicResult uploadResult) {
                if (mOnJoinAudio != null) {
                    mOnJoinAudio.onJoinAudioFinish(true, uploadResult, audioDur);
                }
                //拼接完成
                onDestroy();
            }

            @Override
            public void onUploadError(@NonNull String message) {
                ToastManager.showLENGTH_SHORT(message);
                if (mOnJoinAudio != null) {
                    mOnJoinAudio.onJoinAudioFinish(false, null, audioDur);
                }
                //拼接完成
                onDestroy();
            }
        });
    }


    public void initHandler() {
        // handlerThread is never cleared, so after the first call this returns at once and each
        // instance drives at most one thread.
        if (handlerThread != null) {
            return;
        }
        handlerThread = new HandlerThread(System.currentTimeMillis() + "audio join");//定义线程名
        handlerThread.start();//启动handlerThread线程
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START: {
                        if (mOnJoinAudio != null) {
                            mOnJoinAudio.onJoinAudioStart();
                        }
                        AppStorageDirs.INSTANCE.myAudioDirFile();
                        if (localFileList == null) {
                            localFileList = new ArrayList<>();
                        }
                        // Clearing here means a second start on the same instance begins with no
                        // leftover paths.
                        localFileList.clear();
                        copyEmptyAac();
                        Message message = Message.obtain();
                        message.arg1 = 0;
                        message.what = MSG_DOWNLOAD;
                        handler.sendMessage(message);
                    }
                    break;

                    case MSG_DOWNLOAD: {
                        // arg1 is the URL index. A missing or empty URL ends the downloads, so an
                        // empty string in the list cuts off every URL after it.
                        String url = getDownloadUrl(msg.arg1);
                        if (!TextUtils.isEmpty(url)) {
                            download(url, msg.arg1);
                        } else {
                            handler.sendEmptyMessage(MSG_JOIN);
                        }
                    }
                    break;

                    case MSG_JOIN: {
                        try {
                            Movie audioMixer = new Movie();
                            int size = localFileList.size();

                            // 每段音频后插入 intervalTime 段空白音频
                            Track[] tracks = new Track[size * (1 + intervalTime)];
                            // Clip i goes to slot i*(1+intervalTime) and its blanks fill the slots
                            // after it; with 2 clips and intervalTime 1 the order is clip0, blank,
                            // clip1, blank, so the output also ends in blank audio.
                            for (int i = 0; i < size; i++) {
                                tracks[i * (1 + intervalTime)] = new com.googlecode.mp4parser.authoring.tracks.AACTrackImpl(new com.googlecode.mp4parser.FileDataSourceImpl(localFileList.get(i)));
                                for (int k = 0; k < intervalTime; k++) {
                                    tracks[i * (1 + intervalTime) + k + 1] = new com.googlecode.mp4parser.authoring.tracks.AACTrackImpl(new com.googlecode.mp4parser.FileDataSourceImpl(getEmptyAacPath()));
                                }
                            }
                            // AppendTrack plays the tracks back to back as one track, and
                            // DefaultMp4Builder wraps that track in an MP4 container.
                            audioMixer.addTrack(new com.googlecode.mp4parser.authoring.tracks.AppendTrack(tracks));
                            com.coremedia.iso.boxes.Container out = new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder().build(audioMixer);

                            // The timestamp name keeps the output apart from the downloads, and
                            // keeping it in the work directory lets the quit step delete it.
                            String path = AppStorageDirs.INSTANCE.audioWorkDir(JuniorLauncher.getContext()) + System.currentTimeMillis() + ".aac";
                            FileChannel fc = new FileOutputStream(new File(path)).getChannel();
                            try {
                                out.writeContainer(fc);
                            } finally {
                                // The channel and every track are closed even when writing fails,
                                // and this happens before the file is measured.
                                fc.close();
                                for (Track track : tracks) {
                                    track.close();
                                }
                            }
                            audioDur = computeAudioDur(path);
                            Message message = Message.obtain();
                            message.obj = path;
                            message.what = MSG_UPLOAD;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            // On any join failure the listener gets success false and whatever
                            // audioDur last held. The error text is reported and the quit step is
                            // queued.
                            if (mOnJoinAudio != null) {
                                mOnJoinAudio.onJoinAudioFinish(false, null, audioDur);
                            }
                            e.printStackTrace();
                            umReport("合并失败_" + e.getMessage());
                            onDestroy();
                        }
                    }
                    break;
                    case MSG_UPLOAD: {
                        String path = msg.obj.toString();
                        uploadAudio(path);
                    }
                    break;

                    case MSG_QUIT: {
                        deleteLastFiles();
                        // quitSafely still runs messages that are already due and then ends the
                        // looper.
                        handlerThread.quitSafely();
                    }
                    break;
                }
            }
        };
    }


    public void onDestroy() {
        // Only queues the quit step, so deletion and shutdown happen later on the worker thread;
        // it does nothing before initHandler.
        if (null != handlerThread) {
            handler.sendEmptyMessage(MSG_QUIT);
        }
    }


    public void setMsgStart() {
        // Ignored before initHandler, because handler is still null.
        if (null != handler) {
            handler.sendEmptyMessage(MSG_START);
        }
    }


    public void setFileList(List<String> urlList) {
        // The list is kept by reference and read by index during the download steps, so it must be
        // set before start, and changes during a run affect which URLs are read.
        this.urlList = urlList;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setOnJoinAudio(OnJoinAudioListener mOnJoinAudio) {
        this.mOnJoinAudio = mOnJoinAudio;
    }

    /**
     * onJoinAudioStart runs on the worker thread before any download; onJoinAudioFinish follows
     * the upload outcome or a join error, with dur in whole seconds.
     */
    public interface OnJoinAudioListener {

        void onJoinAudioStart();

        /**
         * success is true only when the upload succeeded. uploadResult is null otherwise.
         */
        void onJoinAudioFinish(boolean success, UploadPicResult uploadResult, int dur);
    }


}
