/*
 * Decides which live start request a room profile leads to by checking rules in a fixed order. A
 * resumable previous live comes first, then an empty startable list, which cannot start. A
 * reservation slot comes next, then any of the paid, collaboration, beginners or discovery
 * options, which leads to a type selection. Otherwise a plain normal confirmation is returned. The
 * first rule that matches wins, so reordering the checks changes which request a profile gets.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType

class RoomStartStateResolverImpl: RoomStartStateResolver {
    override fun resolve(profile: RoomProfile): LiveStartRequest {
        val canPaidLive = RoomType.hasPaid(profile.startable_live_types)
        val canDiscoveryLive = RoomType.hasDiscovery(profile.startable_live_types)
        val canBeginnersOnly = RoomType.hasBeginners(profile.startable_live_types)

        fun normalLiveConfirmation(): LiveStartRequest {
            return LiveStartRequest.NormalLiveConfirmation(
                isPaidLive = false,
            )
        }

        // 再開可能なら優先
        resolveRestartLive(profile, canPaidLive)?.let { return it }

        // This check runs after the restart check, so a profile with has_restart_live and
        // last_live_type 1 still gets ResumeLiveConfirmation even when no live types are
        // startable.
        if (profile.startable_live_types.isEmpty()) {
            return LiveStartRequest.CantStartLive(profile.paid_live_schedule)
        }

        // Reservation wins over type selection: a profile allowing both reservation and paid live
        // gets ReservationLiveConfirmation.
        if (RoomType.hasReservation(profile.startable_live_types)) {
            // 予約枠あり
            return LiveStartRequest.ReservationLiveConfirmation(profile.paid_live_schedule)
        }


        if (canPaidLive || profile.is_collaboration_broadcast_enabled || canBeginnersOnly || canDiscoveryLive) {
            return LiveStartRequest.LiveTypeSelection(
                canPaidLive = canPaidLive,
                isPartyEnable = profile.is_collaboration_broadcast_enabled,
                isBeginnersLive = canBeginnersOnly,
                isDiscoveryLive = canDiscoveryLive,
            )
        } else {
            // Reached only when none of the four options is available, and the confirmation is
            // always built with isPaidLive false.
            return normalLiveConfirmation()
        }
    }

    /**
     * Returns null when there is no restartable live or when last_live_type is outside 0 to 5,
     * which lets resolve continue with its other checks.
     */
    fun resolveRestartLive(profile: RoomProfile, canPaidLive: Boolean): LiveStartRequest? {
        if (!profile.has_restart_live) {
            return null
        }

        fun resumeLiveConfirmation(): LiveStartRequest.ResumeLiveConfirmation {
            return LiveStartRequest.ResumeLiveConfirmation(
                canPaidLive = canPaidLive,
                paidLiveSchedule = profile.paid_live_schedule,
            )
        }

        // 前回の配信種別が未知の値なら再開扱いにしない
        return when (profile.last_live_type) {
            0 -> {
                // For type 0 with collaboration enabled, the selection offers only the party
                // option and does not use canPaidLive.
                if (profile.is_collaboration_broadcast_enabled) {
                    // コラボ配信あり
                    LiveStartRequest.LiveTypeSelection(
                        canPaidLive = false,
                        isPartyEnable = profile.is_collaboration_broadcast_enabled,
                        isBeginnersLive = false,
                        isDiscoveryLive = false,
                    )
                } else {
                    resumeLiveConfirmation()
                }
            }
            1, 2, 3, 4, 5 -> resumeLiveConfirmation()
            else -> null
        }
    }
}
