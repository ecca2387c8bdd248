/*
 * Builds the single BroadcastState that drives the broadcast screen from the room profile, live
 * info, battle state, camera mode, capture state and local UI flags. toUiState works out on-air
 * status once and reuses it for the live action, voting and offline flags. It hands the
 * collaboration state to resolveCollaborationState and restart eligibility to canRestartLive. The
 * object keeps no fields, so each result depends only on the Input passed in.
 */
package broadcast

import app.battle.BattleProgress
import app.battle.BattleState
import app.battle.isBattleActive
import app.broadcast.menu.FooterButtonType
import app.broadcasting.trtc.CameraMode
import app.broadcasting.trtc.CaptureState
import app.livetag.LiveTagBadge
import battle.invite.BattleVisibility
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType

object RoomUiMapper {
    /**
     * A null profile, liveInfo, battle or ecConfig is read below as not live, no battle, or
     * feature off, never as an error.
     */
    data class Input(
        val profile: RoomProfile?,
        val liveInfo: LiveInfo?,
        val battle: BattleState?,
        val liveMode: CameraMode,
        val broadcastState: CaptureState,
        val isPortrait: Boolean,
        val isEffectsEnabled: Boolean,
        val isEffectBadgeVisible: Boolean,
        val ecConfig: EcRoomConfig?,
        val collaborationBadgeCount: Int?,
        val liveTagBadge: LiveTagBadge,
        val isOpening: Boolean,
        val isBroadcastEnabled: Boolean,
        val selectedTopButtons: Set<FooterButtonType>,
        val isKaraokeAvailable: Boolean,
        val isKaraokePlayerShown: Boolean,
    )

    fun toUiState(input: Input): BroadcastState {
        val profile = input.profile
        val liveInfo = input.liveInfo
        /**
         * Either source alone is enough to count as on air; for example, a null profile with
         * capture in Catch still gives true.
         */
        val isOnAir = profile?.is_onlive == true || input.broadcastState == CaptureState.Catch
        val isVoting = isOnAir && liveInfo?.is_voting == true
        val isRadio = input.liveMode == CameraMode.Radio
        /**
         * A missing battle falls back to NONE, so the progress checks below need no null handling.
         */
        val battleProgress = input.battle?.battleProgressState ?: BattleProgress.NONE
        val isCollaborating = profile
            ?.collaboration_broadcast
            ?.is_collaboration_broadcast_now == true
        val collaborationState = resolveCollaborationState(
            profile = profile,
            battle = input.battle,
            isCollaborating = isCollaborating,
            progress = battleProgress,
        )
        return BroadcastState(
            isPortrait = input.isPortrait,
            liveAction = when {
                // On air is checked first, so a live room whose profile also has has_restart_live
                // true still shows STOP rather than RESTART.
                isOnAir -> BroadcastState.LiveAction.STOP
                profile?.has_restart_live == true -> BroadcastState.LiveAction.RESTART
                else -> BroadcastState.LiveAction.START
            },
            voteButtonState = when {
                // Voting is disabled whenever off air, even if liveInfo still reports is_voting.
                !isOnAir -> BroadcastState.VoteButtonState.DISABLED
                isVoting -> BroadcastState.VoteButtonState.FINISH
                else -> BroadcastState.VoteButtonState.START
            },
            isVoting = isVoting,
            isLiveWithoutBattle = isOnAir && !battleProgress.isBattleActive(),
            isOffline = !isOnAir,
            canRestart = canRestartLive(profile, input.liveInfo),
            isRadio = isRadio,
            isEffectsEnabled = input.isEffectsEnabled && !isRadio,
            showEffectBadge = input.isEffectsEnabled && !isRadio && input.isEffectBadgeVisible,
            collaborationState = collaborationState,
            isCollaborationBattleEnabled = !input.isPortrait && profile?.is_collaboration_battle_enabled == true,
            salesBanner = if (!input.isPortrait && input.ecConfig?.sales_available == true) {
                // ecConfig is smart-cast to non-null here because the condition above already
                // required sales_available == true, which also limits the banner to landscape.
                BroadcastState.SalesBanner.Shown(input.ecConfig.annotation)
            } else {
                BroadcastState.SalesBanner.Hidden
            },
            collaborationBadgeCount = input.collaborationBadgeCount,
            liveTagBadge = input.liveTagBadge,
            isOpening = input.isOpening,
            isBroadcastEnabled = input.isBroadcastEnabled,
            isOpeningOrPortrait = input.isOpening || input.isPortrait,
            selectedTopButtons = input.selectedTopButtons,
            isKaraokeAvailable = input.isKaraokeAvailable,
            isKaraokePlayerShown = input.isKaraokePlayerShown,
            isKaraokeAvailableAndOpen = input.isKaraokeAvailable && (input.isOpening || input.isPortrait),
        )
    }

    /**
     * Returns Disabled when no collaboration broadcast is running or the battle was force-ended.
     * Otherwise it returns Enabled with the salon flags, the rematch mode and the fendano button
     * visibility, which defaults to HIDDEN when there is no battle.
     */
    fun resolveCollaborationState(
        profile: RoomProfile?,
        battle: BattleState?,
        isCollaborating: Boolean,
        progress: BattleProgress,
    ): BroadcastState.CollaborationState = if (!isCollaborating || progress == BattleProgress.FORCE_END) {
        BroadcastState.CollaborationState.Disabled
    } else {
        // Self salon needs both the collaboration battle flag and SALON style, and a null profile
        // gives false.
        val isSelfSalon = profile
            ?.let { it.is_collaboration_battle_enabled && it.broadcast_style == BroadcastStyle.SALON.value }
            ?: false
        val isOpponentSalon = profile?.is_opponent_collaboration_battle_enabled == true &&
            profile.opponent_broadcast_style == BroadcastStyle.SALON.value
        // REMATCH appears only after results when a normal battle finished; AFTER_RESULT with
        // hasFinishedNormalBattle false still gives APPLY.
        val isRematchEnabled = progress == BattleProgress.AFTER_RESULT &&
            battle?.hasFinishedNormalBattle == true
        BroadcastState.CollaborationState.Enabled(
            isSelfSalon = isSelfSalon,
            isOpponentSalon = isOpponentSalon,
            rematchMode = if (isRematchEnabled) {
                BroadcastState.RematchMode.REMATCH
            } else {
                BroadcastState.RematchMode.APPLY
            },
            fendanoBattleButtonVisibility = battle?.fendanoBattleButtonState ?: BattleVisibility.HIDDEN,
        )
    }

    /**
     * Requires a normal live type for the current live, collaboration broadcast enabled,
     * and, when a restart is pending, a normal type for the last live.
     */
    fun canRestartLive(profile: RoomProfile?, liveInfo: LiveInfo?): Boolean {
        val isOnNormalLive = RoomType.isNormal(profile?.last_live_type)
        val isNextLiveNormal = RoomType.isNormal(liveInfo?.live_type)
        // A null profile counts as no pending restart but also as collaboration disabled, so the
        // result is false.
        val hasRestartLive = profile?.has_restart_live ?: false
        val canBroadcastCollaboration = profile?.is_collaboration_broadcast_enabled ?: false
        // Example: has_restart_live false, a normal live_type and collaboration enabled give true
        // whatever last_live_type is. With has_restart_live true, a non-normal last_live_type
        // gives false.
        return (!hasRestartLive || isOnNormalLive) && isNextLiveNormal && canBroadcastCollaboration
    }
}
