package app.karaoke.viewmodel

/**
 * Marks a fragment that owns the MusicViewModel its karaoke child screens share: each child walks up
 * its parents to the nearest FavoriteHost and takes the view model from its store.
 */
interface FavoriteHost
