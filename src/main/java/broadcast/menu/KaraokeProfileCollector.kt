/*
 * For each room profile received, passes its room id as a string to the fragment's karaoke view;
 * nothing happens when karaokeViewOf returns null.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.FlowCollector

internal class KaraokeProfileCollector(
    private val broadcastFragment: BroadcastFragment
) : FlowCollector<RoomProfile> {
    override suspend fun emit(value: RoomProfile) {
        handleProfile(value)
    }

    private suspend fun handleProfile(profile: RoomProfile) {
        broadcastFragment.karaokeViewOf()?.setUserId(profile.room_id.toString())
    }
}
