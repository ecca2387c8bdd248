/*
 * Renders the navigator setup step for a beginner or discovery live. Skipping first works out
 * whether this is a resume of an earlier live of the same kind. It then asks the fragment to start
 * the live with the current regulation value. Finally it pushes a StartLiveConfirmationRoute onto
 * the shared items stack, which BroadcastStyleContent renders next. Choosing a navigator only
 * hands off to the fragment.
 */
package startlive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import lordalio.LordaLioScreen

class BeginnerOrDiscoveryContent(
    private val fragment: StartLiveDialogFragment,
    private val startParams: StartLiveParams,
    private val regulation: State<RoomRegulation>,
    private val items: BroadcastRoomState<StartLiveRoute>
) {
    @Composable
    fun render(key: LordaLioRoute) {
        val navigatorViewModel = fragment.liveSettingViewModel
        // LiveTypeSelectorContent pushes true for BEGINNERS and false for DISCOVERY; the same flag
        // also drives isNotSet on the screen.
        val isBeginner = key.isBeginner
        LordaLioScreen(
            viewModel = navigatorViewModel,
            isNotSet = isBeginner,
            onClickSkip = {
                val isResume = if (isBeginner) {
                    // Resume needs both a restartable live and a last live of the same kind, so
                    // hasRestartLive with a discovery lastLiveType on the beginner path starts a
                    // new beginner live.
                    startParams.hasRestartLive && RoomType.isBeginner(startParams.lastLiveType)
                } else {
                    startParams.hasRestartLive && RoomType.isDiscovery(startParams.lastLiveType)
                }

                // 再開時はルームタイプを指定しない
                val roomType = when {
                    // A resume carries no room type, so the confirmation step takes its isRestart
                    // branch and never builds a LiveDetail.
                    isResume -> null
                    // New beginner lives pass room type 5 and discovery lives 4, both with price
                    // 0.
                    isBeginner -> 5
                    else -> 4
                }

                fragment.startLive(
                    liveType = if (isResume) LiveType.RESUME else if (isBeginner) LiveType.BEGINNERS else LiveType.DISCOVERY,
                    hasBroadcastStyle = startParams.hasBroadcastStyle,
                    roomRegulation = regulation.value,
                    roomId = startParams.roomId
                )

                items.add(
                    StartLiveConfirmationRoute(
                        roomId = startParams.roomId,
                        isRestart = isResume,
                        roomType = roomType,
                        price = 0
                    )
                )
            },
            onClickSelectNavigator = {
                fragment.openNavigatorSetting()
            }
        )
    }
}
