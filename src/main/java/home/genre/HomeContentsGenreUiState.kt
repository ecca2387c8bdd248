/*
 * Holds optional banner, story and upcoming-live sections for a genre home tab, each defaulting to
 * null.
 */
package home.genre

import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeUpcomingLives

data class HomeContentsGenreUiState(
    val banner: GenreBanner? = null,
    val story: Story? = null,
    val upcoming: Upcoming? = null
) {
    /**
     * Binds the lives to their HomeTitle, so this section is never present without its title.
     */
    data class Upcoming(
        val homeUpcomingLives: HomeUpcomingLives,
        val homeTitle: HomeTitle
    )

    data class Story(
        val homeStories: HomeStories,
        val homeTitle: HomeTitle
    )
}
