/*
 * Records that the description was shown, for the first three live types only. It then swaps this
 * description step on the shared items stack for the next step of that live type. Because the step
 * is replaced rather than stacked, back from the next screen does not return here.
 */
package startlive

import androidx.compose.runtime.Composable
import livedescription.LiveDescriptionButton
import navigation.BroadcastRoomState
import navigation.StartLiveRoute

/**
 * 配信タイプの説明画面を表示する。
 *
 * 確認時に説明を表示済みとして記録し、[items] の末尾を取り除いて配信タイプに応じた画面を追加する。
 */
class LiveTypeSelectorContent(
    private val fragment: StartLiveDialogFragment,
    private val items: BroadcastRoomState<StartLiveRoute>
) {

    @Composable
    fun render(key: LiveDescriptionRoute) {
        LiveDescriptionButton(key.liveType) {
            // Other live types record nothing.
            when (key.liveType) {
                LiveType.PREMIUM -> fragment.broadcastingDialogPref.setPremiumLiveDescriptionDisplayed()
                LiveType.BEGINNERS -> fragment.broadcastingDialogPref.setBeginnerLiveDescriptionDisplayed()
                LiveType.DISCOVERY -> fragment.broadcastingDialogPref.setNoticeLiveDescriptionDisplayed()
                else -> {}
            }
            // Removing before adding replaces the description entry instead of stacking on top of
            // it.
            items.removeLast()
            // PREMIUM leads to the price list, and BEGINNERS and DISCOVERY lead to the navigator
            // step with isBeginner true or false.
            when (key.liveType) {
                LiveType.PREMIUM -> items.add(PaidLivePriceSelectionRoute)
                LiveType.BEGINNERS -> items.add(LordaLioRoute(isBeginner = true))
                LiveType.DISCOVERY -> items.add(LordaLioRoute(isBeginner = false))
                else -> {}
            }
        }
    }
}
