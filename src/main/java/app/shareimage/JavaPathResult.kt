/*
 * JavaShareResult holding a file path or content URI string, possibly null.
 */
package app.shareimage

data class JavaPathResult (val path:String? = null):JavaShareResult(){

}
