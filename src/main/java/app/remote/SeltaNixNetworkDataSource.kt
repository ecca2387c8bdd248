/*
 * Implements RoomTalkApi by forwarding each call to ShowroomApi and returning the outcome as an
 * ApiResult. Every method takes the same path: it switches to Dispatchers.IO, makes one
 * ShowroomApi call inside result with the shared ObjectMapper, and returns what result yields. No
 * state is kept between calls, so they need no set order.
 */
package app.remote

import app.api.RoomTalkApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BadReportResponse
import jp.obtarel.showroom.data.source.remote.net.value.SeltaNixMessageDeletedResponse
import jp.obtarel.showroom.data.source.remote.net.value.PostTalkResponse
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
/**
 * Both dependencies are fixed at construction; mapper goes to result on every call, and api makes
 * every request.
 */
class SeltaNixNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
) : RoomTalkApi {

    /**
     * talkId may be null and is passed to fetchTalkList unchanged, so what null means is left to
     * that call.
     */
    override suspend fun getTalkHistory(roomId: Int, talkId: Long?): ApiResult<Array<TalkData>> =
        withContext(Dispatchers.IO) {
            // The request runs on Dispatchers.IO, and the caller resumes with the ApiResult when
            // it finishes.
            result(mapper) { api.fetchTalkList(roomId, talkId) }
        }

    override suspend fun reportBadChat(roomId: Int, messageId: Long): ApiResult<BadReportResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.reportBadSeltaNixChat(roomId, messageId) }
        }

    /**
     * The image is handed to the API as given. sendVoice takes the same MultipartBody.Part type.
     */
    override suspend fun postImage(roomId: Int, image: MultipartBody.Part): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.postSeltaNixImage(roomId, image) }
        }

    // The voice endpoint takes the room id as a string.
    override suspend fun postVoice(roomId: Int, voice: MultipartBody.Part): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            // toString gives the decimal form, so room 42 is sent as "42".
            result(mapper) { api.postSeltaNixVoice(roomId.toString(), voice) }
        }

    override suspend fun getRoomData(roomId: Int): ApiResult<RoomData> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchRoomData(roomId) }
        }

    override suspend fun deleteSeltaNixMessage(roomId: Int, messageId: Long): ApiResult<SeltaNixMessageDeletedResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.deleteSeltaNixChat(roomId, messageId) }
        }

    override suspend fun postTalk(roomId: Int, message: String): ApiResult<PostTalkResponse> =
        withContext(Dispatchers.IO) {
            // message is neither checked nor trimmed here, so an empty string reaches
            // postSeltaNixTalk as it is.
            result(mapper) { api.postSeltaNixTalk(roomId, message) }
        }
}
