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
import u50.y_2

/**
 * Every call switches to Dispatchers.IO before it touches the network, so a caller on the main
 * thread is not blocked. Each request is wrapped by result with this mapper, which hands the
 * outcome back as an ApiResult.
 */
class SeltaNixNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
) : RoomTalkApi {

    /**
     * talkId is passed to fetchTalkList unchanged, null included.
     */
    override suspend fun getTalkList(roomId: Int, talkId: Long?): ApiResult<Array<TalkData>> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchTalkList(roomId, talkId) }
        }

    override suspend fun reportBadMessage(roomId: Int, messageId: Long): ApiResult<BadReportResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.reportBadSeltaNixChat(roomId, messageId) }
        }

    /**
     * The image is handed to the API as given. sendVoice takes the same y_2.c_2 type.
     */
    override suspend fun sendImage(roomId: Int, image: y_2.c_2): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.postSeltaNixImage(roomId, image) }
        }

    // The voice endpoint takes the room id as a string.
    override suspend fun sendVoice(roomId: Int, voice: y_2.c_2): ApiResult<ResultResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.postSeltaNixVoice(roomId.toString(), voice) }
        }

    override suspend fun fetchRoomData(roomId: Int): ApiResult<RoomData> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchRoomData(roomId) }
        }

    override suspend fun deleteMessage(roomId: Int, messageId: Long): ApiResult<SeltaNixMessageDeletedResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.deleteSeltaNixChat(roomId, messageId) }
        }

    override suspend fun sendMessage(roomId: Int, message: String): ApiResult<PostTalkResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.postSeltaNixTalk(roomId, message) }
        }
}
