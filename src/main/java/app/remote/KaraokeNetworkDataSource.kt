/*
 * Exposes the karaoke remote operations (song lists, ranking, history, favorites, a start and end
 * pair, heartbeats and keyword search) as suspending calls backed by one ShowroomApi client. The
 * class holds only the two constructor values, so the methods share no state and may be called in
 * any order. The shared mapper is used only by result when it builds each ApiResult.
 */
package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.KaraokeApi
import app.net.ShowroomApi
import app.util3.result
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHeartbeatStatus
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHistoryResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeKeywordSearchResponse
import jp.obtarel.showroom.data.source.remote.net.value.MusicHistory
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.source.remote.net.value.OriginalKeyResponse
import jp.obtarel.showroom.data.source.remote.net.value.SongList

/**
 * Implements KaraokeApi by forwarding each call to srApi inside result(mapper), so callers receive
 * an ApiResult rather than the raw response. Every method switches to the context from Dispatchers.IO
 * with withContext, so callers may invoke it from any dispatcher and resume only after the request
 * completes.
 */
class KaraokeNetworkDataSource(val srApi: ShowroomApi, val mapper: ObjectMapper) : KaraokeApi {

    override suspend fun getSongList(): ApiResult<out SongList> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchKaraokeFavorites() }
    }

    override suspend fun getOriginalKey(
        requestId: String
    ): ApiResult<out OriginalKeyResponse> = withContext(Dispatchers.IO) {
        // requestId is passed through unchanged with no check here, so an empty id still reaches
        // srApi.fetchKaraokeTrack.
        result(mapper) { srApi.fetchKaraokeTrack(requestId) }
    }

    override suspend fun getMusicHistory(): ApiResult<out MusicHistory> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchKaraokeHistory() }
    }

    override suspend fun getMusicRanking(): ApiResult<out MusicRanking> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchKaraokeRanking() }
    }

    /**
     * Because the type is ApiResult<Unit>, a caller learns only success or failure from result,
     * not any response body.
     */
    override suspend fun confirmMusicRequest(requestId: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.addKaraokeFavorite(requestId) }
    }

    /**
     * Neither this nor confirmMusicRequest checks for duplicates, so each repeated call reaches
     * srApi.
     */
    override suspend fun cancelMusicRequest(requestId: String): ApiResult<Unit> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.removeKaraokeFavorite(requestId) }
    }

    override suspend fun getArtistSongList(artistId: String): ApiResult<out SongList> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchArtistSongs(artistId) }
    }

    /**
     * Takes a Long history id, while getKaraokeHistoryByRequest takes a String request id.
     */
    override suspend fun getKaraokeHistoryResult(karaokeHistoryId: Long): ApiResult<KaraokeHistoryResultResponse> = withContext(Dispatchers.IO) {
        // The Long id goes to srApi.endKaraoke, and this method shares
        // KaraokeHistoryResultResponse with getKaraokeHistoryByRequest, so callers can handle both
        // answers the same way.
        result(mapper) { srApi.endKaraoke(karaokeHistoryId) }
    }

    override suspend fun getKaraokeHistoryByRequest(requestId: String): ApiResult<KaraokeHistoryResultResponse> = withContext(Dispatchers.IO) {
        // requestId is forwarded to srApi.startKaraoke with no validation here.
        result(mapper) { srApi.startKaraoke(requestId) }
    }

    override suspend fun sendKaraokeHeartbeat(karaokeHeartbeatStatus: KaraokeHeartbeatStatus): ApiResult<Unit> = withContext(Dispatchers.IO) {
        // Only karaokeHeartbeatStatus.value is sent, so the API receives that value rather than
        // the status object.
        result(mapper) { srApi.sendKaraokeHeartbeat(karaokeHeartbeatStatus.value) }
    }

    override suspend fun searchKaraoke(title: String): ApiResult<out KaraokeKeywordSearchResponse> = withContext(Dispatchers.IO) {
        // title is sent exactly as given; no trimming or empty check happens here.
        result(mapper) { srApi.searchKaraoke(title) }
    }
}
