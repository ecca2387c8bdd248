/*
 * Keeps two selections. updateLiveTags writes selectedTags, while add, remove and reset edit only
 * selectedTagsFlow. loadLiveTags copies a non-empty selectedTags into the flow, reseeding it from
 * the last saved tags. Searches with an empty word are cached after the first fetch.
 */
package app.repository

import analytics.AppLogger
import app.api.LiveTagApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveTags
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LiveTagRepositoryImpl(
    private val dataSource: LiveTagApi
) : LiveTagRepository {

    private val mutableSelectedTags = mutableListOf<String>()
    override val selectedTags: List<String> = mutableSelectedTags

    private val mutableSelectedTagsFlow = MutableStateFlow<List<String>>(emptyList())
    override val selectedTagsFlow: StateFlow<List<String>> = mutableSelectedTagsFlow

    private var searchResults = mutableListOf<String>()
    private fun getSearchResults(): List<String> = searchResults


    override suspend fun searchLiveTag(word: String): List<String> {
        // An empty word returns the cache once it is filled. A non-empty word always goes to the
        // server and is never cached.
        if (searchResults.isNotEmpty() && word.isEmpty()) return getSearchResults()

        return when (val result = dataSource.searchLiveTags(word)) {
            is ApiResult.Success -> {
                val values = result.data.liveTags.map { it.name }
                if (word.isEmpty() && getSearchResults().isEmpty()) {
                    searchResults.addAll(values)
                    getSearchResults()
                } else {
                    values
                }
            }

            is ApiResult.Error -> throw result.toServerException()
        }
    }

    /**
     * With a null liveId nothing is sent, and the tags are only stored locally. Otherwise the
     * local list is replaced only after the server accepts the tags; an Error result leaves it
     * unchanged and throws.
     */
    override suspend fun updateLiveTags(liveId: Int?, tags: List<String>) {
        if (liveId == null) {
            mutableSelectedTags.clear()
            mutableSelectedTags.addAll(tags)
            return
        }
        return when (val result = dataSource.updateLiveTags(liveId, tags)) {
            is ApiResult.Success -> {
                mutableSelectedTags.clear()
                mutableSelectedTags.addAll(tags)
                return
            }

            is ApiResult.Error -> throw result.toServerException()
        }
    }

    override suspend fun loadLiveTags(): LiveTags {
        if (selectedTags.isNotEmpty()) {
            mutableSelectedTagsFlow.value = mutableSelectedTags.toList()
        }
        // Any Exception, including the one thrown for an Error result, is logged and turned into
        // an empty LiveTags, so a failed fetch does not reach the caller.
        try {
            return when (val result = dataSource.fetchLiveTags()) {
                is ApiResult.Success -> result.data.liveTags
                is ApiResult.Error -> throw result.toServerException()
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        return LiveTags()
    }

    override fun resetSelectedTags() {
        mutableSelectedTagsFlow.value = emptyList()
    }

    /**
     * Adding a tag that is already present does nothing. Removal uses list minus, which drops only
     * the first matching entry.
     */
    override fun addSelectedTag(tag: String) {
        if (selectedTagsFlow.value.contains(tag)) return
        mutableSelectedTagsFlow.value = mutableSelectedTagsFlow.value.toMutableList() + tag
    }

    override fun removeSelectedTag(tag: String) {
        mutableSelectedTagsFlow.value = mutableSelectedTagsFlow.value.toMutableList() - tag
    }
}
