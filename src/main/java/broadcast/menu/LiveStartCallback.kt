/*
 * Turns the choices made in the live-start dialog into calls on the view model. A chosen live
 * detail picks a paid start, a room-type start or a plain start, depending on its room type. A
 * paid-live toggle sets or clears the starting flag, then starts a live flagged with whether the
 * profile's last live type was paid.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomType

class LiveStartCallback(private val viewModel: BroadcastViewModel) :
    LiveStartLauncher.LiveStartListener {


    override fun onLiveDetail(liveDetail: LiveStartLauncher.LiveDetail?) {
        // A null detail starts a live without passing a room type or broadcast style.
        if (liveDetail == null) {
            viewModel.setStarting()
            viewModel.startLive(false)
            return
        }

        // Room types outside 0..5 are ignored
        when (liveDetail.roomType) {
            1, 2, 3 -> {
                viewModel.startPaidLive(
                    liveDetail.roomType,
                    liveDetail.price,
                    liveDetail.broadcastStyle
                )
                // Paid types clear the starting flag, while every other branch sets it before
                // starting.
                viewModel.clearStarting()
            }

            4, 5 -> {
                viewModel.setStarting()
                viewModel.startLive(false, liveDetail.roomType, liveDetail.broadcastStyle)
            }
            0 -> {
                viewModel.setStarting()
                viewModel.startLive(false,liveDetail.broadcastStyle)
            }
        }
    }

    override fun onPaidLiveSelected(isPaidLive: Boolean) {
        if (isPaidLive) {
            viewModel.clearStarting()
        }else {
            viewModel.setStarting()
        }

        val userProfile = viewModel.liveDataStore.getProfile()
        // A missing profile or a missing last live type falls back to 0 before RoomType.isPaidLive
        // checks it.
        val isLastLivePaid = RoomType.isPaidLive(userProfile?.last_live_type ?: 0)
        // isPaidLive here comes from the last live's type, not from the toggle argument, which
        // only decides the starting flag.
        viewModel.startLive(true, isPaidLive = isLastLivePaid)
    }
}
