/*
 * Declares a single suspending fetch of the navigator list.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorListResponse

interface NavigatorApi {
    suspend fun getNavigatorList(): ApiResult<NavigatorListResponse>
}
