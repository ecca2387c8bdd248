/*
 * Declares suspending calls to fetch, update and search live tags, and to remove a searched tag
 * word.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagSearchResponse

interface LiveTagApi {
    /**
     * roomId is optional and defaults to null when omitted.
     */
    suspend fun fetchLiveTags(roomId: Int? = null): ApiResult<LiveTagResponse>
    suspend fun updateLiveTags(liveId: Int, liveTags: List<String>): ApiResult<Unit>
    suspend fun searchLiveTags(word: String): ApiResult<LiveTagSearchResponse>
    suspend fun removeSearchedLiveTag(word: String): ApiResult<Unit>
}
