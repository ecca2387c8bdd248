/*
 * Declares suspending broadcast lifecycle calls: starting free or paid, updating a count, pausing,
 * stopping, ending, and querying the origin endpoint and mode. Results come wrapped in ApiResult,
 * mostly as ResultResponse.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastModeResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse

/** Broadcast lifecycle APIs. Returns raw [ApiResult]. */
interface BroadcastApi {
    suspend fun updateBroadcastNum(num: Int): ApiResult<ResultResponse>

    suspend fun endBroadcast(): ApiResult<ResultResponse>

    suspend fun pauseBroadcast(): ApiResult<ResultResponse>

    /**
     * Takes the same arguments as startBroadcast plus type and price, and returns the same
     * LiveStartResponse.
     */
    suspend fun startPaidBroadcast(
        type: Int,
        price: Int,
        isRestart: Boolean,
        broadcastStyle: Int?,
        liveTags: List<String>,
        isRadio: Boolean,
    ): ApiResult<LiveStartResponse>

    /**
     * broadcastStyle is nullable, but liveTags is a non-null list, so an empty list is passed when
     * there are no tags.
     */
    suspend fun startBroadcast(
        isRestart: Boolean,
        broadcastStyle: Int?,
        liveTags: List<String>,
        isRadio: Boolean,
    ): ApiResult<LiveStartResponse>

    suspend fun stopBroadcast(): ApiResult<ResultResponse>

    suspend fun fetchOriginEndpoint(isParty: Boolean): ApiResult<OriginEndpoint>

    /**
     * Takes the same isRadio flag that both start calls accept.
     */
    suspend fun fetchBroadcastMode(isRadio: Boolean): ApiResult<BroadcastModeResponse>
}
