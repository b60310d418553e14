package app.shareimage

/**
 * A picture made ready for a WeChat share: the bitmap itself (BitmapResult) or a file path or
 * content uri (PathResult).
 */
sealed class ShareResult
