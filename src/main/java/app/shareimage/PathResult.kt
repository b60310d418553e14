/*
 * ShareResult holding a file path or content URI string, possibly null.
 */
package app.shareimage

data class PathResult (val path:String? = null):ShareResult()
