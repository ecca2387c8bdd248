/*
 * Caches genre stories fetched from the home API and shares them through a replaying shared flow.
 * getGenreStoryStream emits one null and ends when the refresh flag or the story setting is off.
 * Otherwise it fetches once if the cache is empty, then emits the matching genre's story from each
 * published list. fetchStory replaces the cache and publishes it under a mutex, and throws on an
 * API error.
 */
package app.repository

import app.api.HomeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.GenreStory
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.SettingsPref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GenreStoryRepositoryImpl(
    private val dataSource: HomeApi,
    private val settingsPref: SettingsPref,
) : GenreStoryRepository {
    override suspend fun refresh() {
        fetchStory()
    }

    private var genres = emptyList<GenreStory>()
    /**
     * replay = 1 hands the latest list to collectors that subscribe after a fetch has already
     * happened.
     */
    private val genreStoryChannel: MutableSharedFlow<List<GenreStory>> = MutableSharedFlow(replay = 1)
    private val fetchMutex = Mutex()

    override fun getGenreStoryStream(genreId: Int): Flow<GenreStory?> = flow {
        val shouldRefresh = dataSource.shouldRefreshHome()
        val visibleStory = settingsPref.visibleStory().get()
        if (!shouldRefresh || !visibleStory) {
            emit(null)
            return@flow
        }

        val needFetch = fetchMutex.withLock {
            genres.isEmpty()
        }
        if (needFetch) {
            fetchStory()
        }

        // This collect does not finish, so the stream keeps emitting after each refresh, and emits
        // null when no story matches the genre.
        genreStoryChannel.collect { stories ->
            emit(stories.find { it.genreId == genreId })
        }
    }

    override fun hasStories(genreId: Int): Boolean {
        return genres.find { it.genreId == genreId } != null
    }

    private suspend fun fetchStory() {
        when (val res = dataSource.fetchStory()) {
            is ApiResult.Success -> {
                fetchMutex.withLock {
                    genres = res.data.pickupOnLives
                    genreStoryChannel.emit(genres)
                }
            }
            is ApiResult.Error -> throw res.toServerException()
        }
    }
}
