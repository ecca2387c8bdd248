package app.karaoke.viewmodel

/**
 * Marks a fragment that owns the KaraokePlayerViewModel its karaoke child screens share: each child
 * walks up its parents to the nearest one and takes the view model from its store.
 */
interface KaraokeViewModelStoreOwner
