/*
 * Contract for refreshing a genre's banner by id and observing it as a flow that may emit null.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import kotlinx.coroutines.flow.Flow

interface GenreBannerRepository {
    suspend fun refreshGenreBanner(genreId: Int)
    fun observeGenreBanner(genreId: Int): Flow<GenreBanner?>
}
