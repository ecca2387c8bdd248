package app.core.base.ui.room.party

/** What the front of a party video slot shows: the room's profile button, or the waiting view. */
sealed class PartyVideoState {
    data class Profile(val isHostRoom: Boolean, val imageUrl: String?, val roomName: String?) : PartyVideoState()

    data object Waiting : PartyVideoState()
}
