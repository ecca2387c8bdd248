/*
 * Static setter that stores the given LiveDataStore in the fragment's liveDataStore field,
 * replacing any earlier value.
 */
package app.room.injection;

import jp.obtarel.showroom.feature.room.LiveDataStore;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;

public final class LiveDataStoreInjector {
    public static void injectLiveDataStore(RoomMenuFragment fragment, LiveDataStore liveDataStore) {
        fragment.liveDataStore = liveDataStore;
    }
}
