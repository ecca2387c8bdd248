/*
 * A mutable map that starts with one entry: the live id under "live_id".
 */
package jp.obtarel.showroom.feature.room

import java.io.Serializable

class LiveIdMap(liveId: Int) : HashMap<String, Serializable>() {
    init {
        put("live_id", liveId)
    }
}
