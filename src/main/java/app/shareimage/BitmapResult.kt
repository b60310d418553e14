/*
 * A ShareResult that carries the bitmap itself, null by default.
 */
package app.shareimage

import android.graphics.Bitmap

data class BitmapResult(val bitmap:Bitmap? = null):ShareResult()
