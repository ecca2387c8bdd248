package jp.obtarel.showroom.feature.onlive

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrl
import jp.obtarel.showroom.net.value.RoomInfoOnLive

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
