/*
 * Declares suspending room talk calls, all keyed by an Int room id. They post text, images and
 * voice, read history, report or delete chats, and fetch room data.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BadReportResponse
import jp.obtarel.showroom.data.source.remote.net.value.SeltaNixMessageDeletedResponse
import jp.obtarel.showroom.data.source.remote.net.value.PostTalkResponse
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import okhttp3.MultipartBody

interface RoomTalkApi {
    suspend fun postTalk(roomId: Int, message: String): ApiResult<PostTalkResponse>
    /**
     * lastChatId is nullable, and history comes back as an array of TalkData rather than a list.
     */
    suspend fun getTalkHistory(roomId: Int, lastChatId: Long?): ApiResult<Array<TalkData>>
    /**
     * Chat ids are Long while room ids are Int; the report and delete calls both need the pair.
     */
    suspend fun reportBadChat(roomId: Int, chatId: Long): ApiResult<BadReportResponse>
    /**
     * Image and voice take an OkHttp MultipartBody.Part, so the caller builds the multipart
     * payload before calling.
     */
    suspend fun postImage(roomId: Int, image: MultipartBody.Part): ApiResult<ResultResponse>
    suspend fun postVoice(roomId: Int, voice: MultipartBody.Part): ApiResult<ResultResponse>
    suspend fun getRoomData(roomId: Int): ApiResult<RoomData>
    suspend fun deleteSeltaNixMessage(roomId: Int, chatId: Long): ApiResult<SeltaNixMessageDeletedResponse>
}
