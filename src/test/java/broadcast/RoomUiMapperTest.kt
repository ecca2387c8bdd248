/*
 * Tests RoomUiMapper.toUiState as a pure mapping from one Input to the menu's state, with no
 * activity, server or account involved. A helper builds every Input with fixed flags for portrait,
 * effects, badges and broadcast, so each test varies only the profile, live info, battle, camera
 * mode and capture state. Assertions pair two state fields in one Pair, so a single equality
 * checks both at once.
 */
package broadcast

import app.battle.BattleProgress
import app.battle.BattleState
import app.broadcasting.trtc.CameraMode
import app.broadcasting.trtc.CaptureState
import app.livetag.LiveTagBadge
import jp.obtarel.showroom.data.source.remote.net.value.CollaborationBroadcast
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The owner menu's state: what the main, vote, effects and battle buttons offer for the room and its live. */
class RoomUiMapperTest {
    /**
     * Every flag not taken as a parameter is fixed to one value here, so a test that needs another
     * value for one of them must add a parameter.
     */
    private fun input(
        profile: RoomProfile?,
        liveInfo: LiveInfo? = null,
        battle: BattleState? = null,
        mode: CameraMode = CameraMode.Camera,
        capture: CaptureState = CaptureState.Stopped,
    ) = RoomUiMapper.Input(
        profile, liveInfo, battle, mode, capture, isPortrait = true, isEffectsEnabled = true, isEffectBadgeVisible = true,
        ecConfig = null, collaborationBadgeCount = null, liveTagBadge = LiveTagBadge.NONE, isOpening = true,
        isBroadcastEnabled = true, selectedTopButtons = emptySet(), isKaraokeAvailable = false, isKaraokePlayerShown = false,
    )

    /**
     * With no arguments this gives a profile that is off air and has no pending restart.
     */
    private fun profile(onAir: Boolean = false, restart: Boolean = false) =
        RoomProfile().apply { is_onlive = onAir; has_restart_live = restart }

    @Test
    fun theMainButtonStopsALiveOnAirRestartsAPendingOneAndStartsOtherwiseAndVotingNeedsTheLive() {
        val voting = LiveInfo().apply { is_voting = true }
        val onAir = RoomUiMapper.toUiState(input(profile(onAir = true), voting))
        assertEquals(BroadcastState.LiveAction.STOP to BroadcastState.VoteButtonState.FINISH, onAir.liveAction to onAir.voteButtonState)
        // the pusher catching the stream counts as on air before the profile says so
        val caught = RoomUiMapper.toUiState(input(profile(), LiveInfo(), capture = CaptureState.Catch))
        assertEquals(BroadcastState.LiveAction.STOP to BroadcastState.VoteButtonState.START, caught.liveAction to caught.voteButtonState)

        // has_restart_live with is_onlive false gives RESTART, and the same voting LiveInfo that
        // gave FINISH on air now gives DISABLED.
        val pending = RoomUiMapper.toUiState(input(profile(restart = true), voting))
        assertEquals(BroadcastState.LiveAction.RESTART to BroadcastState.VoteButtonState.DISABLED, pending.liveAction to pending.voteButtonState)
        // A null profile with no live info still maps to START.
        assertEquals(BroadcastState.LiveAction.START, RoomUiMapper.toUiState(input(null)).liveAction)
    }

    @Test
    fun aRadioLiveOffersNoEffects() {
        // Radio mode alone turns effects and their badge off, though the helper passes
        // isEffectsEnabled and isEffectBadgeVisible as true.
        val radio = RoomUiMapper.toUiState(input(profile(), mode = CameraMode.Radio))
        assertFalse(radio.isEffectsEnabled || radio.showEffectBadge)
    }

    @Test
    fun aCollaborationOffersARematchOnlyAfterAFinishedNormalBattleAndNothingOnceForcedToEnd() {
        val collaborating = profile(onAir = true).apply {
            collaboration_broadcast = CollaborationBroadcast().apply { is_collaboration_broadcast_now = true }
        }
        // The cast throws ClassCastException when the state is not Enabled, so each call also
        // asserts that the collaboration is enabled.
        fun rematch(battle: BattleState) =
            (RoomUiMapper.toUiState(input(collaborating, battle = battle)).collaborationState as BroadcastState.CollaborationState.Enabled).rematchMode

        assertEquals(BroadcastState.RematchMode.REMATCH, rematch(BattleState(battleProgressState = BattleProgress.AFTER_RESULT, hasFinishedNormalBattle = true)))
        assertEquals(BroadcastState.RematchMode.APPLY, rematch(BattleState(battleProgressState = BattleProgress.AFTER_RESULT)))
        assertEquals(
            BroadcastState.CollaborationState.Disabled,
            RoomUiMapper.toUiState(input(collaborating, battle = BattleState(battleProgressState = BattleProgress.FORCE_END))).collaborationState,
        )
        // The same on-air profile without collaboration_broadcast maps to Disabled.
        assertEquals(BroadcastState.CollaborationState.Disabled, RoomUiMapper.toUiState(input(profile(onAir = true))).collaborationState)
    }
}
