/*
 * Adapts ShowroomApi's live tag calls to the suspending LiveTagApi contract. Each method switches
 * to Dispatchers.IO and makes one ShowroomApi call inside result(mapper), which turns it into the
 * ApiResult that is returned. Callers can await these methods from any dispatcher without blocking
 * it. The class holds no state beyond the injected api and mapper.
 */
package app.remote

import app.api.LiveTagApi
import app.net.LiveTagsMapper
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagSearchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveTagNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
) : LiveTagApi {
    override suspend fun removeSearchedLiveTag(word: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.validateLiveTag(word) }
    }

    override suspend fun searchLiveTags(query: String): ApiResult<LiveTagSearchResponse> = withContext(Dispatchers.IO) {
        // An empty query is sent as no query at all.
        result(mapper) { srApi.searchLiveTagAutocomplete(query.takeIf(String::isNotEmpty)) }
    }

    override suspend fun updateLiveTags(liveId: Int, liveTags: List<String>): ApiResult<Unit> = withContext(Dispatchers.IO) {
        // The plain tag list is turned into a map by LiveTagsMapper before the call, so
        // postLiveTags receives the map form rather than the list.
        val tagMap = LiveTagsMapper.toLiveTagMap(liveTags)
        result(mapper) { srApi.postLiveTags(liveId, tagMap) }
    }

    /**
     * A null roomId is passed on to fetchLiveTags unchanged.
     */
    override suspend fun fetchLiveTags(roomId: Int?): ApiResult<LiveTagResponse> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchLiveTags(roomId) }
    }
}
