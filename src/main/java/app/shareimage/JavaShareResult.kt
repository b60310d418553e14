package app.shareimage

/**
 * The Java side's ShareResult: JavaBitmapResult or JavaPathResult.
 */
abstract class JavaShareResult
