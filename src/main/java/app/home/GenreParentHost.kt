package app.home

/**
 * The fragment that holds the home tabs; its tabs share one [HomeViewModel] through it.
 */
interface GenreParentHost
