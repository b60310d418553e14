package cn.cydevex.splash;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

/**
 * SplashManager consults this only when isOver7d5InchDevice is true and the screen is not
 * landscape; a null result shows nothing.
 */
public interface SplashUrlAdapter {

    /**
     * 根据 splash model 生成图片链接
     *
     * @param splashModel splash model
     * @return 图片链接
     */
    @Nullable
    String adaptImageUrl(@Nullable SplashModel splashModel);

    /**
     * 根据 splash model 生成视频链接
     *
     * @param splashModel splash model
     * @return 视频链接
     */
    @Nullable
    String adaptVideoUrl(@Nullable SplashModel splashModel, @Nullable Bitmap firstFrame, @Nullable Bitmap padFirstFrame);
}
