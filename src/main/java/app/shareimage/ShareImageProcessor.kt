/*
 * Turns a bitmap into a form a share can take: the bitmap itself, a PNG file path, or a content
 * URI string. It also copies existing images to fixed names. Every file goes into the wx directory
 * from ifNoTargetPathCreated as weixin.png, qq.png or sina.png. Each call deletes the old file
 * first, so a later call overwrites what an earlier returned path points at. handleWXSharePicture
 * and handleWXSharePictureForJ choose the form from the getShareFlag bits.
 */
package app.shareimage

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.obvalia.utils.PathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

/**
 * 此类用于将图片处理成适合微信分享
 */
object ShareImageProcessor {

    // android 版本信息
    private var androidVersion : Int? = android.os.Build.VERSION.SDK_INT
    // android 版本不低于 R 的标记
    private const val ANDROID_BIG_THAN_R = 2

    // 微信版本7.0.13 对应的版本号
    private const val WX_7_0_13 = 0x27000D00
    // 微信版本不低于 7.0.13 的标记
    private const val WX_BIG_THAN_7013 = 1

    // bitmap 的大小大于800k
    private const val BITMAP_BIG_THAN_800K = 4

    /**
     * 根据微信版本和图片大小 定义的分享模式
     * 7 使用自己的fileProvider
     */
    private fun getShareFlag(bitmap: Bitmap,wxVersion:Int):Int{
        // Bits are 4 for BITMAP_BIG_THAN_800K, 2 for ANDROID_BIG_THAN_R and 1 for
        // WX_BIG_THAN_7013, so flag lies in 0..7. A 1080x1920 ARGB_8888 bitmap uses 8,294,400
        // bytes, which is over 819,200, giving 4. With wxVersion at least WX_7_0_13 and SDK level
        // R or newer, it reaches 7.
        var flag = 0

        val bitmapSize  = bitmapSize(bitmap)

        if (bitmapSize > 800*1024) {
            flag = flag or BITMAP_BIG_THAN_800K
        }
        // 微信版本不低于7.0.13
        if (wxVersion >= WX_7_0_13) {
            flag = flag or WX_BIG_THAN_7013
        }
        // androidVersion is nullable, so the R bit is set only when it holds a value.
        androidVersion?.apply {
            if (this>= Build.VERSION_CODES.R){
                // 安卓版本不低于R
                flag = flag or ANDROID_BIG_THAN_R
            }
        }
        val bitmapSize2  = bitmapSize(bitmap)
        Log.d("xpj", "android version : $androidVersion bitmap size : $bitmapSize2 wx version: $wxVersion flag is : $flag")
        return flag
    }

    /**
     * 根据具体条件，将bitmap变成适合的resource
     */
    fun handleWXSharePicture(ctx:Context,bitmap: Bitmap,wxVersion:Int):ShareResult{
        val flag = getShareFlag(bitmap,wxVersion)
        // Flags 0 to 3 (bitmap at most 800 KiB) keep the bitmap. Flags 4 to 6 write weixin.png and
        // return its path. Only 7 returns a content URI for that file. A failed write gives a null
        // path and so a null URI.
        return when(flag){
            0,1,2,3 -> BitmapResult(bitmap)
            4,5,6 -> PathResult(bitmap2Path(bitmap))
            7 -> PathResult(getWXFileUriByPath(ctx,bitmap2Path(bitmap)))
            else -> PathResult(bitmap2Path(bitmap))
        }
    }


    fun handleWXSharePictureForJ(ctx:Context,bitmap: Bitmap?,wxVersion:Int):JavaShareResult{
        // A null bitmap returns JavaBitmapResult(null) before any flag or file work; otherwise the
        // mapping matches handleWXSharePicture with the Java result types.
        val killNPE = bitmap ?: run {
            Log.d("xpj", "bitmap is null")
            return JavaBitmapResult(null)
        }
        val flag = getShareFlag(killNPE,wxVersion)
            return  when(flag){
                0,1,2,3 ->JavaBitmapResult(killNPE)
                4,5,6 -> JavaPathResult(bitmap2Path(killNPE))
                7 -> JavaPathResult(getWXFileUriByPath(ctx,bitmap2Path(killNPE)))
                else -> JavaPathResult(bitmap2Path(killNPE))
            }
    }


    // 将图片处理位path
    private fun bitmap2Path(bitmap: Bitmap):String?{
        val newPath : File = File(ifNoTargetPathCreated(), "weixin.png")
        if (newPath.exists()){
            newPath.delete()
        }
        val bitmapSize  = bitmapSize(bitmap)


        Log.d("xpj", "bitmap2Path bitmap size is : $bitmapSize bitmap info: "+bitmap.width+" "+bitmap.height)
        // Quality is 100 below 10,485,760 bytes and shrinks with size above that. For example,
        // 20,971,520 bytes gives 10,475,520/20,971,520*100-1 = 48.95, truncated to 48.
        return bitmap2Png(bitmap,newPath,
            if (bitmapSize>=10*1024*1024) (10*1024*1023.0/bitmapSize*100-1).toInt() else 100
        )

    }

    /**
    * 图片占用的字节数
    */
    private fun bitmapSize(bitmap: Bitmap):Int{
        return bitmap.allocationByteCount
    }
    /**
     * quality﹕质量压缩，其中100为不压缩
     */
    private fun bitmap2Png(bitmap: Bitmap,file: File, quality:Int):String?{
        // The absolute path is returned after compress, flush and close. An IOException is logged
        // and yields null; other exceptions propagate.
        var fos :FileOutputStream? = null
        try {
            val start = System.currentTimeMillis()

            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)
            fos.flush()
            fos!!.close()
            val cost = System.currentTimeMillis() - start
            Log.d("xpj", "target quality: $quality file length: ${file.length()} last: ${file.lastModified()} use time: $cost")
            return file.absolutePath
        } catch (e: IOException) {
            Log.d("xpj", "bitmap2Png compress bitmap fail.")
        } finally {
            if (fos!=null) {
                fos!!.close()
            }
        }

