package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

/**
 * Reply of the karaoke start and end calls: the history entry of the song being sung.
 */
class KaraokeHistoryResultResponse : ResultResponse(), Serializable {
    var results: KaraokeHistory? = null

    class KaraokeHistory : Serializable {
        var karaoke_hist_id: Long = 0
    }
}
