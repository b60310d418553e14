package app.sharecard

/**
 * A row of the share-to-class list: a group to share into, or the loading footer.
 */
interface CardShareResult
