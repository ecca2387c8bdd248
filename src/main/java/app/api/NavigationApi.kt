/*
 * Declares three suspending navigation fetches, none taking arguments, each returning its own
 * response type in ApiResult.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.RegionsResponse
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi

interface NavigationApi {
    suspend fun getSideNavi(): ApiResult<SideNavi>
    suspend fun getWelriVel(): ApiResult<WelriVel>
    suspend fun getRegions(): ApiResult<RegionsResponse>
}
