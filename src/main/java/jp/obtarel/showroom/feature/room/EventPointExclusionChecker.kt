/*
 * Adapts RoomFragment.isProfileValid into a suspend function value that takes a room profile and a
 * nullable EventAndSupport, passing both through unchanged.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

class EventPointExclusionChecker(private val fragment: RoomFragment) : suspend (RoomProfile, EventAndSupport?) -> Boolean {
    override suspend fun invoke(roomProfile: RoomProfile, eventAndSupport: EventAndSupport?): Boolean {
        return fragment.isProfileValid(roomProfile, eventAndSupport)
    }
}
