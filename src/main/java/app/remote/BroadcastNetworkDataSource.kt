package app.remote

import app.api.BroadcastApi
import app.net.LiveTagsMapper
import app.net.ShowroomApi
import app.util3.DeviceUtils
import app.util3.result
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastModeResponse
import jp.obtarel.showroom.data.source.remote.net.value.DummyParam
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements BroadcastApi over ShowroomApi. Each call switches to Dispatchers.IO so the request
 * runs off the caller's dispatcher, and result(mapper) wraps its outcome in an ApiResult.
 */
class BroadcastNetworkDataSource(private val srApi: ShowroomApi, private val mapper: ObjectMapper) :
    BroadcastApi {
    override suspend fun updateBroadcastNum(num: Int): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.startEnquete(num) }
        }

    override suspend fun endBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.deleteTelop(DummyParam()) }
        }

    override suspend fun pauseBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.endLive(DeviceUtils.getDummyParam()) }
        }

    override suspend fun startPaidBroadcast(
        liveType: Int,
        genreId: Int,
        isPaid: Boolean,
        price: Int?,
        liveTags: List<String>,
        isMembersOnly: Boolean
    ): ApiResult<LiveStartResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // The server takes flags as integers: isMembersOnly true sends 1 and false sends
                // 0. Tags go as the map LiveTagsMapper builds from the list, and a null price is
                // passed through unchanged.
                srApi.startEncoderLiveWithType(
                    liveType = liveType,
                    genreId = genreId,
                    isPaid = isPaid,
                    price = price,
                    isMembersOnly = if (isMembersOnly) 1 else 0,
                    liveTags = LiveTagsMapper.toLiveTagMap(liveTags)
                )
            }
        }


    override suspend fun startBroadcast(
        isPaid: Boolean,
        price: Int?,
        liveTags: List<String>,
        isMembersOnly: Boolean
    ): ApiResult<LiveStartResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // Same encoding as startPaidBroadcast, but without liveType and genreId.
                srApi.startEncoderLive(
                    isPaid = isPaid,
                    price = price,
                    isMembersOnly = if (isMembersOnly) 1 else 0,
                    liveTags = LiveTagsMapper.toLiveTagMap(liveTags)
                )
            }
        }

    override suspend fun stopBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.endEnquete(DummyParam()) }
        }

    override suspend fun fetchOriginEndpoint(fox: Boolean): ApiResult<OriginEndpoint> =
        withContext(Dispatchers.IO) {
            // fox is sent as 1 when true and 0 when false.
            result(mapper) { srApi.fetchOriginEndpoint(if (fox) 1 else 0) }
        }

    override suspend fun fetchBroadcastMode(fox: Boolean): ApiResult<BroadcastModeResponse> =
        withContext(Dispatchers.IO) {
            // Same 1/0 encoding of fox as fetchOriginEndpoint.
            result(mapper) { srApi.setBroadcastMode(if (fox) 1 else 0) }
        }
}
