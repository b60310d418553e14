/*
 * Loads a splash-screen configuration (background image, logo, videos, display time, routes,
 * expiry) from a per-user cached JSON file and from a server request, downloads the media, and
 * answers the launch screen's queries. init or syncInit sets the context, media folder and device
 * class, then runs loadCache followed by updateConfig. A cached parse restores saved video first
 * frames, while a network parse starts video downloads and then rewrites the cache file. The
 * parsed SplashModel, the video first-frame bitmaps and flags in the common preferences are the
 * shared state the getters read. Most getters use the context set by init, so they must not run
 * before it, and they return null or 0 when no model is loaded or it has expired.
 */
package cn.cydevex.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import bitmap.BitmapUtil;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.file.CacheClearTask;

import com.google.gson.Gson;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.log.LogFacade;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

/**
 * Process-wide singleton obtained through getInstance; all splash state lives in this one object.
 */
public class SplashManager {
    /**
     * Called by loadCache after cached data is parsed, on the thread running loadCache: the pool
     * thread for init, the caller's thread for syncInit.
     */
    public interface SplashDataListener {
        void parseDataComplete();
    }

    /**
     * Key, inside the response's "ent" object, of the object that Gson maps to SplashModel.
     */
    private static final String K_CONFIG = "splash_action";
    /**
     * Used both to write and to read the cache file, so the two must stay equal.
     */
    private static final String DATA_CACHE_CHARSET = "GBK";
    private static final String K_CACHE_FILE_NAME = "Splash.dat";
    /**
     * One hour in milliseconds: the retry delay after updateConfig throws, and times 12 the age
     * handed to CacheClearTask.
     */
    private static final long HOUR = 3600000;
    /**
     * 100 MiB, i.e. 104,857,600 bytes; clearOldData purges only above this size.
     */
    private static final long MAX_FILE_SIZE = 100 * 1024 * 1024;
    private static final String SPLASH_FILE = "splash";
    private static final String K_WIDTH = "width";
    private static final String K_HEIGHT = "height";
    private static final String SPLASH_SP = "sp_splash";
    /**
     * Keys in the separate "sp_splash" preferences file that hold the image and logo URLs
     * preloadImageToMem warms on the next launch.
     */
    private static final String SP_BG_IMAGE = "sp_bg_image";
    private static final String SP_LOGO_IMAGE = "sp_LOGO_image";
    /**
     * Flags in the common preferences; existSplashData returns true if either is set, and they
     * survive restarts.
     */
    private static final String VIDEO_TAG = "splash_video";
    private static final String IMAGE_TAG = "splash_image";
    private static final String SPLASH_LIB_EVENT_REPORT = "splash_lib_report";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SplashManager splashManager;

    /**
     * Created in init or syncInit; on large devices in portrait the image and video choice is
     * delegated to it, so it is null before init.
     */
    public SplashUrlAdapter splashResourceAdapter;
    /**
     * Single worker thread, so init's load-and-update, clearOldData and saveCache run one at a
     * time in submission order.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private Context context;
    private SplashModel mSplashModel;
    /**
     * Replaced rather than reused in getConfigDelay, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer timer = new Timer();
    /**
     * The splash media folder, ending in "/"; null until init or syncInit sets it.
     */
    private String mFilePath = null;
    /**
     * Becomes true only after loadCache ran with a non-zero user id, even if the cache file was
     * missing; volatile because it is written on the pool thread.
     */
    private volatile boolean hasRead = false;
    /**
     * Default request path, used when a one-argument init or syncInit runs before any URL was
     * supplied.
     */
    private String mUrl = "/appconfig/splashimage/picturebook/get";
    private boolean isOver7d5InchDevice = false;
    private SplashDataListener mSplashDataListener;
    /**
     * Set by the one-argument init or syncInit so later one-argument calls do nothing; the
     * two-argument versions neither check nor set it.
     */
    private boolean hasInit = false;
    /**
     * Size of the last image returned by getSplashImage; 0 until that runs.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * First frames of the common, large-device portrait and large-device landscape videos;
     * volatile because they are filled on the pool thread and read by the UI.
     */
    private volatile Bitmap mVideoFF;
    private volatile Bitmap mVideoPadFF;
    private volatile Bitmap mVideoPadHFF;


