/*
 * Starts a live straight from the parameters' initial live type, with no selection step. It reads
 * the regulation state's current value at call time and forwards it to the fragment's startLive;
 * any other live type does nothing.
 */
package startlive

import androidx.compose.runtime.State
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation

internal fun launchNavHost(
    fragment: StartLiveDialogFragment,
    params: StartLiveParams,
    canResume: Boolean,
    regulation: State<RoomRegulation>,
) {
    when (params.initialLiveType) {
        // A normal start becomes a resume when canResume is true. This is the only branch that
        // passes the collaboration flag; the other two leave it at its default of false.
        LiveType.NORMAL ->
            fragment.startLive(
                if (canResume) LiveType.RESUME else LiveType.NORMAL,
                params.hasBroadcastStyle,
                regulation.value,
                params.roomId,
                null,
                null,
                params.isLiveStartForCollaboration,
            )
        LiveType.RESUME ->
            fragment.startLive(
                LiveType.RESUME,
                params.hasBroadcastStyle,
                regulation.value,
                params.roomId,
                reservationTitle = null,
            )
        // Only the reservation branch passes the reservation title; its price label is null.
        LiveType.RESERVATION ->
            fragment.startLive(
                LiveType.RESERVATION,
                params.hasBroadcastStyle,
                regulation.value,
                params.roomId,
                null,
                params.reservationTitle,
            )
        else -> Unit
    }
}
