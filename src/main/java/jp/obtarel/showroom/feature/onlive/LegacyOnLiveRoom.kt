package jp.obtarel.showroom.feature.onlive

import jp.obtarel.showroom.App_
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo as CellInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoUpcomingTitle as CellUpcomingTitle
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrl
import jp.obtarel.showroom.net.value.RoomInfo
import jp.obtarel.showroom.net.value.RoomInfoOnLive
import jp.obtarel.showroom.net.value.RoomInfoUpcomingTitle

/**
 * The preview's room for an on-live cell of the legacy list, whose values come from the legacy
 * API classes.
 */
fun RoomInfoOnLive.toOnLiveRoom(): OnLiveRoom = OnLiveRoom(
    roomId = room_id,
    mainName = main_name ?: "",
    telop = telop ?: "",
    image = image ?: "",
    startedAt = started_at,
    viewNum = view_num,
    liveId = live_id,
    genreId = genre_id,
    officialLv = official_lv,
    bcsvrKey = bcsvr_key ?: "",
    streamingUrlList = streaming_url_list.orEmpty().map { legacy ->
        StreamingUrl().apply {
            url = legacy.url
            id = legacy.id
            stream_name = legacy.stream_name
            type = legacy.type
            label = legacy.label
        }
    },
).also { it.isOnLive = isOnlive }

/**
 * The newer cells' model of a legacy list cell: the two models share their JSON names, and the
 * upcoming title, which the list makes itself, keeps its genre and load state.
 */
fun RoomInfo.toCellInfo(): CellInfo = when (this) {
    is RoomInfoUpcomingTitle -> CellUpcomingTitle(genreId).also { it.name = name; it.desc = desc; it.loadState = loadState }
    else -> App_.getInstance().objectMapper.convertValue(this, CellInfo::class.java)
}
