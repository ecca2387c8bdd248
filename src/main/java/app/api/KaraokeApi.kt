/*
 * Declares the suspending karaoke calls, each returning an ApiResult. They cover song lists,
 * rankings and history, keyword search, and per-request original key, cancel and confirm. A
 * heartbeat call reports a KaraokeHeartbeatStatus.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHeartbeatStatus
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHistoryResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeKeywordSearchResponse
import jp.obtarel.showroom.data.source.remote.net.value.MusicHistory
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.source.remote.net.value.OriginalKeyResponse
import jp.obtarel.showroom.data.source.remote.net.value.SongList

interface KaraokeApi {
    suspend fun getSongList(): ApiResult<SongList>
    suspend fun getOriginalKey(requestId: String): ApiResult<OriginalKeyResponse>
    suspend fun getMusicHistory(): ApiResult<MusicHistory>
    suspend fun getMusicRanking(): ApiResult<MusicRanking>
    /**
     * Cancel and confirm take the same String request id as getOriginalKey and
     * getKaraokeHistoryByRequest, and both return Unit on success.
     */
    suspend fun cancelMusicRequest(requestId: String): ApiResult<Unit>
    suspend fun confirmMusicRequest(requestId: String): ApiResult<Unit>
    suspend fun getArtistSongList(artistId: String): ApiResult<SongList>
    /**
     * A history result can be looked up by a numeric Long history id or by a String request id.
     * Both lookups return KaraokeHistoryResultResponse.
     */
    suspend fun getKaraokeHistoryResult(karaokeHistId: Long): ApiResult<KaraokeHistoryResultResponse>
    suspend fun getKaraokeHistoryByRequest(requestId: String): ApiResult<KaraokeHistoryResultResponse>
    suspend fun sendKaraokeHeartbeat(status: KaraokeHeartbeatStatus): ApiResult<Unit>
    suspend fun searchKaraoke(keyword: String): ApiResult<KaraokeKeywordSearchResponse>
}
