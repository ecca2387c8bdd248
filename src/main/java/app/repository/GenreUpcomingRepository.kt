/*
 * Declares per-genre operations to refresh and fetch upcoming data and to stream it as nullable
 * values.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.GenreUpcoming
import kotlinx.coroutines.flow.Flow

interface GenreUpcomingRepository {
    suspend fun refreshUpcoming(genreId: Int)
    fun getUpcomingStream(genreId: Int, doFetch: Boolean): Flow<GenreUpcoming?>
    suspend fun fetchUpcoming(genreId: Int)
}
