/*
 * Lists the kinds of live-start request that LiveStartLauncher.startLiveFlow handles. Because the
 * class is sealed, that when can cover every subclass without an else branch.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.PaidLiveSchedule

sealed class LiveStartRequest {
    data class LiveTypeSelection(val canPaidLive: Boolean,val isPartyEnable: Boolean, val isBeginnersLive:Boolean, val isDiscoveryLive: Boolean) : LiveStartRequest()
    data class ResumeLiveConfirmation(val canPaidLive: Boolean, val paidLiveSchedule: PaidLiveSchedule?) : LiveStartRequest()
    data class NormalLiveConfirmation(val isPaidLive: Boolean) : LiveStartRequest()
    data class ReservationLiveConfirmation(val paidLiveSchedule: PaidLiveSchedule): LiveStartRequest()
    /**
     * A null schedule means startLiveFlow shows nothing for this request.
     */
    data class CantStartLive(val paidLiveSchedule: PaidLiveSchedule?) : LiveStartRequest()
}
