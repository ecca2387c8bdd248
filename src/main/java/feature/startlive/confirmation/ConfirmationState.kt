/*
 * Models the confirmation screen as either Loading or Loaded, where Loaded carries the live type,
 * age and regulation values, broadcast style data and optional labels.
 */
package feature.startlive.confirmation

import broadcast.menu.AgeLimit
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.OrganizerBroadcastStyleRestriction
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import startlive.LiveType

internal sealed class ConfirmationState {
    data object Loading : ConfirmationState()
    /**
     * priceLabel and reservationTitle default to null and may be omitted. changedBroadcastStyle
     * has no default, so it must always be passed, even when it is null.
     */
    data class Loaded(
        val liveType: LiveType,
        val priceLabel: String? = null,
        val reservationTitle: String? = null,
        val isApiAgeLimitSkipped: Boolean,
        val userAge: AgeLimit,
        val roomRegulation: RoomRegulation,
        val hasBroadcastStyle: Int,
        val defaultBroadcastStyle: BroadcastStyle,
        val organizerBroadcastStyleRestriction: OrganizerBroadcastStyleRestriction,
        val changedBroadcastStyle: BroadcastStyle?,
        val isLiveStartForCollaboration: Boolean,
    ) : ConfirmationState()
}
