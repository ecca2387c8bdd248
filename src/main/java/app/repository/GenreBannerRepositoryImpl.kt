/*
 * Loads the genre banner through the home API and holds the latest result in one shared state
 * flow. Both refreshing and observing call the same fetch. Fetching swaps the stored genre and
 * banner together. Observers see only values whose genre matches their own, and an error result
 * throws a server exception.
 */
package app.repository

import app.api.HomeApi
import javax.inject.Inject
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

class GenreBannerRepositoryImpl @Inject constructor(
    private val dataSource: HomeApi
) : GenreBannerRepository {
    /**
     * The default genre of -1 and null banner stand for "nothing fetched yet".
     */
    private data class GenreBannerStream(
        val genreId: Int = -1,
        val genreBanner: GenreBanner? = null
    )

    private val state = MutableStateFlow(GenreBannerStream())

    override suspend fun refreshGenreBanner(genreId: Int) {
        fetchGenreBanners(genreId)
    }

    /**
     * The fetch runs before collection, so a failed request throws and no value is emitted.
     */
    override fun observeGenreBanner(genreId: Int): Flow<GenreBanner?> = flow {
        fetchGenreBanners(genreId)
        // The state holds one genre at a time. Fetching genre 2 hides updates from an observer of
        // genre 1.
        state.collect { stream ->
            if (stream.genreId == genreId) {
                emit(stream.genreBanner)
            }
        }
    }

    private suspend fun fetchGenreBanners(genreId: Int) {
        when (val response = dataSource.fetchGenreBanners(genreId)) {
            is ApiResult.Error -> throw response.toServerException()
            is ApiResult.Success -> with(response.data) {
                // Only the first banner is kept. An empty list stores null.
                state.emit(GenreBannerStream(genreId, banners.firstOrNull()))
            }
        }
    }
}
