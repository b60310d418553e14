package imageloader;

import cn.cydevex.webimage.ImageLoader2;
import cn.cydevex.webimage.UniversalImageLoader;

/** Hands the web pages' parts the app's image loader. */
public class ImageLoaderHolder {
    private static final ImageLoaderHolder sInstance = new ImageLoaderHolder();

    public static ImageLoaderHolder getInstance() {
        return sInstance;
    }

    public ImageLoader2 getImageLoader() {
        return UniversalImageLoader.getInstance();
    }
}
