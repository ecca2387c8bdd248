/*
 * Decides which dialog to show for a LiveStartRequest and passes the user's choices back to a
 * LiveStartListener. startLiveFlow maps each request kind to either a cannot-start dialog or a
 * StartLiveDialogFragment opened with an initial live type. showLiveStartDialog builds that
 * fragment's parameters from the room profile plus flags given on each call. The fragment's
 * callbacks forward live details and paid toggles to the listener unchanged. Cancelling or
 * dismissing either dialog runs the optional onCancel lambda.
 */
package broadcast.menu

import androidx.fragment.app.FragmentManager
import app.util3.AndroidUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PaidLiveSchedule
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import room.dialog.CantStartLiveDialog
import startlive.LiveType
import startlive.StartLiveDialogFragment
import startlive.StartLiveParams

class LiveStartLauncher(
    private val profile: RoomProfile,
    private val fragmentManager: FragmentManager,
    private val callback: LiveStartListener,
) {

    /**
     * Carries the room type, price and broadcast style picked in the dialog; LiveStartCallback
     * chooses how to start by switching on roomType.
     */
    data class LiveDetail(@RoomType.Type val roomType: Int, val price: Int, val broadcastStyle: Int)

    interface LiveStartListener {
        fun onLiveDetail(liveDetail: LiveDetail?)
        fun onPaidLiveSelected(isPaidLive: Boolean)
    }

    private fun showPaidLiveConfirmation(paidLiveSchedule: PaidLiveSchedule?, onCancel: (() -> Unit)?) {
        // With no schedule, no dialog appears, so onCancel is not run for this request.
        if (paidLiveSchedule == null) return
        val dialog = CantStartLiveDialog.newInstance(paidLiveSchedule)
        dialog.setListener(object : CantStartLiveDialog.DismissListener {
            override fun onDismissed() {
                // Dismissing the cannot-start dialog counts as a cancel for the caller.
                onCancel?.invoke()
            }
        })
        dialog.showIfAbsent(fragmentManager)
    }

    fun startLiveFlow(
        liveStart: LiveStartRequest,
        isLiveStartForCollaboration: Boolean = false,
        onCancel: (() -> Unit)? = null,
    ) {
        when (liveStart) {
            is LiveStartRequest.NormalLiveConfirmation -> {
                // Only this branch passes the collaboration flag on; every other branch leaves it
                // at its default of false.
                showLiveStartDialog(
                    onCancel = onCancel,
                    initialLiveType = LiveType.NORMAL,
                    isLiveStartForCollaboration = isLiveStartForCollaboration
                )
            }

            is LiveStartRequest.CantStartLive -> {
                showPaidLiveConfirmation(liveStart.paidLiveSchedule, onCancel)
            }

            is LiveStartRequest.LiveTypeSelection -> if (liveStart.canPaidLive || liveStart.isDiscoveryLive || liveStart.isBeginnersLive) {
                showLiveStartDialog(
                    canPaidLive = liveStart.canPaidLive,
                    canDiscoveryLive = liveStart.isDiscoveryLive,
                    canBeginnersLive = liveStart.isBeginnersLive,
                    onCancel = onCancel
                )
            } else {
                showLiveStartDialog(onCancel = onCancel, initialLiveType = LiveType.NORMAL)
            }


            is LiveStartRequest.ReservationLiveConfirmation -> {
                val paidLiveSchedule = liveStart.paidLiveSchedule

                // A non-blank schedule title is placed into the localized heading; a null or blank
                // title uses the heading without one.
                val title =
                    if (!paidLiveSchedule.title.isNullOrBlank())
                        AndroidUtils.getLocalizedString(
                            R.string.L_PREMIUM_LIVE_WILL_START_AT,
                            paidLiveSchedule.title
                        )
                    else AndroidUtils.getLocalizedString(
                        R.string.L_PREMIUM_LIVE_WILL_START
                    )

                showLiveStartDialog(
                    onCancel = onCancel,
                    initialLiveType = LiveType.RESERVATION,
                    reservationTitle = title,
                    reservationPrice = paidLiveSchedule.price
                )
            }

            is LiveStartRequest.ResumeLiveConfirmation -> {
                // The request's canPaidLive is passed as the dialog's isPaidLive, while the
                // dialog's canPaidLive stays at its default of false.
                showLiveStartDialog(
                    onCancel = onCancel,
                    initialLiveType = LiveType.RESUME,
                    isPaidLive = liveStart.canPaidLive
                )
            }
        }
    }

     /**
      * onCancel has no default, so every caller must pass it, even as null. It runs only when the
      * dialog reports a cancel.
      */
     fun showLiveStartDialog(
        canPaidLive: Boolean = false,
        canDiscoveryLive: Boolean = false,
        canBeginnersLive: Boolean = false,
        onCancel: (() -> Unit)?,
        initialLiveType: LiveType? = null,
        isPaidLive: Boolean = false,
        reservationTitle: String? = null,
        reservationPrice: Int = 0,
        isLiveStartForCollaboration: Boolean = false,
    ) {
        // The arguments are positional, so their order must match StartLiveParams. A profile with
        // no event falls back to an empty image string and broadcast style 0.
        val dialog = StartLiveDialogFragment.newInstance(
            StartLiveParams(
                canPaidLive,
                canDiscoveryLive,
                canBeginnersLive,
                profile.paid_live_prices,
                profile.room_id,
                profile.has_restart_live,
                profile.broadcast_style,
                profile.last_live_type,
                initialLiveType,
                isPaidLive,
                reservationTitle,
                reservationPrice,
                profile.event?.image ?: "",
                profile.event?.event_broadcast_style ?: 0,
                isLiveStartForCollaboration
            )
        )
        // The listener is attached before showLiveTypeDialog runs, so it is already in place when
        // the dialog is displayed.
        dialog.listener = object : StartLiveDialogFragment.Listener {
            override fun onLiveDetailSelected(liveDetail: LiveDetail?) {
                callback.onLiveDetail(liveDetail)
            }

            override fun onPaidLiveChanged(isPaidLive: Boolean) {
                callback.onPaidLiveSelected(isPaidLive)
            }

            override fun onCancel() {
                onCancel?.invoke()
            }
        }
        dialog.showLiveTypeDialog(fragmentManager)
    }
}
