package app.remote

import app.api.EventApi
import app.api.SortType
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.PastEventList
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * イベント API に対するネットワークデータソース。
 *
 * Retrofit 実装 [ShowroomApi] を使用してリモートサーバーと通信し、
 * 応答を [ApiResult] に変換する。
 *
 * @property api Retrofit ベースのネットワークインターフェース
 * @property mapper 応答の変換に渡す Jackson の [ObjectMapper]
 */
class EventNetworkDataSource(
    val api: ShowroomApi,
    val mapper: ObjectMapper,
) : EventApi {
    /**
     * ネットワーク経由で過去のイベント詳細を取得する
     *
     * IO ディスパッチャ上で `api.fetchPastEvent(roomId, eventId)` を呼び出す。
     */
    override suspend fun fetchEvent(
        roomId: Int,
        eventId: Int,
    ) = withContext(Dispatchers.IO) {
        // The call runs on the IO dispatcher so the caller's thread is not blocked. result turns
        // the response into an ApiResult using mapper.
        result(mapper) { api.fetchPastEvent(roomId, eventId) }
    }

    /**
     * イベントのお気に入りを解除する API
     */
    override suspend fun leaveEvent(eventId: Int) = withContext(Dispatchers.IO) {
        result(mapper) { api.removeFavoriteEvent(eventId) }
    }

    /**
     * イベントをお気に入りに登録する API
     */
    override suspend fun joinEvent(eventId: Int) = withContext(Dispatchers.IO) {
        result(mapper) { api.addFavoriteEvent(eventId) }
    }

    /**
     * おすすめイベントを取得する API
     *
     * @param roomId ルーム ID
     */
    override suspend fun fetchRecommendEvent(roomId: Int): ApiResult<RecommendEvent> {
        // Unlike the other methods, the return type is declared here, so the block must yield
        // ApiResult<RecommendEvent>.
        return withContext(Dispatchers.IO) {
            result(mapper) {
                api.fetchRecommendEvent(roomId)
            }
        }
    }

    /**
     * 過去のイベント一覧を取得する API
     *
     * IO ディスパッチャ上で SortType を API クエリ文字列に変換し、
     * `api.fetchRoomPastEvents(...)` を呼び出す。
     *
     * @param roomId ルーム ID
     * @param sort ソート方法
     * @param count 取得件数
     * @param page ページ
     */
    override suspend fun fetchPastEvents(
        roomId: Int,
        sort: SortType,
        count: Int?,
        page: Int?,
    ) = withContext(Dispatchers.IO) {
        result(mapper) {
            // The sort type is converted on the IO dispatcher, inside the block handed to result.
            val clsEventListSortType = sort.toQueryValue()
            // Page goes before count here, the reverse of this method's parameter order. Null
            // values for either are passed through unchanged.
            api.fetchRoomPastEvents(roomId, clsEventListSortType, page, count)
        }
    }

    /**
     * イベント参加・参加キャンセルを行う API
     *
     * IO ディスパッチャ上で participate フラグをサーバー向け数値に変換する:
     * - `true` → 1
     * - `false` → 0
     *
     * @param roomId ルーム ID
     * @param eventId イベント ID
     */
    override suspend fun setEventParticipation(
        roomId: Int,
        eventId: Int,
        isParticipate: Boolean,
    ) = withContext(Dispatchers.IO) {
        result(mapper) {
            api.enterEvent(roomId, eventId, if (isParticipate) 1 else 0)
        }
    }
}