    private SplashManager() {

    }

    /**
     * Returns true only when the picture already has a local file; otherwise it starts a download
     * and returns false, so the result means ready now, not ready later.
     */
    private boolean checkPicture(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Logger.d("check picture:" + url);

        Picture picture = getPicture(url);
        if (picture != null) {
            if (picture.hasLocalFile()) {
                Logger.d("has local file");
                return true;
            }
            Logger.d("start download");
            picture.download(context.getApplicationContext(), false);
            Logger.d("download");
            //发送海报下载
            reportLibInfo("downing pic");
        }

        return false;
    }

    /**
     * Runs on the pool: when the splash folder holds more than 100 MiB, CacheClearTask is run on
     * that folder with a 12-hour age; any exception, including from measuring the folder, is
     * reported and swallowed.
     */
    private void clearOldData() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getFileSize(mFilePath) > MAX_FILE_SIZE) {
                        new CacheClearTask(PathManager.instance().fileSaveDir() + SPLASH_FILE + "/", HOUR * 12).execute();
                    }
                } catch (Exception e) {
                    reportLibInfo("clear info error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除所有splash数据
     */
    private void deleteSplashInfo() {
        // Removes the current user's cache file and the whole media folder; failures are only
        // logged, and the two flags are cleared anyway so existSplashData returns false
        // afterwards.
        try {
            FileUtils.deleteFile(getCachePath());
            FileUtils.deleteFolder(mFilePath, true);

            Logger.d("delete all splash files");
        } catch (Exception e) {
            Logger.d("delete file error " + e.getMessage());
        }
        // The per-URL completion flags are left as they are, which is why getSplashVideoUrl and
        // downLoadSplashVideo also check that the file exists.
        AppState.getAppHelper().getCommonPreferences().edit().putBoolean(IMAGE_TAG, false).apply();
        AppState.getAppHelper().getCommonPreferences().edit().putBoolean(VIDEO_TAG, false).apply();
    }

    /**
     * 下载开屏视频
     */
    private boolean downLoadSplashVideo(final String url) {
        Logger.d("downLoadSplashVideo url: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The same URL always maps to the same file, and its first frame is saved beside it with
        // "img" appended.
        final String path = generatePath(url);
        if (fileIsExists(path)) {

            if(videoDownLoadCompeleted(url)){
                Logger.d("file has exist, " + path);
                return true;
            }
        }
        Logger.d("file path=" + path);
        HttpEngine engine = HttpEngine.getHttpEngine(context);
        final HttpTask downloadTask = new DownloadTask(url, engine,
                path, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

                // On success a frame is taken from the video and saved as JPEG at quality 30, and
                // only then are the flags set; if extracting or saving throws, the flags stay
                // unset and the video counts as not downloaded.
                if (task.m_result._succ) {
                    Logger.d("downloadingFilesFromNetwork success url: " + url + " to:  " + path);

                    FileUtils.quickMD5(path);
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            media.setDataSource(path);
                            Bitmap bitmap = media.getFrameAtTime();
                            BitmapUtil.saveBitmap2file(bitmap,new File(path+"img"),Bitmap.CompressFormat.JPEG,30);
                        } finally {
                            // Released in finally so the retriever is freed even when taking or
                            // saving the frame throws.
                            media.release();
                        }
                        AppState.getAppHelper().getCommonPreferences().edit().putBoolean(generateFileName(url), true).apply();
                        AppState.getAppHelper().getCommonPreferences().edit().putBoolean(VIDEO_TAG, true).apply();
                        reportLibInfo("save video load succ");
                    } catch (Exception e) {

                    }
                } else {
                    // VIDEO_TAG is one flag for all videos, so a failure for any URL clears it
                    // even when another video finished earlier.
                    reportLibInfo("down video load error");
                    Logger.d("downloadingFilesFromNetwork fail url: " + url
                            + " to: " + path + " error: " + task.m_result.errMsg());

                    AppState.getAppHelper().getCommonPreferences().edit().putBoolean(generateFileName(url), false).apply();
                    AppState.getAppHelper().getCommonPreferences().edit().putBoolean(VIDEO_TAG, false).apply();
                }
            }

        });
        downloadTask.execute();
        return false;
    }


    /**
     * 判断文件名或文件夹是否存在
     *
     * @return 存在: true
     * 不存在: false
     */
    private boolean fileIsExists(String path) {
        // True for a file or a directory; any exception while checking, such as from a null path,
        // counts as absent.
        boolean isExist = false;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            isExist = true;
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }

    /**
     * url 生成 filename
     */
    private String generateFileName(String url) {
        // The first 10 hex characters of the URL's MD5 serve both as the file name and as the
        // preferences key of the completion flag.
        String fileName = Md5Utils.toMD5Hex((url)).substring(0, 10);
        return fileName;
    }

    /**
     * 生成文件路径
     */
    private String generatePath(String url) {
        return PathManager.instance().fileSaveDir() + SPLASH_FILE + "/" + generateFileName(url);
    }

    /**
     * Loads the first frame saved by downLoadSplashVideo for a video URL; null for an empty URL or
     * when the frame file is missing.
     */
    private Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = generatePath(url) + "img";
        File file = new File(path);
        if (file.exists()) {
            return BitmapUtil.decodeFileUnthrow(path, null);
        }
        return null;
    }

    private String getCachePath() {
        // The user id is appended directly to the data folder, e.g. user 42 gives
        // "<dataDir>42Splash.dat", so each account has its own cache.
        return PathManager.instance().dataDir() + AppState.getAccount().getUserId() + K_CACHE_FILE_NAME;
    }

    /**
     * Cancels any pending delayed update first, so at most one is queued; updateConfig then runs
     * on the timer thread after the given milliseconds.
     */
    private void getConfigDelay(long time) {
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateConfig();
            }
        }, time);

    }

    /**
     * Sums the lengths of the folder's direct files plus FileUtils sizes of subfolders; a missing
     * path gives 0, while a regular file makes listFiles return null and the loop throw.
     */
    private long getFileSize(String path) throws Exception {
        File file = new File(path);
        if (file.exists() == false) {
            return 0;

        }
        long rt = 0;
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            rt += files[i].isDirectory() ? FileUtils.getFileSize(files[i])
                    : files[i].length();
        }
        return rt;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static SplashManager getInstance() {
        if (splashManager == null) {
            synchronized (SplashManager.class) {
                if (splashManager == null) {
                    splashManager = new SplashManager();
                }
            }
        }
        return splashManager;
    }

    /**
     * Uses the given context rather than the field, so it works before init; an empty URL gives
     * null.
     */
    private Picture getPicture(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return PictureCache.instance().getPicture(context.getApplicationContext(),
                PictureImpl.Type.kOrdinaryUri,
                url);
    }

    /**
     * With a logged-in user, the cached JSON is parsed without starting video downloads, but saved
     * first frames are restored and image downloads can still start; with user id 0 neither
     * hasRead nor the listener fires.
     */
    private void loadCache() {
        if (AppState.getAccount().getUserId() != 0) {
            File dataFile = new File(getCachePath());
            JSONObject jobj = FileUtils.loadFromFile(dataFile, DATA_CACHE_CHARSET);
            parseSplashConfig(jobj, false);
            hasRead = true;
            if (mSplashDataListener != null) {
                Logger.d("parseDataComplete");
                mSplashDataListener.parseDataComplete();
            }
        } else {
            Logger.d("account is null");
            reportLibInfo("account is null");
        }
    }

    /**
     * A response whose "ent" is missing or null means no splash, so all splash data is wiped;
     * otherwise the data is parsed with downloads and the raw response is queued for saving.
     */
    private void parseResult(final HttpEngine.Result result) {
        try {
            final JSONObject object = result._data;
            Logger.d("parseResult: " + object.toString());
            if (object.isNull("ent")) {
                deleteSplashInfo();
                reportLibInfo("delete splash info");
                return;
            }
            parseSplashConfig(object, true);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Saved on the pool so the next launch's loadCache can restore this
                    // configuration before the network answers.
                    saveCache(object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "ent" or K_CONFIG object throws inside the try and is only logged, leaving the
     * previous model in place.
     */
    private void parseSplashConfig(JSONObject jobj, boolean saveToCache) {
        if (jobj == null) {
            return;
        }
        try {
            JSONObject ent = jobj.optJSONObject("ent");
            String config = ent.optJSONObject(K_CONFIG).toString();
            mSplashModel = new Gson().fromJson(config, SplashModel.class);
            if (mSplashModel == null) {
                Logger.d("is null isOver7d5InchDevice " + isOver7d5InchDevice);
                reportLibInfo("splash model is null");
                return;
            } else {
                Logger.d("logo url=" + mSplashModel.getVideo_logo_url());
            }

            // Only fresh network data starts video downloads; the first-frame fields keep whatever
            // the cache parse loaded.
            if (saveToCache) {
                // Large devices fetch the portrait, landscape and common videos, since the adapter
                // is also given the common first frame; other devices fetch only the common one.
                if (isOver7d5InchDevice) {
                    downLoadSplashVideo(mSplashModel.getVideo_url_ipad());
                    downLoadSplashVideo(mSplashModel.getVideo_url_ipad_horizontal());
                    downLoadSplashVideo(mSplashModel.getVideo_url());
                } else {
                    downLoadSplashVideo(mSplashModel.getVideo_url());
                }
            } else {
                // Assigning the first-frame fields happens only in this branch, so after a first
                // install they stay null until a later launch reads the cache.
                if (isOver7d5InchDevice) {
                    mVideoPadFF = getBitmap(mSplashModel.getVideo_url_ipad());
                    mVideoPadHFF = getBitmap(mSplashModel.getVideo_url_ipad_horizontal());
                    mVideoFF = getBitmap(mSplashModel.getVideo_url());
                } else {
                    mVideoFF = getBitmap(mSplashModel.getVideo_url());
                }

            }

            // Starts downloads of whichever pictures the getters for this device class can ask
            // for, so they are local on a later launch.
            if (isOver7d5InchDevice) {
                checkPicture(mSplashModel.getVideo_logo_url_ipad());
                checkPicture(mSplashModel.getImage_url_ipad());
                checkPicture(mSplashModel.getImage_url_ipad_horizontal());
                checkPicture(mSplashModel.getImage_url());
            } else {
                checkPicture(mSplashModel.getVideo_logo_url());
                checkPicture(mSplashModel.getImage_url());
            }
            // Set once a model parses, whether or not its pictures are on disk yet.
            AppState.getAppHelper().getCommonPreferences().edit().putBoolean(IMAGE_TAG, true).apply();
            // Records which URLs preloadImageToMem should warm next time.
            saveImageCacheInfoToSp(mSplashModel);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    private void saveCache(JSONObject jobj) {
        FileUtils.saveToFile(jobj, new File(getCachePath()), DATA_CACHE_CHARSET);
    }

    /**
     * 返回视频下载情况
     */
    private boolean videoDownLoadCompeleted(String url) {
        return AppState.getAppHelper().getCommonPreferences().getBoolean(generateFileName(url), false);

    }

    public boolean existSplashData() {
        boolean hasImage = AppState.getAppHelper().getCommonPreferences().getBoolean(IMAGE_TAG, false);
        boolean hasVideo = AppState.getAppHelper().getCommonPreferences().getBoolean(VIDEO_TAG, false);
        return hasImage || hasVideo;
    }

    /**
     * 0 when no model is loaded.
     */
    public long getAid() {
        if (mSplashModel == null) {
            return 0;
        }
        return mSplashModel.getAd_plan_id();
    }


    public String getImageRouter() {
        if (mSplashModel != null) {
            return mSplashModel.getRoute();
        }
        return null;
    }

    /**
     * 0 when no model is loaded; otherwise the model's splash_time unchanged.
     */
    public int getImageTimeOut() {
        if (mSplashModel == null) {
            return 0;
        }
        return mSplashModel.getSplash_time();
    }

    /**
     * Besides building the drawable, records the bitmap's width and height for getWidth and
     * getHeight.
     */
    public Drawable getSplashImage() {
        Picture picture = getSplashImagePicture();
        if (picture == null) {
            return null;
        }

        if (picture.getActualBitmap() == null) {
            reportLibInfo("picture getActualBitmap null");
            return null;
        }
        mWidth = picture.getActualBitmap().getWidth();
        mHeight = picture.getActualBitmap().getHeight();
        return new BitmapDrawable(context.getResources(), picture.getActualBitmap());
    }

    /**
     * Large device in landscape takes the landscape image, in portrait the adapter decides, any
     * other device the common image; null when there is no model, it expired, the URL is empty or
     * no picture comes back.
     */
    public Picture getSplashImagePicture() {
        if (mSplashModel == null) {
            return null;
        }
        if (isExpired()) {
            return null;
        }
        String imageUrl = null;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                imageUrl = mSplashModel.getImage_url_ipad_horizontal();
            } else {
                imageUrl = splashResourceAdapter.adaptImageUrl(mSplashModel);
            }
        } else {
            imageUrl = mSplashModel.getImage_url();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            reportLibInfo("picture url is null");
            return null;
        }
        Picture pic = getPicture(imageUrl);
        if (pic == null) {
            reportLibInfo("picture is null");
            return null;
        }
        return pic;
    }

    public Drawable getSplashLogo() {
        Picture picture = getSplashLogoPicture();
        if (picture == null) {
            return null;
        }

        if (picture.getActualBitmap() == null) {
            reportLibInfo("picture logo getActualBitmap null");
            return null;
        }
        return new BitmapDrawable(context.getResources(), picture.getActualBitmap());
    }

    /**
     * Logo choice depends only on device class, not orientation; null in the same cases as the
     * background picture.
     */
    public Picture getSplashLogoPicture() {
        if (mSplashModel == null) {
            Logger.d("getSplashLogo model is null");
            reportLibInfo("getSplashLogo is null");
            return null;
        }
        if (isExpired()) {
            return null;
        }
        String imageUrl = null;
        if (isOver7d5InchDevice) {
            imageUrl = mSplashModel.getVideo_logo_url_ipad();
        } else {
            imageUrl = mSplashModel.getVideo_logo_url();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            reportLibInfo("getSplashLogo url is null");
            return null;
        }
        Picture pic = getPicture(imageUrl);
        if (pic == null) {
            Logger.d("logo picture is null");
            reportLibInfo("logo pic is null");
            return null;
        }
        return pic;
    }

    /**
     * Returns a local file path, not a URL, and only when the chosen video's completion flag is
     * set and its file exists, e.g. a large device in landscape gets the landscape video's file
     * under the splash folder.
     */
    public String getSplashVideoUrl() {
        if (mSplashModel == null) {
            return null;
        }
        if (isExpired()) {
            return null;
        }
        String videoUrl = null;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                Logger.d("return ipad horizontal url");
                videoUrl = mSplashModel.getVideo_url_ipad_horizontal();
            } else {
                Logger.d("return ipad url");
                // The adapter receives the common and portrait first frames, which may be null.
                videoUrl = splashResourceAdapter.adaptVideoUrl(mSplashModel,mVideoFF,mVideoPadFF);
            }
        } else {
            Logger.d("return common url");
            videoUrl = mSplashModel.getVideo_url();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            reportLibInfo("get splash video is null");
            return null;
        }

        if (!videoDownLoadCompeleted(videoUrl)) {
            Logger.d("video DownLoad not Compeleted");
            reportLibInfo("video DownLoad not Compeleted");
            return null;
        }
        String path = generatePath(videoUrl);
        if (fileIsExists(path)) {
            Logger.d("return path: " + path);
            return path;
        } else {
            reportLibInfo("video file path is not exist " + path);
            return null;
        }
    }

    public String getVideRoter() {
        if (mSplashModel != null) {
            return mSplashModel.getVideo_route();
        }
        return null;
    }

    /**
     * 按设备类型和屏幕方向返回视频首帧
     */
    public Drawable getVideoFirstFrame() {
        Bitmap videoFF = null;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                videoFF = mVideoPadHFF;
            } else {
                videoFF = mVideoPadFF;
            }
        } else {
            videoFF = mVideoFF;
        }
        if (videoFF != null) {
            Logger.d("BitmapDrawable");
            return new BitmapDrawable(videoFF);
        } else {
            Logger.d(" getVideoFirstFrame is null");
            return null;
        }

    }

    /**
     * 异步获取数据
     */
    public void init(Context applicationContext, String url) {
        Logger.d("init SplashManager");
        mUrl = url;
        context = applicationContext.getApplicationContext();
        splashResourceAdapter = new SplashImageAdapter(applicationContext);
        mFilePath = PathManager.instance().fileSaveDir() + SPLASH_FILE + "/";
        isOver7d5InchDevice = DeviceUtil.isOver7d5InchDevice(applicationContext);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                loadCache();
                updateConfig();
            }
        });
    }

    /**
     * 同步获取数据
     */
    public void syncInit(Context applicationContext, String url) {
        Logger.d("init SplashManager");
        mUrl = url;
        context = applicationContext.getApplicationContext();
        splashResourceAdapter = new SplashImageAdapter(applicationContext);
        mFilePath = PathManager.instance().fileSaveDir() + SPLASH_FILE + "/";
        isOver7d5InchDevice = DeviceUtil.isOver7d5InchDevice(applicationContext);
        loadCache();
        updateConfig();
    }

    /**
     * 判断是否过期
     */
    public boolean isExpired() {
        if (mSplashModel == null) {
            return false;
        }
        if (mSplashModel.getExpired_ts()==0) {
            return false;
        }

        long now = (new Date()).getTime();
        long interval = now / 1000 - mSplashModel.getExpired_ts();
        if (interval > 0) {
            reportLibInfo("splash not expired, Expired ts: " + mSplashModel.getExpired_ts());
            return true;
        }
        return false;
    }

    /**
     * 是否打开第三方
     */
    public boolean isOpenThirdPart() {
        if (mSplashModel == null) {
            return false;
        }
        return mSplashModel.getTo_third_party();
    }

    /**
     * 是否是视频优先
     */
    public boolean isVideoFirst() {
        // True only for splash_type 1.
        if (mSplashModel == null) {
            return false;
        }
        return mSplashModel.getSplash_type() == 1;
    }

    /**
     * Uses the given context, so it can run before init; reading each picture's bitmap once and
     * discarding it loads it into the picture cache.
     */
    public void preloadImageToMem(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPLASH_SP, Context.MODE_PRIVATE);
        String splashIamage = sharedPreferences.getString(SP_BG_IMAGE, "");
        if (!TextUtils.isEmpty(splashIamage)) {
            Picture picture = getPicture(context, splashIamage);
            if (picture != null) {
                //预加载一次
                picture.getActualBitmap();
            }
        }
        String logoUrl = sharedPreferences.getString(SP_LOGO_IMAGE, "");
        if (!TextUtils.isEmpty(logoUrl)) {
            Picture picture = getPicture(context, logoUrl);
            if (picture != null) {
                picture.getActualBitmap();
            }
        }
    }


    /**
     * After this, getVideoFirstFrame returns null until the cache is parsed again, and drawables
     * returned earlier wrap recycled bitmaps that must not be drawn.
     */
    public void releaseBitmapRes() {
        if (mVideoFF != null) {
            mVideoFF.recycle();
            mVideoFF = null;
        }
        if (mVideoPadHFF != null) {
            mVideoPadHFF.recycle();
            mVideoPadHFF = null;
        }
        if (mVideoPadFF != null) {
            mVideoPadFF.recycle();
            mVideoPadFF = null;
        }
    }


    public void reportLibInfo(String info) {
        LogFacade.reportEvent(SPLASH_LIB_EVENT_REPORT, info);
    }

    /**
     * If a playable video is already downloaded, the stored URLs are cleared so no image is
     * preloaded; otherwise the current image and logo URLs are stored, which is the usual case
     * right after a parse, since video downloads have only just started.
     */
    public void saveImageCacheInfoToSp(SplashModel model) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPLASH_SP, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(getSplashVideoUrl())) {
            Picture bgPicture = getSplashImagePicture();
            if (bgPicture != null) {
                sharedPreferences.edit().putString(SP_BG_IMAGE, bgPicture.downloadUrl()).apply();
            }
            Picture logoPicture = getSplashLogoPicture();
            if (logoPicture != null) {
                sharedPreferences.edit().putString(SP_LOGO_IMAGE, logoPicture.downloadUrl()).apply();
            }
        } else {
            sharedPreferences.edit().putString(SP_BG_IMAGE, "").apply();
            sharedPreferences.edit().putString(SP_LOGO_IMAGE, "").apply();
        }
    }

    /**
     * Uses the last URL passed to a two-argument call, or the default path.
     */
    public void syncInit(Context applicationContext) {
        if (!hasInit) {
            syncInit(applicationContext, mUrl);
            hasInit = true;
        }
    }

    public void init(Context applicationContext) {
        if (!hasInit) {
            init(applicationContext, mUrl);
            hasInit = true;
        }
    }

    /**
     * Posts the package name with "_android" and the screen size through a RetryTask with timeout
     * 15 and 3 retries.
     */
    public void updateConfig() {
        //调用http更新数据config
        HttpEngine engine = HttpEngine.getHttpEngine(context);
        Logger.d("send url " + mUrl);
        try {
            JSONObject js = new JSONObject();
            js.put("product", context.getPackageName() + "_android");
            js.put(K_WIDTH, DeviceUtil.getDeviceScreenWidth(AppContext2.getContext()));
            js.put(K_HEIGHT, DeviceUtil.getDeviceScreenHeight(AppContext2.getContext()));
            HttpTask task = new RetryTask.Builder()
                    .setUrl(mUrl)
                    .setEngine(engine)
                    .setJsonObject(js)
                    .setTimeOut(15)
                    .setRetryCount(3)
                    .setListener(new HttpTask.TaskListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpEngine.Result result = task.m_result;
                            if (result == null) {
                                reportLibInfo("task result is null");
                                return;
                            }
                            if (task.m_result._succ) {
                                Logger.d("retry task get splash");
                                // A successful result is parsed on the thread the listener runs
                                // on, and the cache is then saved on the pool.
                                parseResult(task.m_result);
                            } else {
                                Logger.d("retry task get splash error: " + task.m_result._errorCode);
                                StringBuilder builder = new StringBuilder();
                                builder.append("get splash info error, error code: ").append(task.m_result._errorCode);
                                if (task.getJsonObject() != null) {
                                    builder.append(" params: ").append(task.getJsonObject().toString());
                                }
                                reportLibInfo(builder.toString());
                            }
                        }
                    })
                    .build();
            task.execute();
        } catch (Exception e) {
            reportLibInfo("get update config error");
            e.printStackTrace();
            // Only an exception while building or starting the request schedules the one-hour
            // retry; a failed response is only reported.
            getConfigDelay(HOUR);
        }
    }

    /**
     * Uses the context set by init, so it must not be called earlier.
     */
    private Picture getPicture(String url) {
        return getPicture(context, url);
    }

    /**
     * 0 until getSplashImage has returned an image.
     */
    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Check this after registering a listener, since a listener set after loadCache finished is
     * never called.
     */
    public boolean hasRead() {
        return hasRead;
    }

    public void setSplashDataListener(SplashDataListener splashDataListener) {
        mSplashDataListener = splashDataListener;
    }
}
