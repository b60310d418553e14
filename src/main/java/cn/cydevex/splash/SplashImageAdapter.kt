/*
 * Chooses between a splash model's vertical and iPad image or video URL by matching each asset's
 * width-to-height ratio to the screen's. Image URLs are looked up in PictureCache, and only those
 * with a cached local file count. When both qualify, their sizes are read from disk and compared
 * through findNiceRatio, whose 0 picks the plain URL and whose 1 picks the iPad one. Video ratios
 * come from bitmaps the caller supplies.
 */
package cn.cydevex.splash

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import cn.cydevex.util.DeviceUtil
import com.obvalia.image.Picture
import com.obvalia.image.PictureCache
import com.obvalia.image.PictureImpl
import com.obvalia.utils.extension.getScreenHeight
import com.obvalia.utils.extension.getScreenWidth
import kotlin.math.abs

/*
    按照 SplashModel 的分辨率来解析
    根据手机的适配情况解析图片地址
 */
class SplashImageAdapter(val context: Context) : SplashUrlAdapter {

    val isOver7d5InchDevice = DeviceUtil.isOver7d5InchDevice(context)

    /**
     * Width over height in pixels, read once at construction, so a later rotation is not
     * reflected; a 1080x1920 portrait screen gives 0.5625.
     */
    val ratioDevice = 1.0f * getScreenWidth(context) / getScreenHeight(context)

    /*
    1、优先返回最匹配的那个地址
    2、只有一个有缓存的情况，优先返回有缓存的那个
    3、两个都没缓存的情况，返回 null
     */
    override fun adaptImageUrl(model: SplashModel?): String? {
        model ?: return null
        val pictureV = getPicture(model.image_url)
        val pictureH = getPicture(model.image_url_ipad)
        if (!picAvailable(pictureV) && !picAvailable(pictureH)) {
            return null
        }
        if (!picAvailable(pictureV) && picAvailable(pictureH)) {
            return model.image_url_ipad
        }
        if (picAvailable(pictureV) && !picAvailable(pictureH)) {
            return model.image_url
        }
        // Both pictures passed picAvailable above, so the !! assertions hold here.
        return if (computeResult(pictureV!!, pictureH!!) == 0) {
            model.image_url
        } else {
            model.image_url_ipad
        }
    }

    override fun adaptVideoUrl(
        model: SplashModel?,
        bitmapV: Bitmap?,
        bitmapH: Bitmap?
    ): String? {
        model ?: return null
        // Without both bitmaps there is nothing to compare, so the iPad video URL is returned.
        if (bitmapV == null || bitmapH == null) {
            return model.video_url_ipad
        }
        val ratioV = bitmapV.width.toFloat() / bitmapV.height
        val ratioH = bitmapH.width.toFloat() / bitmapH.height
        return if (findNiceRatio(ratioV, ratioH, ratioDevice) == 0) {
            model.video_url
        } else {
            model.video_url_ipad
        }
    }

    fun picAvailable(p: Picture?): Boolean {
        return p?.cachePath() != null && p.hasLocalFile()
    }

    private fun computeResult(pictureV: Picture, pictureH: Picture): Int {
        val bitmapWH = getBitmapWH(pictureV.cachePath())
        val ratioV = 1.0f * bitmapWH.first / bitmapWH.second
        val bitmapWH2 = getBitmapWH(pictureH.cachePath())
        val ratioH = 1.0f * bitmapWH2.first / bitmapWH2.second
        return findNiceRatio(
            ratioV,
            ratioH,
            ratioDevice
        )
    }

    fun getBitmapWH(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so the file's dimensions are read without allocating pixel
        // memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return Pair(options.outWidth, options.outHeight)
    }

    private fun getPicture(url: String): Picture? {
        return if (!TextUtils.isEmpty(url)) {
            PictureCache.instance().getPicture(
                context.applicationContext,
                PictureImpl.Type.kOrdinaryUri, url
            )
        } else {
            null
        }
    }

    /**
     * Callers pass (first ratio, second ratio, device ratio), so the last parameter holds the
     * device's ratio. It returns 0 only when the device ratio is strictly closer to the first
     * ratio. With a device ratio of 0.5625, a first ratio of 0.5625 and a second of 0.75, the
     * distances are 0 and 0.1875, giving 0; equal distances give 1.
     */
    fun findNiceRatio(ratio: Float, ratioV: Float, ratioH: Float): Int {
        return if (abs(ratioH - ratio) < abs(ratioH - ratioV)) {
            0
        } else {
            1
        }
    }

    val horizontalScreen: Boolean
        get() {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
}
