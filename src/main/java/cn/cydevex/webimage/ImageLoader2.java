/*
 * Contract for an image loading service. init takes a context and config, and images are then
 * fetched by URL or resource id in one of three ways: synchronously as a Bitmap, asynchronously
 * through ImageLoadCallback, or straight into an ImageView. Overloads add target size, scale mode
 * and quality, placeholders, rounded or circular shapes, and a post-processing step. getCachePath
 * maps an image URL to its cache location.
 */
package cn.cydevex.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader2 {
    /* 图片加载时的配置信息*/
    interface ImageLoaderConfig {
    }

    /* 拉伸模式**/
    int SCALE_LFIT_MODE = 1;
    /**
     * These scale-mode ints, 1 through 5 counting the one above, are the values for the scaleMode
     * argument of loadImageOSS.
     */
    int SCALE_MFIT_MODE = 2;
    int SCALE_FILL_MODE = 3;
    int SCALE_PAD_MODE = 4;
    int SCALE_FIXED_MODE = 5;

    /* 加载回调，并对图片的异步加载结果进行进一步处理*/
    interface ImageLoadCallback {
        /**
         * Reports whether the load succeeded, the resulting bitmap and the requested url.
         */
        void onLoadComplete(boolean success, Bitmap bitmap, String url);
    }

    /* 图片的后续处理*/
    interface ImagePostProcessor {
        /**
         * Receives the loaded bitmap and returns the one to display.
         */
        Bitmap process(Bitmap bitmap);
    }

    /* 初始化操作*/
    void init(Context context, ImageLoaderConfig config);

    Bitmap loadImageSync(String url);

    void loadImage(String url, int width, int height, ImageLoadCallback callback);

    void loadImage(String url, ImageLoadCallback callback);

    /**
     * Full OSS overload; the shorter ones drop scale mode and quality, or the size as well.
     */
    void loadImageOSS(String url, int width, int height, int scaleMode, int quality, ImageLoadCallback callback);

    void loadImageOSS(String url, int width, int height, ImageLoadCallback callback);

    void loadImageOSS(String url, ImageLoadCallback callback);

    void displayImage(String url, ImageView view);

    void displayImage(String url, ImageView view, int placehodler);

    void displayImage(String url, ImageView view, ImageLoadCallback callback);

    void displayCompatImage(String url, ImageView view);

    void displayCompatImage(String url, ImageView view, int placehodler);

    void displayCompatImage(String url, ImageView view, ImageLoadCallback callback);

    void displayRoundedBitmap(String url, ImageView view, int radius);

    void displayHighqualityRoundedImage(String url, ImageView view, int radius, ImageLoadCallback callback);

    void displayRoundedBitmap(String url, ImageView view, int radius, ImageLoadCallback callback);

    void displayPostProcessImage(String url, ImageView view, ImagePostProcessor postProcessor);

    void displayCircleImage(String url, ImageView view, int radius);

    void displayCircleImage(String url, ImageView view, int placeholderDrawable, int borderColor, int borderWidth);

    void displayLocalImage(int resId, ImageView view);

    Bitmap loadLocalImage(int resId, int maxWidth, int maxHeight);

    void displayCompatLocalImage(int resId, ImageView view);

    Bitmap loadLocalCompatImage(Context context, int resId);

    void displayCompat4xLocalImage(int resId, ImageView view);

    Bitmap loadLocalCompat4xImage(Context context, int resId);

    String getCachePath(String imageUrl);
}
