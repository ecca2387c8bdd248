package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ViewerPresenceHeartbeatResponse

/**
 * 視聴者プレゼンスAPI。
 * [ApiResult] でドメイン結果を返す。
 */
interface ViewerPresenceApi {

    /**
     * 視聴者プレゼンスのハートビートを送信する。
     */
    suspend fun sendHeartbeat(
        liveId: Long,
    ): ApiResult<ViewerPresenceHeartbeatResponse>
}
