package app.remote

import com.fasterxml.jackson.databind.ObjectMapper
import d50.e1_2
import kotlinx.coroutines.withContext
import app.api.KaraokeApi
import app.net.ShowroomApi
import app.util.result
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
 * an ApiResult rather than the raw response. Every method switches to the context from e1_2.b()
 * with withContext, so callers may invoke it from any dispatcher and resume only after the request
 * completes.
 */
class KaraokeNetworkDataSource(val srApi: ShowroomApi, val mapper: ObjectMapper) : KaraokeApi {

    /**
     * The out projection lets the result carry any subtype of SongList.
     */
    override suspend fun getFavorites(): ApiResult<out SongList> = withContext(e1_2.b()) {
        result(mapper) { srApi.fetchKaraokeFavorites() }
    }

    override suspend fun getOriginalKey(
        musicId: String
    ): ApiResult<out OriginalKeyResponse> = withContext(e1_2.b()) {
        result(mapper) { srApi.fetchKaraokeTrack(musicId) }
    }

    override suspend fun getMusicHistory(): ApiResult<out MusicHistory> = withContext(e1_2.b()) {
        result(mapper) { srApi.fetchMusicHistory() }
    }

    override suspend fun getMusicRanking(): ApiResult<out MusicRanking> = withContext(e1_2.b()) {
        result(mapper) { srApi.fetchKaraokeRanking() }
    }

    override suspend fun addFavorites(musicId: String): ApiResult<Unit> = withContext(e1_2.b()) {
        result(mapper) { srApi.addKaraokeFavorite(musicId) }
    }

    override suspend fun removeFavorites(musicId: String): ApiResult<Unit> = withContext(e1_2.b()) {
        result(mapper) { srApi.removeKaraokeFavorite(musicId) }
    }

    override suspend fun getArtistLeaf(artistId: String): ApiResult<out SongList> = withContext(e1_2.b()) {
        result(mapper) { srApi.fetchArtistSongs(artistId) }
    }

    /**
     * Takes a Long history id, while postStartMusicLog takes a String request id.
     */
    override suspend fun postEndMusicLog(karaokeHistoryId: Long): ApiResult<KaraokeHistoryResultResponse> = withContext(e1_2.b()) {
        result(mapper) { srApi.endKaraoke(karaokeHistoryId) }
    }

    override suspend fun postStartMusicLog(requestId: String): ApiResult<KaraokeHistoryResultResponse> = withContext(e1_2.b()) {
        result(mapper) { srApi.startKaraoke(requestId) }
    }

    override suspend fun postKaraokeHeartbeat(karaokeHeartbeatStatus: KaraokeHeartbeatStatus): ApiResult<Unit> = withContext(e1_2.b()) {
        // Only the status's value is sent, not the KaraokeHeartbeatStatus object itself.
        result(mapper) { srApi.sendKaraokeHeartbeat(karaokeHeartbeatStatus.value) }
    }

    override suspend fun karaokeKeywordSearch(title: String): ApiResult<out KaraokeKeywordSearchResponse> = withContext(e1_2.b()) {
        result(mapper) { srApi.searchKaraoke(title) }
    }
}
