package room

import androidx.lifecycle.ViewModel
import app.fullscreen.KaraokeLogoFlow
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Room events read from the shared live state.
 */
class RoomEventViewModel(liveDataStore: LiveDataStore) : ViewModel() {

    /**
     * The live's karaoke logo flag, emitted on each change once a live info is loaded.
     */
    val isKaraokeLogoVisible: Flow<Boolean> =
        KaraokeLogoFlow(liveDataStore.liveInfoFlow.filterNotNull()).distinctUntilChanged()
}
