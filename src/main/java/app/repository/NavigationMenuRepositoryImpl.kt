/*
 * Builds a navigation menu from four sources fetched in parallel and publishes it through a
 * replaying shared flow. Each getter returns its in-memory cache unless forced or empty. On
 * success it refreshes from the API and, except for the broadcast style, saves the data as JSON in
 * preferences. On an API error, welriVel, side navi and regions are read back from that saved
 * JSON, while the broadcast style keeps its previous value. resolveUrl searches the cached side
 * navi.
 */
package app.repository

import android.net.Uri
import analytics.AppLogger
import app.api.NavigationApi
import app.api.RoomRegulationApi
import app.util3.UserHelper
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.WelriVel
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.Region
import jp.obtarel.showroom.data.source.remote.net.value.SideNavi
import jp.obtarel.showroom.pref.JsonPref
import jp.obtarel.showroom.pref.RegionPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

class NavigationMenuRepositoryImpl(
    private val jsonPref: JsonPref,
    private val regionPref: RegionPref,
    private val dataSource: NavigationApi,
    private val roomRegulationDataSource: RoomRegulationApi,
    private val userHelper: UserHelper,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : NavigationRepository {

    // キャッシュ
    private var welriVel: WelriVel? = null
    /**
     * Written only by getSideNavi and read by resolveUrl through sideNavi.
     */
    private var _sideNavi: SideNavi? = null
    override val sideNavi: SideNavi? get() = _sideNavi
    private var broadcastStyle: BroadcastStyle? = null
    /**
     * Replaced as a whole by clear then addAll. getRegions hands out copies, so callers never see
     * later changes to this list.
     */
    private val regions: MutableList<Region> = mutableListOf()

    /**
     * With replay = 1 and DROP_OLDEST, emit never suspends, and a new collector immediately
     * receives the latest menu.
     */
    private val _navigationMenuFlow = MutableSharedFlow<NavigationMenu>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val navigationMenuFlow: SharedFlow<NavigationMenu> = _navigationMenuFlow

    override suspend fun load(forceLoad: Boolean) {
        // If any getter throws, for example when reading the saved JSON fails, the other requests
        // are cancelled, load rethrows, and nothing is emitted.
        coroutineScope {
            // Parallel requests for menu items
            val asyncWelriVel = async { getWelriVel(forceLoad) }
            val asyncSideNavi = async { getSideNavi(forceLoad) }
            val asyncRegions = async { getRegions(forceLoad) }
            val asyncBroadcastStyle = async { getBroadcastStyle(forceLoad) }

            // All requests completed, generate menu
            _navigationMenuFlow.emit(
                NavigationMenu(
                    welriVel = asyncWelriVel.await(),
                    sideNavi = asyncSideNavi.await(),
                    regions = asyncRegions.await(),
                    broadcastStyle = asyncBroadcastStyle.await()
                )
            )
        }
    }

    /**
     * Returns the label of the first menu, in list order, whose URL matches once both query
     * strings are dropped. Returns "" when no side navi is cached or nothing matches.
     */
    override fun resolveUrl(url: String): String {
        val navi = sideNavi
        if (navi != null) {
            navi.menu_list?.forEach { list ->
                // Menu URLs and the given URL are compared without their query parts
                val found = list?.firstOrNull { menu ->
                    val menuUri = menu?.url?.let { Uri.parse(it)?.buildUpon()?.clearQuery()?.build() }
                    // The query is removed, so "/broadcast?source=side_navi" stored by getSideNavi
                    // still matches a plain "/broadcast".
                    val uri = Uri.parse(url).buildUpon().clearQuery().build()
                    menuUri == uri
                }
                if (found != null) {
                    // This return exits resolveUrl itself, because forEach is inline.
                    return found.label
                }
            }
        }
        return ""
    }

    private suspend fun getWelriVel(forceLoad: Boolean): WelriVel {
        if (forceLoad || welriVel == null) {
            when (val response = dataSource.getWelriVel()) {
                is ApiResult.Success -> {
                    welriVel = response.data
                    withContext(ioDispatcher) {
                        jsonPref.welriVelJson().put(mapper.writeValueAsString(response.data))
                    }
                }
                is ApiResult.Error -> {
                    // Falls back to the JSON saved by an earlier successful call.
                    welriVel = withContext(ioDispatcher) {
                        mapper.readValue(
                            jsonPref.welriVelJson().get(),
                            object : TypeReference<WelriVel>() {})
                    }
                }
            }
        }
        return welriVel!!
    }

    private suspend fun getBroadcastStyle(forceLoad: Boolean): BroadcastStyle? {
        val roomId = userHelper.getOwnerRoomId()
        // An owner room id of 0 skips the request and clears the cache, so a later non-zero id
        // always triggers a fetch.
        if (roomId == 0) {
            broadcastStyle = null
            return null
        }
        // On Error the previous style, possibly null, is kept, and nothing is persisted.
        if (forceLoad || broadcastStyle == null) {
            when (val response = roomRegulationDataSource.fetchBroadcastStartDialog(roomId)) {
                is ApiResult.Success -> {
                    broadcastStyle = response.data.defaultBroadcastStyle
                }
                is ApiResult.Error -> {
                }
            }
        }
        return broadcastStyle
    }

    private suspend fun getRegions(forceLoad: Boolean): List<Region> {
        // An empty list counts as not loaded, so a server returning no regions is requested again
        // on every load.
        if (forceLoad || regions.isEmpty()) {
            when (val response = dataSource.getRegions()) {
                is ApiResult.Success -> {
                    cacheRegions(response.data.regions)
                }
                is ApiResult.Error -> {
                    val list = withContext(ioDispatcher) {
                        mapper.readValue(
                            regionPref.regionsJson().get(),
                            object : TypeReference<List<Region>>() {})
                    }
                    // The saved list replaces the memory cache but is not written back.
                    regions.clear()
                    regions.addAll(list)
                }
            }
        }
        return regions.toList()
    }

    private suspend fun getSideNavi(forceLoad: Boolean): SideNavi {
        // Checks the cache through the sideNavi getter, which reads _sideNavi.
        if (forceLoad || sideNavi == null) {
            when (val response = dataSource.getSideNavi()) {
                is ApiResult.Success -> {
                    val sideNavi = response.data
                    sideNavi.menu_list?.forEach { list ->
                        list?.forEach { menu ->
                            if (menu != null) {
                                menu.url?.let { url ->
                                    val uri = Uri.parse(url)
                                    // Paths must match exactly. The parameter is added after any
                                    // existing query, so "/broadcast?x=1" becomes
                                    // "/broadcast?x=1&source=side_navi". The data is freshly
                                    // fetched, so the parameter is not added twice.
                                    if (uri.path == "/broadcast" || uri.path == "/user/edit_room") {
                                        menu.url = uri.buildUpon()
                                            .appendQueryParameter("source", "side_navi").build()
                                            .toString()
                                    }
                                }
                            }
                        }
                    }
                    // Caching happens after the rewrite, so both the memory copy and the saved
                    // JSON hold the tagged URLs.
                    _sideNavi = sideNavi
                    withContext(ioDispatcher) {
                        jsonPref.sideNaviJson().put(mapper.writeValueAsString(sideNavi))
                    }
                }
                is ApiResult.Error -> {
                    _sideNavi = withContext(ioDispatcher) {
                        mapper.readValue(
                            jsonPref.sideNaviJson().get(), object : TypeReference<SideNavi>() {})
                    }
                }
            }
        }
        return sideNavi!!
    }

    /**
     * Replaces the cached regions and persists them. Unlike the fallback reads, this writes on the
     * caller's thread rather than on ioDispatcher.
     */
    fun cacheRegions(regions: List<Region>) {
        this.regions.clear()
        this.regions.addAll(regions)
        // Failures in serializing or storing are only logged, and the memory cache stays updated.
        try {
            regionPref.regionsJson().put(mapper.writeValueAsString(regions))
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }
}
