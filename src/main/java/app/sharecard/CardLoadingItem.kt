package app.sharecard

/**
 * The loading footer row of the share-to-class list.
 */
class CardLoadingItem : CardShareResult
