/*
 * Declares a contract to refresh genre stories, stream one genre's story, and check whether it has
 * any.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.GenreStory
import kotlinx.coroutines.flow.Flow

interface GenreStoryRepository {
    suspend fun refresh()

    fun getGenreStoryStream(genreId: Int): Flow<GenreStory?>

    fun hasStories(genreId: Int): Boolean
}
