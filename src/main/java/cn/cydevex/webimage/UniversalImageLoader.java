/*
 * Wraps the Universal Image Loader singleton behind ImageLoader2. init configures it with an
 * HttpEngine-backed downloader, a disk cache size and default options. Each remote display or load
 * builds a fresh options builder, adds placeholders, crop, round or circle displayers or density
 * scaling, and hands off to a new FallbackLoadingListener. That listener rewrites http(s) urls to
 * request webp, takes backup urls from HostSwitcher, retries the next one on failure and reports
 * to the caller's callback. Drawable resources and synchronous loads go straight to the library
 * without that listener. init must run before any load, since mLoaderImpl is only set there.
 */
package cn.cydevex.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.cydevex.ui.ViewUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.obvalia.network.HostSwitcher;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;

import com.obvalia.network.BackupHostHelper.UrlList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UniversalImageLoader implements ImageLoader2{
    /**
     * This is the library singleton, assigned in init. Every loading method uses it, so init is a
     * precondition for all of them.
     */
    ImageLoader mLoaderImpl;   
    
    private final static String TAG = "ImageLoader";

    private final static boolean DEBUG = false;

    /**
     * Lazily created in getInstance with double-checked locking. volatile makes the constructed
     * instance visible to other threads once published.
     */
    private static volatile ImageLoader2 imageLoader; 
    private static ImageLoaderConfig imageLoadAdapter;
    /**
     * Uri prefix for app drawable resources. getUriFromDrawableResId builds such uris, and
     * isLocalResId recognises them to turn disk caching off.
     */
    private static final String LOCAL_DRAWABLE_START = "drawable://";

    private HttpEngine mHttpEngine;
    
    private UniversalImageLoader(){}
    
    private static void reportImageLoadError(String error) {
    }
    
    @Override
    public void displayImage(String url, ImageView imageView, ImageLoadCallback l) {
		// Clearing first means a reused view never keeps showing its previous picture while the
		// new url loads.
		imageView.setImageDrawable(null);
        displayImageImpl(url, imageView, null, l);
    }
    
    @Override
    public void displayImage(String url, ImageView imageView) {
        // A null callback still goes through the clearing overload. Null options make the listener
        // fall back to the default options builder.
        displayImage(url, imageView, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int defaultImgId) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        // Zero means no placeholder. Any other id is used while loading, on failure and for an
        // empty uri.
        if (defaultImgId != 0) {
        	builder.showImageOnLoading(defaultImgId);
        	builder.showImageOnFail(defaultImgId);
        	builder.showImageForEmptyUri(defaultImgId);
        }
        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, null);
    }

    private void loadImageImpl(String url, ImageSize targetSize, ImageLoadCallback l) {
        // A new listener per request is needed because it holds per-request state: url list,
        // callback, options and the cached flag.
        FallbackLoadingListener listener = new FallbackLoadingListener(mLoaderImpl,
        		HostSwitcher.instance());
        listener.loadImage(url, targetSize, l);
    }
    
    private void displayImageImpl(String url, ImageView imageView,
                                  DisplayImageOptions opt, ImageLoadCallback l) {
        FallbackLoadingListener listener = new FallbackLoadingListener(mLoaderImpl,
        		HostSwitcher.instance());
        listener.displayImage(url, imageView, opt, l);
    }

    @Override
    public void init(Context context, ImageLoaderConfig implConfig) {
        mLoaderImpl = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The application context is used so the engine does not hold onto an activity passed in
        // as context.
        mHttpEngine = HttpEngine.getHttpEngine(context.getApplicationContext());
        
        ImageLoaderConfiguration.Builder builder = defaultConfigurationsBuilder(context);
        mLoaderImpl.init(builder.build());
    }
    
    @Override
    public String getCachePath(String url) {
        // The key goes through the same webp rewrite that loadNextImage applies, so it matches the
        // uri the library cached under. A miss yields an empty string rather than null.
        url = webpUrlWithUrl(url);
        com.nostra13.universalimageloader.cache.disc.DiskCache diskCache = mLoaderImpl.getDiskCache();
        File file = diskCache.get(url);
        if (file == null)
            return "";
        return file.getPath();
    }
    
    @Override
	public Bitmap loadImageSync(String url) {
        return loadImageSyncImpl(url, -2, -2, null);
    }

    @Override
    public void loadImage(String url, ImageLoadCallback l) {
        loadImageImpl(url, null, l);
    }

    @Override
    public void loadImage(String url, int width, int height, ImageLoadCallback l) {
        // The size reaches the library through the listener's mImageSize. With no options, the
        // library's configured defaults apply.
        loadImageImpl(url, new ImageSize(width, height), l);
    }

    @Override
	public Bitmap loadLocalImage(int resId, int width, int height) {
        return loadImageSyncImpl(getUriFromDrawableResId(resId), width, height, null);
    }

    @Override
	public Bitmap loadLocalCompatImage(Context context, int drawableId) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        appendCompatOption(context, builder);

        // The two-argument appendCompatOption assumes the resource was drawn for 480 dpi.
        return loadImageSyncImpl(getUriFromDrawableResId(drawableId), -2, -2, builder);
    }

    @Override
	public Bitmap loadLocalCompat4xImage(Context context, int drawableId) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        // 640 dpi is the assumed source density here, so the decoded bitmap is scaled down further
        // than in the 480 variant.
        appendCompatOption(context, builder, 640);

        return loadImageSyncImpl(getUriFromDrawableResId(drawableId), -2, -2, builder);
    }

    @Override
	public void displayLocalImage(int drawableId, ImageView imageView) {
        displayLocalImageImpl(drawableId, imageView, null);
    }

    @Override
	public void displayCompatLocalImage(int drawableId, ImageView imageView) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        // The activity found from the view supplies the screen density. appendCompatOption accepts
        // a null context and then leaves inTargetDensity at its default.
        appendCompatOption(ViewUtils.getActivityFromView(imageView), builder);
        displayLocalImageImpl(drawableId, imageView, builder);
    }

    @Override
	public void displayCompat4xLocalImage(int drawableId, ImageView imageView) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        appendCompatOption(ViewUtils.getActivityFromView(imageView), builder, 640);
        displayLocalImageImpl(drawableId, imageView, builder);
    }

    @Override
	public void displayCompatImage(String url, ImageView imageView) {
        // The cast selects the callback overload over the int placeholder overload.
        displayCompatImage(url, imageView, (ImageLoadCallback)null);
	}

    @Override
	public void displayCompatImage(String url, ImageView imageView, int defaultImgId) {
        imageView.setImageDrawable(null);

        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();

        if (defaultImgId != 0) {
        	builder.showImageOnLoading(defaultImgId);
        	builder.showImageOnFail(defaultImgId);
        	builder.showImageForEmptyUri(defaultImgId);
        }

        appendCompatOption(ViewUtils.getActivityFromView(imageView), builder);

        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, null);
	}

    @Override
    public void displayCompatImage(String url, ImageView imageView, ImageLoadCallback l) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        appendCompatOption(ViewUtils.getActivityFromView(imageView), builder);

        imageView.setImageDrawable(null);
        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, l);
    }

    @Override
	public void displayCircleImage(String url, ImageView imageView,
			int defaultImgId) {
		// Zero stroke color and zero stroke size are passed to the library's circle displayer.
		int strokeColor = 0;
		int strokeSize = 0;
		displayCircleImage(url, imageView, defaultImgId, strokeColor, strokeSize);
	}

    @Override
	public void displayCircleImage(String url, ImageView imageView,
			int defaultImgId, int strokeColor, int strokeSize) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        builder.displayer(new CircleBitmapDisplayer(strokeColor, strokeSize));
        if (defaultImgId != 0) {
        	builder.showImageOnLoading(defaultImgId);
        	builder.showImageOnFail(defaultImgId);
        	builder.showImageForEmptyUri(defaultImgId);
        }
        
        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, null);
	}
    
    @Override
    public void displayPostProcessImage(String url, ImageView imageView, ImagePostProcessor processor) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();

        // The library runs a preProcessor on the decoded bitmap before caching it in memory, so
        // the cached copy is the processed one.
        DisplayImageOptions opts = builder.preProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return processor.process(bitmap);
            }
        }).build();
        displayImageImpl(url, imageView, opts, null);
    }
	
    @Override
    public void displayRoundedBitmap(String url, ImageView imageView,
                                     int cornerRadibusPixels) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        // CropRoundedDisplayer center-crops to the view's shape before rounding, unlike the plain
        // RoundedBitmapDisplayer used by displayHighqualityRoundedImage.
        builder.displayer(new CropRoundedDisplayer(cornerRadibusPixels));

        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, null);
    }

    @Override
    public void displayRoundedBitmap(String url, ImageView imageView,
            int cornerRadibusPixels, ImageLoadCallback l) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        builder.displayer(new CropRoundedDisplayer(cornerRadibusPixels));

        DisplayImageOptions opts = builder.build();
        displayImageImpl(url, imageView, opts, l);

    }
    
    @Override
    public void displayHighqualityRoundedImage(String url, ImageView imageView, int cornerRadibusPixels, ImageLoadCallback l) {
        DisplayImageOptions.Builder builder = getDefaultOptionsBuilder();
        // ARGB_8888 replaces the default RGB_565, keeping alpha and full color at twice the bytes
        // per pixel.
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new RoundedBitmapDisplayer(cornerRadibusPixels));
        displayImageImpl(url, imageView, builder.build(), l);
    }
    
    private boolean isImageCached(String url) {
        File f = new File(getCachePath(url));
        return f.exists();
    }
    
    private String getUriFromDrawableResId(int resId) {
        return LOCAL_DRAWABLE_START + String.valueOf(resId);
    }
    
    private boolean isLocalResId(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(LOCAL_DRAWABLE_START);
    }

    private void displayLocalImageImpl(int drawableId, ImageView imageView, DisplayImageOptions.Builder builder) {
        if (builder == null) {
            builder = getDefaultOptionsBuilder();
        }

        // Resources come from the app package, so they stay out of the disk cache. This path skips
        // FallbackLoadingListener, so there is no webp rewrite and no host retry.
        builder.cacheOnDisk(false);

        mLoaderImpl.displayImage(getUriFromDrawableResId(drawableId), imageView, builder.build());
    }

    private Bitmap loadImageSyncImpl(String uri, int width, int height, DisplayImageOptions.Builder builder) {
        if (builder == null) {
            builder = getDefaultOptionsBuilder();
        }

        // The uri kind decides disk caching, overriding whatever a passed builder had set.
        if (isLocalResId(uri)) {
            builder.cacheOnDisk(false);
        } else {
            builder.cacheOnDisk(true);
        }

        ImageSize imageSize = new ImageSize(width, height);
        // width and height are wrapped in an ImageSize unchanged and passed to the library as the
        // target size.
        return mLoaderImpl.loadImageSync(uri, imageSize, builder.build());
    }

    static void logLoadError(String log) {
        reportImageLoadError(log);
    }
    
    public static ImageLoader2 getInstance() {
    	// The unsynchronized check avoids locking once created, and the second check inside the
    	// lock stops two threads from both constructing.
    	if (imageLoader == null) {
    		synchronized (UniversalImageLoader.class) {
				if (imageLoader == null) {
					imageLoader = new UniversalImageLoader();
				}
			}
    	}
        return imageLoader;
    }
    
    private static BitmapDisplayer defaultBitmapDisplayer() {
    	return new SimpleBitmapDisplayer();
    }
    
    private ImageLoaderConfiguration.Builder defaultConfigurationsBuilder(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.defaultDisplayImageOptions(defaultDisplayImageOptionsBuilder().build());
        builder.threadPoolSize(getThreadPoolSize());
        builder.imageDownloader(new HttpImageDownloader(context, mHttpEngine));
        // The disk cache is 10 MB for one named package channel and 200 MB for every other
        // channel.
        if (AppState.getAppHelper().packageChannel().equalsIgnoreCase("xiaodu")){
        	builder.diskCacheSize(10*1024*1024);
        }else{
        	builder.diskCacheSize(200*1024*1024);
        }
        
        return builder;
    }
    
    private static DisplayImageOptions.Builder defaultDisplayImageOptionsBuilder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha. EXIF orientation is
        // honoured when decoding.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(defaultBitmapDisplayer());
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        return builder;
    }

    private static DisplayImageOptions.Builder getDefaultOptionsBuilder() {
        // A new builder is returned on every call, so callers can change it without affecting
        // other requests.
        return defaultDisplayImageOptionsBuilder();
    }
    
    private static int getThreadPoolSize() {
        // The thread count is one less than the core count, with a floor of 3. For example, 8
        // cores give 7 threads and 2 cores give 3.
        int threadPoolSize = Runtime.getRuntime().availableProcessors() - 1;
        return threadPoolSize > 3 ? threadPoolSize : 3;
    }

    private void appendCompatOption(Context context, DisplayImageOptions.Builder builder) {
        appendCompatOption(context, builder, 480);
    }

    // Scales down drawables decoded for a higher density than the screen's.
    private void appendCompatOption(Context context, DisplayImageOptions.Builder builder, int inDensity) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inDensity = inDensity;
        // With inScaled set, the bitmap is decoded at inTargetDensity/inDensity of its size. On a
        // 320 dpi screen a 480 dpi source is scaled by 320/480 = 2/3.
        opts.inScaled = true;

        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            opts.inTargetDensity = metrics.densityDpi;
        }

        // Scaling options are installed only when the source density exceeds the target. A screen
        // of 480 dpi or more keeps the default decoding options, so images are never enlarged this
        // way.
        if (opts.inDensity > opts.inTargetDensity) {
            builder.decodingOptions(opts);
        }
    }


    // Loads an image and falls back to the backup hosts of its url when a load fails.
    private static class FallbackLoadingListener implements ImageLoadingListener {
        /**
         * Set only by displayImage. When it is null, loadNextImage takes the view-less loadImage
         * path.
         */
        private ImageViewAware mImageView;
        /**
         * Backup urls from HostSwitcher for the initial url. Each attempt takes the next one and
         * failures are marked on it.
         */
        private UrlList mUrlList;
        /**
         * Options reused for every retry, with the displayer already replaced by
         * CacheStateDisplayer.
         */
        private DisplayImageOptions.Builder mOptionBuilder;
        /**
         * Nulled after the first final outcome, so the caller hears at most one result per
         * request, and intermediate failures that are retried stay silent.
         */
        private ImageLoadCallback mLoadCompleteListener;
        private ImageSize mImageSize;
        private ImageLoader mLoaderImpl;
        /**
         * Written by CacheStateDisplayer. True when the bitmap did not come from the network.
         */
        private boolean mCached = false;
        private String mCurrentUrl = null;
        private String mInitialUrl = null;
        private HostSwitcher mHostSwitcher;

        FallbackLoadingListener(ImageLoader loader, HostSwitcher hostSwitcher) {
            mLoaderImpl = loader;
            mHostSwitcher = hostSwitcher;
        }

        public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadCallback l) {
            mImageView = new ImageViewAware(imageView);
            loadImageImpl(uri, options, l);
        }
        
        public void loadImage(String uri, ImageSize imageSize, ImageLoadCallback l) {
            mImageSize = imageSize;
            loadImageImpl(uri, null, l);
        }

        private void loadImageImpl(String url, DisplayImageOptions opts, ImageLoadCallback l) {
            mLoadCompleteListener = l;
            mInitialUrl = url;
            // The url list is resolved before any attempt, because loadNextImage always reads from
            // it.
            mUrlList = mHostSwitcher.backupUrlList(url);

            DisplayImageOptions defaultOptions;
            if (opts == null) {
                mOptionBuilder = getDefaultOptionsBuilder();
                defaultOptions = mOptionBuilder.build();
            } else {
                defaultOptions = opts;
                // The caller's options are copied into a builder so that swapping the displayer
                // does not change the object they passed.
                mOptionBuilder = new DisplayImageOptions.Builder().cloneFrom(defaultOptions);
            }
            // The original displayer, or the default SimpleBitmapDisplayer, still draws the
            // bitmap. The wrapper only records where it came from.
            BitmapDisplayer wrappedDisplayer = defaultOptions.getDisplayer();
            CacheStateDisplayer cacheStateDisplayer = this.new CacheStateDisplayer(wrappedDisplayer);
            mOptionBuilder.displayer(cacheStateDisplayer);
            loadNextImage();
        }

        private void loadNextImage() {
            // Each attempt applies the webp rewrite to the next backup url, so mCurrentUrl is the
            // exact uri the library loads and later reports as imageUri.
            mCurrentUrl = toWebpUrl(mUrlList.nextUrl());
            if (mImageView == null) {
                // No options are passed here, so the library's configured defaults apply and
                // CacheStateDisplayer never runs. mCached then stays false, and every success is
                // marked on the url list.
                mLoaderImpl.loadImage(mCurrentUrl, mImageSize, FallbackLoadingListener.this);
            } else {
                mLoaderImpl.displayImage(mCurrentUrl, mImageView, mOptionBuilder.build(), FallbackLoadingListener.this);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            logLoadError(
                "onLoadingFailed: Initial Url: " + mInitialUrl + " Current Url:" + mCurrentUrl + " imageUri: "
                    + imageUri + " failReason: " + failReason);

            if (failReason != null) {
                String reasonDetail = " failReason: type =" + failReason.getType();
                if (failReason.getCause() != null) {
                    reasonDetail = reasonDetail + "; Throwable = " + failReason.getCause().getClass();
                }
            }

            // The failure is recorded against the uri that failed before the next host is chosen.
            // When none are left, the caller gets false with the initial url rather than the last
            // one tried.
            mUrlList.markUrlLoadFail(imageUri, failReason.getCause());
            if (mUrlList.hasNextUrl()) {
                loadNextImage();
            } else {
                if (mLoadCompleteListener != null) {
                    mLoadCompleteListener.onLoadComplete(false, null, mInitialUrl);
                }
                mLoadCompleteListener = null;
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mLoadCompleteListener != null) {
                // Success reports mCurrentUrl, the rewritten backup url that actually loaded,
                // whereas failure and cancellation report mInitialUrl.
                mLoadCompleteListener.onLoadComplete(true, loadedImage, mCurrentUrl);
            }

            // Only a load fetched from the network marks the host as working, since a cache hit
            // says nothing about it.
            if(!mCached) {
                mUrlList.markUrlLoadSuccess(imageUri);
            }
            mLoadCompleteListener = null;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancellation does not move on to another host. It ends the request like a final
            // failure.
            if (mLoadCompleteListener != null) {
                mLoadCompleteListener.onLoadComplete(false, null, mInitialUrl);
            }
            mLoadCompleteListener = null;
        }
        
        // Records whether the image came from a cache before delegating to the wrapped displayer.
        class CacheStateDisplayer implements BitmapDisplayer {
        	BitmapDisplayer mWrappedDisplayer;
            
        	CacheStateDisplayer(BitmapDisplayer wrappedDisplayer) {
                mWrappedDisplayer = wrappedDisplayer;
            }
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            	// Memory and disk cache loads count as cached. The library's display task calls
            	// the displayer before the completion callback, so onLoadingComplete sees this
            	// flag.
            	setCached(FallbackLoadingListener.this, loadedFrom != LoadedFrom.NETWORK);
                if (mWrappedDisplayer != null) {
                	mWrappedDisplayer.display(bitmap, imageAware, loadedFrom);
                }
            }
        }
        
        static void setCached(FallbackLoadingListener listener , boolean cached) {
        	// Lets the inner displayer update the outer listener's flag through an explicit
        	// reference.
        	listener.mCached = cached;
        }
    }

	
	static String toWebpUrl(String url) {
        // Package-level access to the same rewrite used by getCachePath.
        return webpUrlWithUrl(url);
    }

    // Asks the OSS image service for a webp version of http(s) urls.
    private static String webpUrlWithUrl(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }
        
        if (url.startsWith("http:") || url.startsWith("https")) {
            int pos = url.indexOf('?');
            if (pos >= 0) {
                // The query including its '?' is kept so indexes found in it can be mapped back
                // onto the full url.
                String param = url.substring(pos);
                // Only the process parameter itself is searched for an existing webp format.
                int posOssConn = param.indexOf("x-oss-process=image");
                if (posOssConn >= 0) {
                    param = param.substring(posOssConn);
                    int posEnd = param.indexOf('&');
                    if (posEnd >= 0) {
                        param = param.substring(0, posEnd);
                    }
                    if (param.contains("/format,webp")) {
                        return url;
                    }
                    else {
                        // insertPos is the end of the process parameter in the full url. For
                        // ?x-oss-process=image/resize,w_100&t=1, pos is at '?', posOssConn is 1
                        // and param is x-oss-process=image/resize,w_100, so /format,webp lands
                        // just before &t=1.
                        int insertPos = pos + posOssConn + param.length();
                        return url.substring(0, insertPos) + "/format,webp" + url.substring(insertPos);
                    }
                }
                else {
                    // A query without a process parameter gains a new one: ?w=1 becomes
                    // ?w=1&x-oss-process=image/format,webp.
                    return url + "&x-oss-process=image/format,webp";
                }
            }
            return url + "?x-oss-process=image/format,webp";
        }
        else {
            return url;
        }
    }

    @Override
    public void loadImageOSS(String url, int width, int height, int scaleMode, int cornerRadius, ImageLoadCallback l) {
        // Parameters are added only when at least one of width, height or scale mode is set (-1
        // means unset) and the url has no query yet. A corner radius on its own adds nothing.
        if (!(width == -1 && height == -1 && height == -1 && scaleMode == -1) && !url.contains("?")) {
            // Any value over 4096 drops all processing, and the bare url is loaded.
            if (width > 4096 || height > 4096 || cornerRadius > 4096) {
                loadImageImpl(url, null, l);
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?x-oss-process=image");
            // For example, width 200, height 100, fill mode and radius 8 give
            // url?x-oss-process=image/resize,w_200,h_100,m_fill/rounded-corners,r_8. The
            // listener's rewrite then appends /format,webp.
            if (width != -1) {
                sb.append("/resize,w_" + width);
            }
            if (height != -1) {
                // Height either joins an existing resize step as ,h_ or starts one.
                if (sb.indexOf("/resize") == -1) {
                    sb.append("/resize,h_" + height);
                }
                else {
                    sb.append(",h_" + height);
                }
            }

            if (scaleMode != -1) {
                // A scale mode without a size still needs a resize step to attach to.
                if (sb.indexOf("/resize") == -1) {
                    sb.append("/resize");
                }
                // A value matching none of the mode constants leaves only the bare /resize.
                switch (scaleMode) {
                    case SCALE_LFIT_MODE : {
                        sb.append(",m_lfit");
                        break;
                    }
                    case SCALE_MFIT_MODE : {
                        sb.append(",m_mfit");
                        break;
                    }
                    case SCALE_FILL_MODE : {
                        sb.append(",m_fill");
                        break;
                    }
                    case SCALE_PAD_MODE : {
                        sb.append(",m_pad");
                        break;
                    }
                    case SCALE_FIXED_MODE : {
                        sb.append(",m_fixed");
                        break;
                    }
                }
            }
            if (cornerRadius != -1) {
                sb.append("/rounded-corners,r_" + cornerRadius);
            }
            loadImageImpl(sb.toString(), null, l);
        }
        else {
            loadImageImpl(url, null, l);
        }
    }


    @Override
    public void loadImageOSS(String url, int width, int height, ImageLoadCallback l) {
        // -1 marks scale mode and corner radius as unset.
        loadImageOSS(url, width, height, -1, -1, l);
    }

    @Override
    public void loadImageOSS(String url, ImageLoadCallback l) {
        // With everything -1 no processing is added, and only the webp rewrite changes the url.
        loadImageOSS(url, -1, -1, -1, -1, l);
    }
    private static class HttpImageDownloader extends BaseImageDownloader {
        private HttpEngine mHttpEngine;

        HttpImageDownloader(Context context, HttpEngine httpEngine) {
            super(context);
            mHttpEngine = httpEngine;
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return mHttpEngine.downloadInputStreamWithException(imageUri);
        }

        HttpImageDownloader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
            // This constructor fetches its own HttpEngine from the application context instead of
            // taking one.
            mHttpEngine = HttpEngine.getHttpEngine(context.getApplicationContext());
        }
    }
}
