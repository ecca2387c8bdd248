/*
 * Exposes three navigation-related endpoints of ShowroomApi through the NavigationApi contract.
 * Each suspend method switches to ioDispatcher, runs one fetch call inside result(mapper), and
 * returns that call's outcome as an ApiResult, so callers may invoke them from any dispatcher. The
 * class holds no state beyond its three injected collaborators.
 */
package app.remote

import app.api.NavigationApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.RegionsResponse
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class NavigationMenuNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : NavigationApi {
    override suspend fun getSideNavi(): ApiResult<SideNavi> = withContext(ioDispatcher) {
        result(mapper) { api.fetchSideNavi() }
    }

    override suspend fun getWelriVel(): ApiResult<WelriVel> = withContext(ioDispatcher) {
        result(mapper) { api.fetchWelriVel() }
    }

    override suspend fun getRegions(): ApiResult<RegionsResponse> = withContext(ioDispatcher) {
        result(mapper) { api.fetchRegions() }
    }
}
