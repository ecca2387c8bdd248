/*
 * Request parameter map with a single entry, live_id, set from the given id at construction. The
 * fragment and the id are also kept as fields.
 */
package jp.obtarel.showroom.feature.room;

import java.io.Serializable;
import java.util.HashMap;

class LiveIdParams extends HashMap<String, Serializable> {
    final RoomFragment fragment;
    final int liveId;

    LiveIdParams(RoomFragment fragment, int liveId) {
        this.fragment = fragment;
        this.liveId = liveId;
        put("live_id", liveId);
    }
}
