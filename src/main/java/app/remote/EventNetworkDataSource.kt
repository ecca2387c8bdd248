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
     * IO ディスパッチャ上で `api.fetchPastEvent(roomId, eventNo)` を呼び出す。
     */
    override suspend fun fetchPastEvent(
        roomId: Int,
        eventNo: Int,
    ) = withContext(Dispatchers.IO) {
        // The call runs on the IO dispatcher so the caller's thread is not blocked. result turns
        // the response into an ApiResult using mapper.
        result(mapper) { api.fetchPastEvent(roomId, eventNo) }
    }

    /**
     * イベントのお気に入りを解除する API
     */
    override suspend fun deleteFavoriteEvent(eventId: Int) = withContext(Dispatchers.IO) {
        result(mapper) { api.removeFavoriteEvent(eventId) }
    }

    /**
     * イベントをお気に入りに登録する API
     */
    override suspend fun postFavoriteEvent(eventId: Int) = withContext(Dispatchers.IO) {
        result(mapper) { api.addFavoriteEvent(eventId) }
    }

    /**
     * おすすめイベントを取得する API
     *
     * @param eventId イベント ID
     */
    override suspend fun fetchRecommendEvent(eventId: Int): ApiResult<RecommendEvent> {
        // Unlike the other methods, the return type is declared here, so the block must yield
        // ApiResult<RecommendEvent>.
        return withContext(Dispatchers.IO) {
            result(mapper) {
                api.fetchRecommendEvent(eventId)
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
     * @param sortType ソート方法
     * @param offset ページネーションのオフセット
     * @param limit 取得件数
     */
    override suspend fun fetchPastEventList(
        roomId: Int,
        sortType: SortType,
        offset: Int?,
        limit: Int?,
    ) = withContext(Dispatchers.IO) {
        result(mapper) {
            // The sort type is converted on the IO dispatcher, inside the block handed to result.
            val clsEventListSortType = sortType.toQueryValue()
            // Limit goes before offset here, the reverse of this method's parameter order. Null
            // values for either are passed through unchanged.
            api.fetchRoomPastEvents(roomId, clsEventListSortType, limit, offset)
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
    override suspend fun participateEvent(
        roomId: Int,
        eventId: Int,
        participate: Boolean,
    ) = withContext(Dispatchers.IO) {
        result(mapper) {
            api.enterEvent(roomId, eventId, if (participate) 1 else 0)
        }
    }
}
