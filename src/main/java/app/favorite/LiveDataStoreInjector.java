package app.favorite;

import jp.obtarel.showroom.feature.karaoke.MusicRootDialogFragment;
import jp.obtarel.showroom.feature.room.LiveDataStore;

public final class LiveDataStoreInjector {
    public static void setRoomStore(MusicRootDialogFragment musicRootDialogFragment, LiveDataStore roomStore) {
        // Assigns the store directly, replacing any earlier value on that fragment.
        musicRootDialogFragment.liveDataStore = roomStore;
    }
}
