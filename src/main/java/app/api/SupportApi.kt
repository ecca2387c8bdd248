/*
 * Declares one suspending call that fetches a VelbeFen by room and support ID.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen

/** Support APIs. Returns raw [ApiResult]. */
interface SupportApi {
    suspend fun fetchVelbeFen(
        roomId: Int,
        supportId: Int,
    ): ApiResult<VelbeFen>
}
