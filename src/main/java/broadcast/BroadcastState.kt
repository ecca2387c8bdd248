/*
 * Keeps the footer menu's state as one immutable value: the defaults describe an offline portrait
 * screen before a live, and changes are made by copying. The nested types cover choices beyond on
 * and off: the main live action with its icon, label and tint, the vote button, the sales banner
 * with an optional annotation, and collaboration, whose Enabled case carries the salon flags, the
 * rematch mode and the battle button state.
 */
package broadcast

import androidx.compose.ui.graphics.Color
import app.broadcast.menu.FooterButtonType
import app.livetag.LiveTagBadge
import app.theme.Palette
import battle.invite.BattleVisibility
import jp.obtarel.showroom.R

/** What the owner's footer menu shows, as RoomUiMapper derives it from the room and the live. */
data class BroadcastState(
    val isPortrait: Boolean = true,
    val liveAction: LiveAction = LiveAction.START,
    val voteButtonState: VoteButtonState = VoteButtonState.DISABLED,
    val isVoting: Boolean = false,
    val isLiveWithoutBattle: Boolean = false,
    val isOffline: Boolean = true,
    val canRestart: Boolean = false,
    val isRadio: Boolean = false,
    val isEffectsEnabled: Boolean = false,
    val showEffectBadge: Boolean = false,
    val collaborationState: CollaborationState = CollaborationState.Disabled,
    val isCollaborationBattleEnabled: Boolean = false,
    val salesBanner: SalesBanner = SalesBanner.Hidden,
    val collaborationBadgeCount: Int? = null,
    val liveTagBadge: LiveTagBadge = LiveTagBadge.NONE,
    val isOpening: Boolean = true,
    val isBroadcastEnabled: Boolean = true,
    val isOpeningOrPortrait: Boolean = true,
    val selectedTopButtons: Set<FooterButtonType> = emptySet(),
    val isKaraokeAvailable: Boolean = false,
    val isKaraokePlayerShown: Boolean = false,
    val isKaraokeAvailableAndOpen: Boolean = false,
    val isQualitySelected: Boolean = false,
) {
    /** The owner's main button: start, stop or restart the live. */
    enum class LiveAction(val iconRes: Int, val labelRes: Int, val tint: Color?) {
        /**
         * START and RESTART share the start icon and differ only in label; STOP alone carries a
         * tint, the palette accent.
         */
        START(R.drawable.start_live, R.string.L_START_LIVE, null),
        STOP(R.drawable.stop_live, R.string.L_STOP_LIVE, Palette.accent),
        RESTART(R.drawable.start_live, R.string.L_RESTART_LIVE, null),
    }

    enum class VoteButtonState { DISABLED, START, FINISH }

    enum class RematchMode { APPLY, REMATCH }

    sealed class SalesBanner {
        /**
         * The annotation may be null, so a banner can be shown with no annotation text.
         */
        data class Shown(val annotation: String?) : SalesBanner()
        data object Hidden : SalesBanner()
    }

    /**
     * Disabled carries nothing; the collaboration details exist only inside Enabled, so readers
     * must match the case first.
     */
    sealed class CollaborationState {
        data object Disabled : CollaborationState()
        data class Enabled(
            val isSelfSalon: Boolean,
            val isOpponentSalon: Boolean,
            val rematchMode: RematchMode,
            val fendanoBattleButtonVisibility: BattleVisibility,
        ) : CollaborationState()
    }
}
