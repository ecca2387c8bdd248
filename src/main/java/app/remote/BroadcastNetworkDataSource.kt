/*
 * Implements both BroadcastApi and EncoderRepository over one ShowroomApi client, so each
 * broadcast control call maps to a single ShowroomApi request. Every method switches to
 * Dispatchers.IO, makes one srApi call inside result(mapper), and returns that ApiResult to the
 * caller. The class keeps no mutable state, so the calls need no particular order here. Boolean
 * arguments are turned into 1 or 0 before they are sent.
 */
package app.remote

import app.api.BroadcastApi
import app.encoder.EncoderRepository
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
 * Both constructor values are read-only, and mapper is handed to result on every call to build the
 * ApiResult.
 */
class BroadcastNetworkDataSource(private val srApi: ShowroomApi, private val mapper: ObjectMapper) :
    BroadcastApi, EncoderRepository {
    /**
     * Passes num unchanged to srApi.startEnquete.
     */
    override suspend fun updateBroadcastNum(num: Int): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.startEnquete(num) }
        }

    /**
     * Calls srApi.deleteTelop with a new DummyParam created on each call.
     */
    override suspend fun endBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.deleteTelop(DummyParam()) }
        }

    /**
     * Calls srApi.endLive, using the parameter object from DeviceUtils.getDummyParam rather than a
     * plain DummyParam.
     */
    override suspend fun pauseBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.endLive(DeviceUtils.getDummyParam()) }
        }

    /**
     * Example: type 2, price 100, isRestart false, broadcastStyle null, isRadio true sends
     * liveType 2, price 100, restartLive false, broadcastStyle null and isRadio 1.
     */
    override suspend fun startPaidBroadcast(
        type: Int,
        price: Int,
        isRestart: Boolean,
        broadcastStyle: Int?,
        liveTags: List<String>,
        isRadio: Boolean
    ): ApiResult<LiveStartResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // The server takes isRadio as an integer: true sends 1 and false sends 0. Tags go
                // as the map LiveTagsMapper builds from the list, and a null broadcastStyle is
                // passed through unchanged.
                srApi.startEncoderLiveWithType(
                    liveType = type,
                    price = price,
                    restartLive = isRestart,
                    broadcastStyle = broadcastStyle,
                    isRadio = if (isRadio) 1 else 0,
                    liveTags = LiveTagsMapper.toLiveTagMap(liveTags)
                )
            }
        }


    override suspend fun startBroadcast(
        isRestart: Boolean,
        broadcastStyle: Int?,
        liveTags: List<String>,
        isRadio: Boolean
    ): ApiResult<LiveStartResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) {
                // Same encoding as startPaidBroadcast, but without live type and price.
                srApi.startEncoderLive(
                    restartLive = isRestart,
                    broadcastStyle = broadcastStyle,
                    isRadio = if (isRadio) 1 else 0,
                    liveTags = LiveTagsMapper.toLiveTagMap(liveTags)
                )
            }
        }

    /**
     * Calls srApi.endEnquete with a new DummyParam, the same kind of body that endBroadcast sends.
     */
    override suspend fun stopBroadcast(): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.endEnquete(DummyParam()) }
        }

    override suspend fun fetchOriginEndpoint(isParty: Boolean): ApiResult<OriginEndpoint> =
        withContext(Dispatchers.IO) {
            // isParty is sent as 1 when true and 0 when false.
            result(mapper) { srApi.fetchOriginEndpoint(if (isParty) 1 else 0) }
        }

    override suspend fun fetchBroadcastMode(isRadio: Boolean): ApiResult<BroadcastModeResponse> =
        withContext(Dispatchers.IO) {
            // Same 1/0 encoding as fetchOriginEndpoint.
            result(mapper) { srApi.updateBroadcastMode(if (isRadio) 1 else 0) }
        }
}
