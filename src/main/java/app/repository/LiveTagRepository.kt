/*
 * Pairs server calls that search, update and load live tags with an in-memory tag selection,
 * readable as a plain list or observed through selectedTagsFlow.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LiveTags
import kotlinx.coroutines.flow.StateFlow

interface LiveTagRepository {
    suspend fun searchLiveTag(word: String = ""): List<String>
    suspend fun updateLiveTags(liveId: Int?, tags: List<String>)
    suspend fun loadLiveTags(): LiveTags

    val selectedTagsFlow: StateFlow<List<String>>
    val selectedTags: List<String>
    fun resetSelectedTags()
    fun addSelectedTag(tag: String)
    fun removeSelectedTag(tag: String)
}