        return null
    }


    /**
     * 复制单个文件
     *
     * @param newPathFile 复制后的文件
     * @param oldPathFile 原文件
     */
    @Throws(IOException::class)
    private fun copyFile(newPathFile: File, oldPathFile: File) {
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        // An IOException is printed and logged, not rethrown, so callers check the target's
        // existence and length afterwards.
        try {
            fis = FileInputStream(oldPathFile)
            fos = FileOutputStream(newPathFile)
            inChannel = fis?.channel
            outChannel = fos?.channel
            inChannel?.transferTo(0, inChannel!!.size(), outChannel)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("xpj", "copyFile compress bitmap fail.")
        } finally {
            fis?.close()
            inChannel?.close()
            fos?.close()
            outChannel?.close()
        }
    }

    /**
     * 文件大小
     */
    private fun fileSize(file: File):Long{
        if (!file.exists()){
            return 0
        }
        return file.length()
    }

    /**
     * 根据文件获取uri
     */
    private fun getWXFileUri(context: Context, file: File): String?{
        if (!file.exists()) return null

        // The authority is the package name plus .provider, so a FileProvider with that authority
        // whose paths cover the wx directory must be declared, or getUriForFile throws
        // IllegalArgumentException. Read access is granted to the fixed receiving package, and the
        // return inside run exits the method.
        val contentUri: Uri
        context.run {
            contentUri =  FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return  contentUri.toString()
        }

    }

    private fun getWXFileUriByPath(context: Context,path:String?):String?{
        // A null path, as from a failed bitmap2Path, yields null.
        path?.apply {
            return getWXFileUri(context,File(this))
        } ?: return null
    }

    /**
     * 专用于qq分享
     */
    @Throws(IOException::class)
    fun adjustQQShare(source:String):String?{

        val fromPath : File= File(source)
        if (!fromPath.exists()) {
            Log.e("xpj", "adjustQQShare the path $source not exist")
            return null
        }
        val newPath : File = File(ifNoTargetPathCreated(), "qq.png")
        if (newPath.exists()){
            newPath.delete()
        }
        val start = System.currentTimeMillis()
        copyFile(newPath,fromPath)
        val cost = System.currentTimeMillis() - start
        Log.d("xpj", " copy file use time $cost last: ${newPath.lastModified()}")
        // Checked here because copyFile swallows its IOExceptions and may leave an empty or
        // missing qq.png.
        return if (newPath.exists()&&newPath.length()>0) newPath.absolutePath else null
    }

    @Throws(IOException::class)
    fun adjustSinaShare(source:String):String?{

        // Same steps as adjustQQShare, but into sina.png, so the two outputs never overwrite each
        // other.
        val fromPath : File= File(source)
        if (!fromPath.exists()) {
            Log.e("xpj", "adjustSinaShare the path $source not exist")
            return null
        }
        val newPath : File = File(ifNoTargetPathCreated(), "sina.png")
        if (newPath.exists()){
            newPath.delete()
        }
        val start = System.currentTimeMillis()
        copyFile(newPath,fromPath)
        val cost = System.currentTimeMillis() - start
        Log.d("xpj", " copy file use time $cost last: ${newPath.lastModified()}")
        return if (newPath.exists()&&newPath.length()>0) newPath.absolutePath else null
    }


    /**
     * 如果需要分享是path，将bitmap放在微信的临时文件中
     */
    fun adjustWeixinSharePicture(ctx:Context,origin: Bitmap):String?{
        val newPath : File= File(ifNoTargetPathCreated(), "weixin.png")
        if (newPath.exists()){
            newPath.delete()
        }
        val bitmapSize  = bitmapSize(origin)


        Log.d("xpj", "adjustWeixinSharePicture bitmap size is : $bitmapSize bitmap info: ${origin.width} ${origin.height}")
        // Uses the same quality rule and the same weixin.png as bitmap2Path, but with no size or
        // version check. A URI comes back only if the PNG write returned a path.
        if (bitmap2Png(origin,newPath,
                if (bitmapSize>=10*1024*1024) (10*1024*1023.0/bitmapSize*100-1).toInt() else 100
            )!=null){
            return getWXFileUri(ctx,newPath)
        }
        return null


    }

    fun copyQQ2NewPath(origin: String){


    }

    fun createQQBitmapPath(bitmap: Bitmap):String?{
        val newPath : File= File(ifNoTargetPathCreated(), "qq.png")
        if (newPath.exists()){
            newPath.delete()
        }

        // 0x64 is 100, the uncompressed quality, whatever the bitmap size. qq.png is shared with
        // adjustQQShare, so each replaces the other's output.
        return bitmap2Png(bitmap,newPath,0x64)
    }

    fun ifNoTargetPathCreated():String{
        val pathManager = PathManager.instance()
        val fileCacheDir = pathManager.fileCacheDir()
        val dir :File= File(fileCacheDir+ File.separator +"wx")
        // Creates the directory when absent or not a directory; the path is returned whether or
        // not mkdirs succeeds.
        if (!dir.exists() || !dir.isDirectory) {
            dir.mkdirs()
        }

        return dir.absolutePath
    }


    /**
     * test of share result using sealed class
     */
    fun test(result: ShareResult) {


        // Results other than these two types print nothing.
        when (result) {
            is BitmapResult -> println("kotlin bitmap can use")
            is PathResult -> println("kotlin path")
        }
    }
}
