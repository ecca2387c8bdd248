/*
 * Toolbar button callbacks; FavoriteMusicFragment requires its parent to implement them and passes
 * them to the layout.
 */
package app.favorite

interface KaraokeToolbarListener {
    fun onBackClicked()

    fun onMenuClicked()

    fun onSearchClicked()

    fun onHomeClicked()

    fun onCloseClicked()
}
