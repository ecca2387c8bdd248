/*
 * Caches one genre's upcoming data at a time in a shared state flow and gives each caller a flow
 * filtered to its genre id. A successful fetch replaces the entry, and an error is thrown to
 * whoever triggered the fetch.
 */
package app.repository

import app.api.HomeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.GenreUpcoming
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

class GenreUpcomingRepositoryImpl(
    private val dataSource: HomeApi
) :GenreUpcomingRepository{

    private val genreUpcomingStream: MutableStateFlow<GenreUpcomingStream> = MutableStateFlow(GenreUpcomingStream())

    override suspend fun refreshUpcoming(genreId: Int) {
        fetchGenreUpcoming(genreId)
    }

    /**
     * With doFetch false, the collector gets null first and then the cached data only if it
     * belongs to this genre. The state flow does not emit an entry equal to the previous one
     * again.
     */
    override fun getUpcomingStream(genreId: Int, doFetch: Boolean): Flow<GenreUpcoming?> = flow {
        if (doFetch) {
            fetchGenreUpcoming(genreId)
        } else {
            emit(null) // 取得しない場合はまず null を流す
        }

        genreUpcomingStream.collect(GenreUpcomingFilter(genreId, this))
    }

    override suspend fun fetchUpcoming(genreId: Int) {
        // Replaces the entry with this genre and no data, so subscribers of this genre receive
        // null.
        genreUpcomingStream.value = GenreUpcomingStream(genreId)
    }

    private suspend fun fetchGenreUpcoming(genreId: Int) {
        when (val result = dataSource.fetchGenreUpcoming(genreId)) {
            is ApiResult.Success -> genreUpcomingStream.emit(GenreUpcomingStream(genreId, result.data))
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    data class GenreUpcomingStream(
        val genreId: Int = -1,
        val genreUpcoming: GenreUpcoming? = null
    )

    private class GenreUpcomingFilter(
        private val genreId: Int,
        private val collector: FlowCollector<GenreUpcoming?>
    ) : FlowCollector<GenreUpcomingStream> {
        /**
         * Drops entries tagged with another genre id, including the initial -1 unless -1 was
         * requested.
         */
        suspend fun emitIfMatching(stream: GenreUpcomingStream) {
            if (stream.genreId == genreId) {
                collector.emit(stream.genreUpcoming)
            }
        }

        override suspend fun emit(value: GenreUpcomingStream) {
            emitIfMatching(value)
        }
    }
}
