/*
 * JavaShareResult counterpart of BitmapResult, holding a nullable bitmap.
 */
package app.shareimage

import android.graphics.Bitmap

data class JavaBitmapResult(val bitmap: Bitmap? = null):JavaShareResult() {

}
